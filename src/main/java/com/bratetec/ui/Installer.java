/*
 * Downloads an APK from the URL passed as the first execute argument into the app folder, showing
 * a horizontal progress dialog, then opens the system package installer on the file. onPreExecute
 * builds the dialog, and when it is cancelable, cancelling it clears mValid, which the background
 * copy loop checks before each chunk. doInBackground streams the response body to mApkPath and
 * publishes cumulative byte counts, which onProgressUpdate maps onto the dialog using
 * mTotalLength. onPostExecute dismisses the dialog and then either starts the install,
 * broadcasting a finish action if mCloseApp is set, or deletes the file.
 */
package com.bratetec.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.bratetec.R;
import com.bratetec.protocol.http.common.CommonHttpClient;
import com.bratetec.tools.FileUtil;
import com.bratetec.tools.NetworkUtil;
import com.bratetec.worker.BaseAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Installer extends BaseAsyncTask<String, Integer, Boolean> {
    private static final String TAG = "Installer";

    /**
     * Appended to the app folder path in the constructor, so every download writes to the same
     * file and replaces the previous one.
     */
    private final String APK_FILENAME = "bratetec.apk";

    private Context mContext;

    private ProgressDialog mProgressDialog;

    private final String mApkPath;

    /**
     * Written on the UI thread by the cancel listener and read by the background loop; once false,
     * the copy stops before writing the next chunk.
     */
    private boolean mValid = Boolean.TRUE;

    private boolean mCloseApp;

    private boolean mCancelable;

    /**
     * Set in doInBackground from the entity and read in onProgressUpdate as the dialog maximum; it
     * stays 0 until a response arrives.
     */
    private int mTotalLength = 0;

    public Installer(Context context, boolean cancelable, boolean closeApp) {
        mContext = context;
        mCancelable = cancelable;
        mCloseApp = closeApp;

        mApkPath = FileUtil.getAppFolderPath() + APK_FILENAME;
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(mCancelable);
        // The listener is only registered when cancelable, so a non-cancelable dialog never stops
        // the download.
        if (mCancelable) {
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mValid = Boolean.FALSE;
                }
            });
        }
        mProgressDialog.setTitle(R.string.download_update);
        mProgressDialog.setMessage(mContext.getString(R.string.downloading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(mCancelable);
        VdsAgent.showDialog(mProgressDialog);
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first parameter is read; it is read outside the try block.
        String url = params[0];
        HttpResponse response;
        InputStream is = null;
        FileOutputStream fos = null;
        Boolean result = true;
        try {
            response = CommonHttpClient.getInstance()
                    .sendRequest(new HttpGet(url));
            // Both failure branches return false, so onPostExecute deletes whatever is at
            // mApkPath.
            if (response == null) {
                return false;
            } else if (NetworkUtil.isResponseError(response)) {
                // Drains the error body so the connection's content stream is released.
                EntityUtils.consume(response.getEntity());
                return false;
            } else {
                HttpEntity entity = response.getEntity();
                // getContentLength is negative when the length is unknown; in that case, and for
                // zero, no progress is published and the dialog stays empty.
                mTotalLength = (int) entity.getContentLength();
                is = entity.getContent();
                if (is == null) {
                    return result;
                }
                File file = new File(mApkPath);
                fos = new FileOutputStream(file);
                int curLength = 0;
                byte[] buffer = new byte[8192];
                int len = -1;
                // When each read fills the buffer, a 20000-byte body arrives as 8192, 8192 and
                // 3616 bytes, and the published progress is 8192, 16384 and 20000.
                while ((len = is.read(buffer)) != -1) {
                    // Returning here still runs the finally block, and the false result makes
                    // onPostExecute delete the partial file.
                    if (!mValid) {
                        return false;
                    }
                    fos.write(buffer, 0, len);
                    curLength += len;
                    if (mTotalLength > 0) {
                        publishProgress(curLength);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mProgressDialog.setProgress(values[0]);
        // The maximum is set on each update because the total is only known once doInBackground
        // has read the entity.
        mProgressDialog.setMax(mTotalLength);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mProgressDialog.dismiss();
        if (result) {
            installApp(mContext, mApkPath);
            if (mCloseApp) {
                // Broadcast only after the installer activity has been started.
                mContext.sendBroadcast(new Intent("com.bratetec.action.finish"));
            }
        } else {
            FileUtil.deleteFile(mApkPath);
        }
    }

    /**
     * Install app.
     *
     * @param context  Context
     * @param filePath File path.
     */
    public static void installApp(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds a file URI pointing directly at the downloaded APK.
        Uri data = Uri.fromFile(new java.io.File(filePath));
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
