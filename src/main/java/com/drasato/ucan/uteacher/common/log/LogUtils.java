/*
 * Caches one logger per user name and writes Android log lines under a fixed app tag. getLogger
 * looks up or creates the instance in a shared static Hashtable. Every message method first checks
 * the switch copied from LogConfig in the constructor and returns early when it is off. Most
 * methods then prefix the message with a caller description, built by walking the current thread's
 * stack to find the first frame outside LogUtils.
 */
package com.drasato.ucan.uteacher.common.log;

import android.util.Log;

import java.util.Hashtable;

public class LogUtils {
    /**
     * Keyed by user name, and entries are never removed, so each name keeps one instance for the
     * life of the process.
     */
    private static Hashtable<String, LogUtils> sLoggerTable = new Hashtable<String, LogUtils>();
    private boolean isOpen;
    private String appName;
    private String mUserName;

    private LogUtils(String name) {
        isOpen = LogConfig.DEBUG_SWITCH;
        appName = LogConfig.APP_NAME;
        mUserName = name;
    }

    /**
     * 返回日志对象.
     * @param userName - 标识栈info
     * @return LogUtils
     */
    public static LogUtils getLogger(String userName){
        // Returns the cached instance when one exists; Hashtable rejects null keys, so a null
        // userName throws NullPointerException here.
        LogUtils classLogger = sLoggerTable.get(userName);
        if (classLogger == null) {
            classLogger = new LogUtils(userName);
            sLoggerTable.put(userName, classLogger);
        }
        return classLogger;
    }

    /**
     * 自定义标签栈信息
     * @return String
     */
    private String getFunctionName(){
        String className=null;
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        // Returns null when no stack is available or every frame is skipped, and callers then log
        // the message without a prefix.
        if(sts == null){
            return className;
        }
        // Takes the first frame that is not native, not in Thread and not in LogUtils, which skips
        // Thread.getStackTrace, this method and the i, d or e frame, leaving the code that called
        // the logger.
        for(StackTraceElement st : sts){
            if(st.isNativeMethod()){
                continue;
            }
            if(st.getClassName().equals(Thread.class.getName())){
                continue;
            }
            if(st.getClassName().equals(getClass().getName())){
                continue;
            }
            String fileName=st.getFileName();
            int line=st.getLineNumber();
            String methodName=st.getMethodName();
            className = mUserName + "[ " + Thread.currentThread().getName() + ": "+fileName+":"+line+" "+methodName+" ]" ;
            return className;
        }
        return className;
    }

    /**
     * Log.info
     * @param str - 输出日志
     */
    public void i(Object str){
        if(!isOpen)
            return;
        String name = getFunctionName();
        if(name != null){
            Log.i(appName, name + " - " + str);
        }else{
            // Without a prefix the message goes through toString, so a null str throws here,
            // whereas the prefixed branch prints "null".
            Log.i(appName, str.toString());
        }
    }

    /**
     * Log.debug
     * @param str - 输出日志
     */
    public void d(Object str){
        if(!isOpen)
            return;
        String name = getFunctionName();
        if(name != null){
            Log.d(appName, name + " - " + str);
        }else {
            Log.d(appName, str.toString());
        }
    }

    /**
     * Log.verbose
     * @param str - 输出日志
     */
    public void v(Object str){
        if(!isOpen)
            return;
        String name = getFunctionName();
        if(name != null){
            Log.v(appName, name + " - " + str);
        }else {
            Log.v(appName, str.toString());
        }
    }

    /**
     * Log.warn
     * @param str - 输出日志
     */
    public void w(Object str){
        if(!isOpen)
            return;
        String name = getFunctionName();
        if(name != null){
            Log.w(appName, name + " - " + str);
        }else {
            Log.w(appName, str.toString());
        }
    }

    /**
     * Log.error
     * @param str - 输出日志
     */
    public void e(Object str){
        if(!isOpen)
            return;
        String name = getFunctionName();
        if(name != null){
            Log.e(appName, name + " - " + str);
        }else{
            Log.e(appName, str.toString());
        }
    }

    /**
     * Log.error
     * @param ex - 异常对象
     */
    public void e(Exception ex){
        if(!isOpen) {
            return;
        }
        // Logs the fixed text "error" with the exception's stack trace and no caller prefix.
        Log.e(appName, "error", ex);
    }

    /**
     *  Log.error
     * @param log - 输出日志
     * @param tr Exception | Error
     */
    public void e(String log, Throwable tr){
        if(!isOpen) {
            return;
        }
        String line = getFunctionName();
        // Wraps the thread name in braces and puts the user name and caller description in
        // brackets; a null description is appended as "null".
        Log.e(appName, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mUserName + line + ":] " + log + "\n", tr);
    }

    /**
     *  Log.error
     * @param str - 输出日志
     */
    public void s(String str) {
        if(!isOpen)
            return;
        // Writes str unchanged at error level and skips the stack walk.
        Log.e(appName, str);
    }
}
