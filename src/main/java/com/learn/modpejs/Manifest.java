/*
 * Holds the app's custom permission names as string constants.
 */
package com.learn.modpejs;

public final class Manifest {
    public static final class permission {
        public static final String RUN="com.learn.modpejs.permission.RUN";
        public static final String READ_BASE64="com.learn.modpejs.permission.READ_BASE64";
    }
}
