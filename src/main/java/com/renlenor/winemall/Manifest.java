/*
 * Holds the app's JPush message permission name as a string constant for code to reference.
 */
package com.renlenor.winemall;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE ="com.renlenor.winemall.permission.JPUSH_MESSAGE";
    }
}
