// Stand-in for com.just.agentweb.WebChromeClient (AgentWeb, not served by any registry): the
// chrome client the app hands to AgentWeb; here the plain Android WebChromeClient.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
