package com.albetia.drivelearn;

/**
 * Holds custom permission names as string constants, so code can refer to them by field instead of
 * by literal.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
        public static final String GetuiService = "getui.permission.GetuiService";
        public static final String MIPUSH_RECEIVE = "com.hyphenate.chatuidemo.permission.MIPUSH_RECEIVE";
        /**
         * The value is GetuiService's string plus this package's name.
         */
        public static final String drivelearn = "getui.permission.GetuiService.com.albetia.drivelearn";
    }
}
