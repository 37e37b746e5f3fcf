/*
 * Source-only annotation of standard MIME type strings for a Content-Type header, covering XML,
 * SOAP, URL-encoded and multipart forms, JSON, raw bytes and Markdown.
 */
package com.vallarex.app.framework.net.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContentType {
    String XML = "text/xml";
    String SOAP = "application/soap+xml";
    String FORM = "application/x-www-form-urlencoded";
    String JSON = "application/json";
    String STREAM = "application/octet-stream";
    String MARKDOWN = "text/x-markdown";
    String FORM_DATA = "multipart/form-data";
}
