package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

/**
 * String helpers of the network framework.
 */
public class StringUtils {

    /**
     * Decodes UTF-8 bytes.
     */
    public static String byte2Str(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Masks the second half of a message with '*', so that what a server sent is not logged
     * whole; null gives "".
     */
    public static String anonymizeMessage(String message) {
        if (message == null) {
            return "";
        }
        StringBuilder masked = new StringBuilder(message.substring(0, message.length() / 2));
        while (masked.length() < message.length()) {
            masked.append('*');
        }
        return masked.toString();
    }
}
