/*
 * Converts between bytes and standard Base64 text, using the 64-character alphabet with '='
 * padding. encode packs each three bytes into 24 bits and emits four six-bit characters, adding a
 * space after every 15 full groups; decode reverses this through decodeTo, which skips characters
 * at or below space between groups and stops at the first padding character. The space encode adds
 * always falls on a group boundary, so decode reads encode's output back.
 */
package com.vallarex.app.framework.date;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {

    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Maps a character back to its six-bit index in alphabet; '=' gives 0 so padding adds no bits,
     * and any other unlisted character throws.
     */
    private static int charToValue(char ch) {
        if ('A' <= ch && ch <= 'Z')
            return ch - 'A';
        else if ('a' <= ch && ch <= 'z')
            return ch - 'a' + 26;
        else if ('0' <= ch && ch <= '9')
            return ch - '0' + 52;
        else if (ch == '+')
            return 62;
        else if (ch == '/')
            return 63;
        else if (ch == '=')
            return 0;
        else
            throw new RuntimeException("unexpected code: " + ch);
    }

    private static void decodeTo(String s, OutputStream baos) throws IOException {
        int index = 0;
        final int srclen = s.length();

        while (true) {
            // skip ignored characters
            while (index < srclen && s.charAt(index) <= ' ') {
                index++;
            }

            // Empty input, or input ending in ignored characters, returns here with what was
            // written so far; otherwise four characters must follow or charAt throws
            // StringIndexOutOfBoundsException.
            if (index == srclen) {
                return;
            }

            // each group of four characters yields up to three bytes
            final int accum = (charToValue(s.charAt(index)) << 18)
                    + (charToValue(s.charAt(index + 1)) << 12)
                    + (charToValue(s.charAt(index + 2)) << 6)
                    + charToValue(s.charAt(index + 3));

            // Example: "TWE=" gives values 19, 22, 4 and 0, so accum is 5071104; this writes 77,
            // the next write gives 97, and the '=' in fourth place stops before a third byte.
            baos.write((accum >> 16) & 0xff);
            if (s.charAt(index + 2) == '=')
                return; /* stop decoding */
            baos.write((accum >> 8) & 0xff);
            if (s.charAt(index + 3) == '=')
                return; /* stop decoding */
            baos.write(accum & 0xff);

            index += 4;
        }
    }

    public static byte[] decode(String s) {
        byte[] out = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            decodeTo(s, baos);
        } catch (IOException e) {
            // ByteArrayOutputStream.write does not throw IOException, so this branch exists only
            // for decodeTo's OutputStream signature.
            throw new RuntimeException();
        }
        out = baos.toByteArray();

        try {
            baos.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return out;
    }

    public static String encode(byte[] octetString) {

        int bit24;
        int bit6;
        int i = 0;
        final int length = octetString.length;

        final StringBuffer odata = new StringBuffer(octetString.length * 3 / 2);

        // a space is inserted after every 15 groups
        int remain = 15;

        // Each pass takes three bytes, masked with 0xff so negative bytes become 0 to 255.
        // Example: 0x4D, 0x61, 0x6E form 0x4D616E, whose six-bit pieces 19, 22, 5 and 46 give
        // "TWFu".
        for (i = 0; i <= length - 3; i += 3) {
            bit24 = (octetString[i] & 0xff) << 16;
            bit24 |= (octetString[i + 1] & 0xff) << 8;
            bit24 |= octetString[i + 2] & 0xff;
            bit6 = (bit24 >> 18) & 0x3f;
            odata.append(alphabet[bit6]);
            bit6 = (bit24 >> 12) & 0x3f;
            odata.append(alphabet[bit6]);
            bit6 = (bit24 >> 6) & 0x3f;
            odata.append(alphabet[bit6]);
            bit6 = bit24 & 0x3f;
            odata.append(alphabet[bit6]);

            // Only full groups count; after the 15th (60 characters) a space is added, so exactly
            // 45 input bytes end in a trailing space.
            remain--;
            if (remain <= 0) {
                odata.append(" ");
                remain = 15;
            }
        }

        // After the loop i is the first byte not in a full group: two left give three characters
        // and "=", one left gives two and "==", none adds nothing, so empty input returns "".
        if (i == length - 2) {
            bit24 = (octetString[i] & 0xff) << 16;
            bit24 |= (octetString[i + 1] & 0xff) << 8;
            bit6 = (bit24 >> 18) & 0x3f;
            odata.append(alphabet[bit6]);
            bit6 = (bit24 >> 12) & 0x3f;
            odata.append(alphabet[bit6]);
            bit6 = (bit24 >> 6) & 0x3f;
            odata.append(alphabet[bit6]);
            odata.append("=");
        } else if (i == length - 1) {
            bit24 = (octetString[i] & 0xff) << 16;
            bit6 = (bit24 >> 18) & 0x3f;
            odata.append(alphabet[bit6]);
            bit6 = (bit24 >> 12) & 0x3f;
            odata.append(alphabet[bit6]);
            odata.append("==");
        }

        return odata.toString();
    }
}
