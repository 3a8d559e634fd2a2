/*
 * Exposes three shared loggers as public static fields, each obtained through LogUtils.getLogger
 * with a fixed bracketed label.
 */
package com.drasato.ucan.uteacher.common.log;

/**
 * Log日志类
 */
public class Logger {

    private static final String PUYAFENG = "【张三】";
    private static final String HANHUAILONG = "【李四】";
    /** http logger */
    private static final String HTTP = "【API信息】";

    /**
     * Fields are initialized in declaration order, and puyf is still null when log_puyf runs here,
     * so log fetches the logger from the LogUtils cache.
     */
    public static LogUtils puyf = log_puyf();

    public static LogUtils hhl = log_hanhl();

    public static LogUtils http = log_http();

    public static LogUtils log_puyf() {
        return log(puyf, PUYAFENG);
    }

    public static LogUtils log_hanhl() {
        return log(hhl, HANHUAILONG);
    }

    public static LogUtils log_http(){
        return log(http, HTTP);
    }

    private static LogUtils log(LogUtils lu, String name) {
        if(lu == null) {
            lu = LogUtils.getLogger(name);
        }
        return lu;
    }
}
