package com.syranor.flora;

public final class R {

    public static final class string {
        /**
         * 字符串标签名称。
         */
        public static final int app_name = 0x7f09001a;
    }
}
