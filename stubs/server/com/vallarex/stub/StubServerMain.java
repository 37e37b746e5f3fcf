package com.vallarex.stub;

/**
 * Stand-in backend (replaces the app's server): starts the StubServer alone,
 * {@code StubServerMain [port]} (default 8080, 0 = a free port), and prints its URL.
 */
public class StubServerMain {
    public static void main(String[] args) {
        StubServer server = StubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }
}
