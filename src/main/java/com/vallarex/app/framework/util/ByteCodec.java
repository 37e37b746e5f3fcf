package com.vallarex.app.framework.util;

/**
 * Stand-in for the missing ByteCodec, with which VkParser decodes the video-parser script that the
 * app keeps hidden. The project decodes none of the app's hidden strings, so decode refuses;
 * VkParser.runScript catches the refusal and finds no video URLs.
 */
public class ByteCodec {

    public static byte[] decode(String text) {
        throw new UnsupportedOperationException("the parser script is not decoded here");
    }
}
