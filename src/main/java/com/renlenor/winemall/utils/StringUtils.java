/*
 * Number parsers that fall back to a default. getInt and getLong read a JVM system property named
 * by key, while getFloat and getDouble parse the key text itself; any failure prints the stack
 * trace and returns the default.
 */
package com.renlenor.winemall.utils;

public class StringUtils {

    public static int getInt(String key, int defaultValue) {
        int v = defaultValue;
        try {
            String s = System.getProperties().getProperty(key);
            // A missing property yields null, and Integer.valueOf(null) throws
            // NumberFormatException, so the default comes back.
            v = Integer.valueOf(s).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static long getLong(String key, long defaultValue) {
        long v = defaultValue;
        try {
            String s = System.getProperties().getProperty(key);
            v = Long.valueOf(s).longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static float getFloat(String key, float defaultValue) {
        float v = defaultValue;
        try {
            // Here key is the text parsed, e.g. "2.5" gives 2.5f and "abc" gives defaultValue.
            v = Float.valueOf(key).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static double getDouble(String key, double defaultValue) {
        double v = defaultValue;
        try {
            v = Double.valueOf(key).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
