/*
 * Source-only annotation of download state strings; each value equals its constant's name, such as
 * "PAUSE".
 */
package com.vallarex.app.framework.net.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DownloadStatus {
    String DOWNLOADING = "DOWNLOADING";
    String COMPLETED = "COMPLETED";
    String INIT = "INIT";
    String PAUSE = "PAUSE";
}
