package com.drasato.ucan.uteacher.common.log;

/**
 * 日志打印的总开关
 */
public interface LogConfig {

    /**
     * 是否打印日志
     */
    boolean DEBUG_SWITCH = false ;

	/**
     * 项目名称
     */
    String APP_NAME = "com.bratetec";
}
