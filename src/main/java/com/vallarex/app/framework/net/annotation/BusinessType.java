/*
 * Source-only annotation whose int constants number the business kinds: HTTP or HTTPS, file upload
 * and file download.
 */
package com.vallarex.app.framework.net.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BusinessType {
    int HttpOrHttps = 1;
    int UploadFile = 2;
    int DownloadFile = 3;
}
