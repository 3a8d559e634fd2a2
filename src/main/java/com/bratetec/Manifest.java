/*
 * Declares the custom permission name for JPush messages as a compile-time string constant.
 */
package com.bratetec;

public final class Manifest {

    public static final class permission {

        /**
         * 允许应用程序通过JPush推送消息。
         * <p>String value: com.bratetec.permission.JPUSH_MESSAGE
         */
        public static final String JPUSH_MESSAGE = "com.bratetec.permission.JPUSH_MESSAGE";
    }
}
