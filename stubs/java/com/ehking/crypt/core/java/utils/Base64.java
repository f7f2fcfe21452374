// Stand-in for the Ehking SDK's com.ehking.crypt.core.java.utils.Base64, which no registry here
// serves: a real Base64 (standard alphabet, padded, no line breaks) over UTF-8 text.
package com.ehking.crypt.core.java.utils;

import java.nio.charset.StandardCharsets;

public class Base64 {

    private Base64() {
    }

    public static String encode(String text) {
        return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException when the text is not Base64.
     */
    public static String decode(String base64) {
        return new String(android.util.Base64.decode(base64, android.util.Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
