package com.bratetec.aliyun;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * 该类用于上传文件时，跟踪上传进度。
 *
 * <p>该类包装一个输入流，并在读取时调用{@link com.alibaba.sdk.android.oss.callback.OSSProgressCallback}。要更新{@code TextView}
 * 上传进程视图，可通过创建界面线程消息到界面线程的方式。</p>
 *
 * <p>Example:</p>
 * <pre><code>
 *  private final Handler handler = new UIDispatcher(Looper.getMainLooper());
 *  Runnable runnable = new Runnable() {
 *      public void run() {
 *          // 更新上传进程视图。
 *      }
 *  };
 *  OSSProgressCallback ossCallback = new UIProgressCallback(handler).addCallback(runnable);
 *  PutObjectRequest request = new PutObjectRequest("try", "image", path);
 *  ProgressInputStream inputStream = new ProgressInputStream(request.getUploadStream(),
 *          ossCallback, request.getUploadFile().length());
 *  request.setUploadStream(inputStream);
 * </code></pre>
 */

public class ProgressInputStream extends InputStream {

    private InputStream stream;
    private OSSProgressCallback progressCallback;
    private long totalSize;
    private long currentSize = 0;
    private long step = 1;

    /**
     * 用于包装原始流。可用于OSS进程跟踪。
     *
     * <p>该方法用于创建一个{@link InputStream}类中对象，包装原始的输入流。类中{@link InputStream#read()}函数被重载，用于更新上传进程。</p>
     *
     * @param stream 待包装的输入流。
     * @param progressCallback {@link OSSProgressCallback}回调。
     * @param totalSize 被上传文件的大小。
     */
    public ProgressInputStream(InputStream stream, OSSProgressCallback progressCallback, long totalSize) {
        this.stream = stream;
        this.progressCallback = progressCallback;
        this.totalSize = totalSize;

        // 约每百分之一调用一次回调
        if(this.totalSize > 100){
            // For 10,000 bytes the step is 100. At 100 bytes or fewer it stays 1, so the modulo in
            // read() never divides by zero.
            step = this.totalSize / 100;
        }
    }

    /**
     * Only the single-byte read is overridden. InputStream's default bulk reads call it once per
     * byte, so every byte is counted.
     */
    @Override
    public int read() throws IOException {
        int buffer;
        buffer = stream.read();
        if (buffer == -1) {
            return buffer;
        }
        currentSize += 1;
        // Reaching totalSize always fires the callback, even when it is not a multiple of step.
        if (currentSize % step == 0 || currentSize == totalSize){
            // The request argument is always null here.
            progressCallback.onProgress(null, currentSize, totalSize);
        }
        return buffer;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
