package com.vallarex.app.parser;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.util.PrefsViewUtil;

/**
 * Stand-in for the missing ParserScriptStore, written from VkParser's calls: it keeps the
 * video-parser script. No backend method for the script is named anywhere, so loadScript only
 * reads it from the app's preferences, where it would be kept.
 */
public class ParserScriptStore {

    private static ParserScriptStore instance;
    private String script;

    public static synchronized ParserScriptStore getInstance() {
        if (instance == null) {
            instance = new ParserScriptStore();
        }
        return instance;
    }

    public String getScript() {
        return script;
    }

    public void loadScript() {
        script = PrefsViewUtil.getConfigPrefs(VallarexApp.getAppContext()).getString("parser_script", null);
    }
}
