package com.vallarex.stub;

/** Stand-in backend (replaces the app's server): an answer with respcode {@code code} and {@code message}. */
public class StubException extends RuntimeException {
    public final int code;

    public StubException(int code, String message) {
        super(message);
        this.code = code;
    }
}
