package com.vallarex.stub;

/**
 * Stand-in backend (replaces the app's server): one backend method. Returns the payload that goes,
 * serialized with fastjson, into the answer's "json" string (a String goes as it is, null leaves
 * "json" out), or throws a StubException whose code and message become respcode and message.
 */
@FunctionalInterface
public interface Handler {
    Object handle(Request request) throws Exception;
}
