// Stand-in for com.just.agentweb.WebLifeCycle (AgentWeb, not served by any registry): passes the
// host's pause/resume/destroy to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
