// Stand-in for com.just.agentweb.DefaultWebClient (AgentWeb, not served by any registry): only
// the choice of how links to other apps are opened.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { DERECT, ASK, DISALLOW }
}
