// Stand-in for com.just.agentweb.WebViewClient (AgentWeb, not served by any registry): the page
// client the app hands to AgentWeb; here the plain Android WebViewClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
