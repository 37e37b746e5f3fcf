package com.vallarex.app.framework.util;

import java.util.UUID;

/**
 * The id of this run of the app, sent with download requests (written from its callers; the
 * class was missing).
 */
public class SessionUtils {

    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    public static String getSessionId() {
        return SESSION_ID;
    }

    /**
     * The page the player was opened from; no screen of this version records one.
     */
    public static String getReferUrl() {
        return null;
    }
}
