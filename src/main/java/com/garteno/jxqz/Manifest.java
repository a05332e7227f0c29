/*
 * Holds permission name strings as constants, grouped under a nested permission class.
 */
package com.garteno.jxqz;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
        public static final String JPUSH_MESSAGE="com.garteno.jxqz.permission.JPUSH_MESSAGE";
    }
}
