/*
 * Holds constants computed once at class load: the package name, a folder path under external
 * storage named after it, and an error log file name.
 */
package com.drasato.ucan.uteacher.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * 项目中的父文件夹名称 暂且不定 可自定义
 */
public class AppContants {

    public static final String  PACKET_NAME = ApkUtils.getPackageName(Utils.getContext());
    public static final String SD_CARD_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + PACKET_NAME;
    public static final String ERROR_LOG = "errorInfo.txt";
}
