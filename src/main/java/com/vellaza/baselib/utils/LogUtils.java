/*
 * Derives a log tag from a class's simple name, so a 30-character name becomes its first 23
 * characters.
 */
package com.vellaza.baselib.utils;

public class LogUtils {

    /**
     * The class's simple name, cut to the 23 characters that a log tag may hold.
     */
    public static String makeLogTag(Class cls) {
        String name = cls.getSimpleName();
        return name.length() > 23 ? name.substring(0, 23) : name;
    }
}
