/*
 * Source-only annotation of charset names in the form Java's Charset lookup takes; GBK18030 holds
 * "GB18030".
 */
package com.vallarex.app.framework.net.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Encoding {
    String UTF_8 = "UTF-8";
    String ISO_8859_1 = "ISO-8859-1";
    String GBK = "GBK";
    String GBK18030 = "GB18030";
}
