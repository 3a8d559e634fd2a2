package com.drasato.ucan.uteacher.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.common.http.callback.FileCallback;
import com.drasato.ucan.uteacher.common.utils.FileUtils;
import com.drasato.ucan.uteacher.common.utils.Utils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads the new APK (extras "appUrl", "appName") to the SD card, then opens the installer.
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File apk = FileUtils.createFileInSD(intent.getStringExtra("appName"));
        API.downloadApk(intent.getStringExtra("appUrl"), apk, new FileCallback(apk) {
            @Override
            public void onSuccess(File f) {
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f),
                        "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                stopSelf();
            }

            @Override
            public void onErrorCode(int code, Call c, Response r) {
                onException(new Exception("HTTP " + code));
            }

            @Override
            public void onException(Exception e) {
                Utils.toast("下载失败，请稍后重试！");
                stopSelf();
            }

            @Override
            public void progress(File f, long total, long current) {
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
