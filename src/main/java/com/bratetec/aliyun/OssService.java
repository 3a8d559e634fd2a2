package com.bratetec.aliyun;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bratetec.ui.cropper.tool.ImageInfo;

/**
 * Uploads images into one OSS bucket, each under its id as the object key.
 */
public class OssService {

    private final OSS mOss;
    private final String mBucket;

    public OssService(OSS oss, String bucket) {
        mOss = oss;
        mBucket = bucket;
    }

    /**
     * Puts the image's file (its Uri's path when it has one, else its path) and reports progress
     * and the result through the callbacks.
     */
    public void asyncPutImage(ImageInfo image, UICallback<PutObjectRequest, PutObjectResult> callback,
                              OSSProgressCallback<PutObjectRequest> progressCallback) {
        String path = image.getUri() != null ? image.getUri().getPath() : image.getPath();
        PutObjectRequest request = new PutObjectRequest(mBucket, image.getId(), path);
        request.setProgressCallback(progressCallback);
        mOss.asyncPutObject(request, callback);
    }
}
