// Stand-in for com.just.agentweb.PreAgentWeb (AgentWeb, not served by any registry): a built
// AgentWeb that go(url) starts loading.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public AgentWeb go(String url) {
        if (url != null && url.length() > 0) {
            agentWeb.getWebView().loadUrl(url);
        }
        return agentWeb;
    }
}
