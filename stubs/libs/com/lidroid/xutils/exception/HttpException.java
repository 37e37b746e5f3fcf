// Stand-in for com.lidroid.xutils.exception.HttpException (xUtils 2, not served by any registry).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
