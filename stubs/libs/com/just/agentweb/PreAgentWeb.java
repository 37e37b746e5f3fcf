// Stand-in for com.just.agentweb.PreAgentWeb (AgentWeb, not served by any registry): a built
// AgentWeb; ready() then go(url) starts loading.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /** The WebView is ready once built here, so nothing is left to prepare. */
    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null && url.length() > 0) {
            agentWeb.getWebView().loadUrl(url);
        }
        return agentWeb;
    }
}
