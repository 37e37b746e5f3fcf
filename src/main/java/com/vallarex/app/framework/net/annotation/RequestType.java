/*
 * Source-only annotation numbering the HTTP methods 1 to 4 as POST, GET, PUT and DELETE.
 */
package com.vallarex.app.framework.net.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestType {
    int POST = 1;
    int GET = 2;
    int PUT = 3;
    int DELETE = 4;
}
