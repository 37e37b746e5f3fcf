package com.vallarex.app.framework.util;

/**
 * Written for the missing framework.util.AppEnum (other app version): how a screen was reached.
 */
public class AppEnum {

    /** The list an item was opened from: the video flow, a push message. */
    public enum PlayType {
        videoflow, push
    }
}
