/*
 * Wraps one lazily created OSS client for asynchronous uploads to the bucket named by Util,
 * optionally compressing an image first. compressAndUpload has Flora write an RGB_565 compressed
 * copy into the app image folder, records that copy and uploads it under the given object key.
 * Compression failures go to the same completion callback as upload failures. The compressed
 * copies stay on disk until destroy deletes them.
 */
package com.drasato.ucan.uteacher.common.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.syranor.flora.Flora;
import com.syranor.flora.callback.Callback;
import com.bratetec.primary.AppContext;
import com.bratetec.tools.FileUtil;
import com.bratetec.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OSSHelper {

    private OSS oss;

    /**
     * Created on the first getInstance call; because that method is synchronized, concurrent first
     * calls still build only one client.
     */
    private static OSSHelper helper;

    List<File> needDeleteFiles = new ArrayList<>();

    public static synchronized OSSHelper getInstance(){

        if(helper == null){
            helper  = new OSSHelper();
        }
        return helper;
    }
    /**
     * Timeouts, concurrency and retry limits are fixed here for the life of the singleton; the
     * endpoint and credential values come from Util.
     */
    private OSSHelper(){
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Util.getOssAppId(),
                Util.getOssSecret());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // Socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        oss = new OSSClient(AppContext.getContext(), Util.getOssEndPoint(), credentialProvider, conf);
    }
    
    public void upload(PutObjectRequest put,OSSCompletedCallback completedCallback){
        // Returns as soon as the request is queued; the SDK reports success or failure to
        // completedCallback later.
        oss.asyncPutObject(put,completedCallback);
    }

    public void upload(String uuid,String path,OSSProgressCallback progressCallback,OSSCompletedCallback completedCallback){
        // uuid becomes the object key in the bucket, and path is the local file that is sent.
        PutObjectRequest put = new PutObjectRequest(Util.getOssBucketName(),
                uuid, path);
        put.setProgressCallback(progressCallback);
        upload(put,completedCallback);
    }


    public void compressAndUpload(final String uuid, String path, final OSSProgressCallback progressCallback, final OSSCompletedCallback completedCallback){
        String tar = FileUtil.generateAppImageDir().getAbsolutePath();
        Flora.with().diskDirectory(new File(tar)).bitmapConfig(Bitmap.Config.RGB_565).load(path).compress(new Callback<String>() {
            @Override
            public void callback(String retPath) {
                // An empty result path or a missing output file reports failure through
                // completedCallback; a missing output file also shows a toast.
                if(!TextUtils.isEmpty(retPath)){
                    File file = new File(retPath);
                    if(file.exists()){
                        // Recorded before the upload starts, so destroy should be called only
                        // after uploads that use these files have finished.
                        needDeleteFiles.add(file);
                        upload(uuid, retPath, progressCallback, completedCallback);
                    }else{
                        Toast.makeText(Utils.getContext(), "压缩失败", Toast.LENGTH_SHORT).show();
                        // The failure request carries retPath, which here names a file that does
                        // not exist.
                        notifyCompressFailure(uuid, retPath, completedCallback);
                    }
                }else{
                    notifyCompressFailure(uuid, retPath, completedCallback);
                }
            }
        });
    }

    private void notifyCompressFailure(String uuid, String path, OSSCompletedCallback completedCallback){
        if(completedCallback != null){
            // Hands the callback a request built from the bucket, key and path, with a
            // ClientException and a null service exception.
            completedCallback.onFailure(new PutObjectRequest(Util.getOssBucketName(), uuid, path),
                    new ClientException("压缩失败"), null);
        }
    }

    /**
     * Deletes the tracked compressed files now and clears the list.
     */
    public void destroy(){
        if(needDeleteFiles != null){
            for(int i=0;i<needDeleteFiles.size();i++){
                // The result of delete is ignored, so a file that could not be removed is still
                // dropped from the list by clear.
                needDeleteFiles.get(i).delete();
            }
            needDeleteFiles.clear();
        }
    }
}
