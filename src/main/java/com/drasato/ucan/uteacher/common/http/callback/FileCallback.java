/*
 * Streams a successful OkHttp response body into a given file and reports progress, success,
 * failure or a non-2xx status to abstract methods. onResponse and onFailure run on OkHttp's worker
 * thread, store their results in the m-fields, then post a message. The Handler delivers the
 * matching callback on the thread whose Looper it was built on, and it reads those fields at
 * delivery time. So the object should be constructed on the thread that is meant to receive the
 * callbacks.
 */
package com.drasato.ucan.uteacher.common.http.callback;

import android.os.Handler;
import android.os.Message;

import com.drasato.ucan.uteacher.common.http.HttpResponseCode;
import com.drasato.ucan.uteacher.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallback implements okhttp3.Callback {
    Exception mException;
    int mCode;
    Call mCall;
    Response mResp;
    File mFile;
    long mTotal;
    long mCurrent;

    public FileCallback(File f) {
        this.mFile = f;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the
     * constructing thread; constructing it on a thread without a Looper throws.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpCallBack.MSG_ON_SUCCESS:
                    onSuccess(mFile);
                    break;
                case HttpCallBack.MSG_ON_EXCEPTION:
                    onException(mException);
                    break;
                case HttpCallBack.MSG_ON_ERROR_CODE:
                    onErrorCode(mCode, mCall, mResp);
                    break;
                case HttpCallBack.MSG_ON_PROGRESS://进度
                    // mTotal and mCurrent are read when the message is handled, so several queued
                    // progress messages may all report the latest counts.
                    progress(mFile, mTotal, mCurrent);
                    break;
            }
        }
    };

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Checked before anything else, so a null file reports an exception without reading the
        // response.
        if (mFile == null) {
            mException = new Exception("File对象为空");
            handler.obtainMessage(HttpCallBack.MSG_ON_EXCEPTION).sendToTarget();
            return;
        }
        mCall = call;
        mResp = response;
        if (response != null) {
            mCode = response.code();
            Logger.http.e(mCode);
            // Only 2xx statuses are written to disk. Any other status posts the error-code message
            // and leaves the body unread.
            if (HttpResponseCode.get(mCode) == HttpResponseCode.SUCCESS) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // contentLength is -1 when the length is unknown, so total may be -1 in
                    // progress reports while current still counts the bytes written.
                    long total = response.body().contentLength();
                    Logger.log_http().e("文件名：" + mFile.getName() + ",文件大小------>" + total);
                    long current = 0;
                    is = response.body().byteStream();
                    fos = new FileOutputStream(mFile);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        Logger.log_http().e("文件名：" + mFile.getName() + ",当前大小------>" + current);
                        mTotal = total;
                        mCurrent = current;
                        // One progress message is posted per buffer read of up to 2048 bytes.
                        handler.obtainMessage(HttpCallBack.MSG_ON_PROGRESS).sendToTarget();
                    }
                    fos.flush();
                    // Success is reported through the handler.
                    handler.obtainMessage(HttpCallBack.MSG_ON_SUCCESS).sendToTarget();
                } catch (IOException e) {
                    Logger.log_http().e(e);
                    mException = e;
                    handler.obtainMessage(HttpCallBack.MSG_ON_EXCEPTION).sendToTarget();
                } finally {
                    // Closing runs on both the success and failure paths. A failure here posts an
                    // exception message in addition to whatever outcome was already posted.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        Logger.log_http().e(e);
                        mException = e;
                        handler.obtainMessage(HttpCallBack.MSG_ON_EXCEPTION).sendToTarget();
                    }
                }
            } else {
                handler.obtainMessage(HttpCallBack.MSG_ON_ERROR_CODE).sendToTarget();
            }
        } else {
            mException = new Exception("网络不通");
            handler.obtainMessage(HttpCallBack.MSG_ON_EXCEPTION).sendToTarget();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mCall = call;
        mException = e;
        handler.obtainMessage(HttpCallBack.MSG_ON_EXCEPTION).sendToTarget();
    }

    public abstract void onErrorCode(int resp_code, Call c, Response r);

    public abstract void onException(Exception e);

    public abstract void onSuccess(File f);

    public abstract void progress(File f, long total, long current);

}
