/*
 * Wraps one MediaPlayer that streams audio from URLs and remembers which URL is loaded, so a
 * repeat request for that URL restarts from the beginning instead of loading again. playUrl resets
 * the player and prepares it asynchronously; its prepared listener starts playback, records the
 * URL and fires the optional Callback. Pause, stop and completion clear the playing flag and stop
 * the shared animation, and completion also notifies the AudioCompleteListener.
 */
package com.bratetec.audio;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.Log;
import com.bratetec.tools.StringUtil;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.widget.ToastUtils;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    public MediaPlayer mediaPlayer;
    private boolean mIsPlaying;
    /**
     * Set only once a source has been prepared, and cleared on reload and stop; playUrl uses it to
     * choose between restarting and loading.
     */
    private String mAudioUrl;
    private AudioCompleteListener mCompleteListener;
    /**
     * Created lazily by getAnimDrawable and kept so pause, stop and completion can stop the same
     * animation the view shows.
     */
    private AnimationDrawable mAnim;

    /**
     * Setup exceptions are logged rather than thrown.
     */
    public AudioPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
    }

    public void setCompleteListener(AudioCompleteListener completeListener) {
        this.mCompleteListener = completeListener;
    }

    /**
     * For example, after playUrl("a") has prepared, isPlaying("a") is true and isPlaying("b") is
     * false; after pause, both are false.
     */
    public boolean isPlaying(String url) {
        // 判断是否正在播
        return mIsPlaying && StringUtil.equals(mAudioUrl, url);
    }

    /**
     * Resumes from the current position, unlike playUrl with the loaded URL, which seeks to the
     * start.
     */
    public void play() {
        mediaPlayer.start();
    }

    public void playUrl(final String audioUrl, final Callback callback) {
        if (StringUtil.equals(mAudioUrl, audioUrl)) {
            // 如果已经加载过了，则直接播放
            try {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                mIsPlaying = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            // Cleared first so a failed or still-pending load never matches the same-URL check or
            // isPlaying; the next call with this URL loads again.
            mAudioUrl = null;

            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioUrl);
                // Returns at once; playback begins in the prepared listener below.
                mediaPlayer.prepareAsync();

                // This listener replaces the one registered in the constructor, so it starts
                // playback itself.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // Recorded only after preparation succeeds.
                        mAudioUrl = audioUrl;
                        mIsPlaying = true;
                        if (null != callback) {
                            callback.onCall();
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        ToastUtils.showToast(Utils.getContext(), Utils.getContext().getString(R.string.play_failed));
                        // Returning false lets MediaPlayer call the completion listener, which
                        // clears the playing flag and notifies the AudioCompleteListener.
                        return false;
                    }
                });
                ToastUtils.showToast(Utils.getContext(), Utils.getContext().getString(R.string.load_resource));

            } catch (Throwable t) {
                ToastUtils.showToast(Utils.getContext(), Utils.getContext().getString(R.string.play_failed));
                t.printStackTrace();
            }
        }
    }

    /**
     * Keeps the loaded URL, so play() resumes from here while playUrl with that URL restarts from
     * zero.
     */
    public void pause() {
        this.mIsPlaying = false;
        if (null != mAnim && mAnim.isRunning()) {
            mAnim.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        this.mIsPlaying = false;
        // A stopped player must be prepared again before it can play this source.
        this.mAudioUrl = null;
        if (null != mAnim && mAnim.isRunning()) {
            mAnim.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * After this, pause and stop skip the player because it is null.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Set by the constructor; the first playUrl replaces it with its own listener.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Log.d("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.mIsPlaying = false;
        if (null != mAnim && mAnim.isRunning()) {
            mAnim.stop();
        }
        if (null != mCompleteListener) {
            mCompleteListener.onComplete();
        }
        Log.d("mediaPlayer", "onCompletion");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("mediaPlayer", percent + "% buffer");
    }

    public Drawable getAnimDrawable() {
        if (mAnim == null) {
            mAnim = (AnimationDrawable) AppContext.getDrawable(R.drawable.audio_anim_bg);
        }
        if (!mAnim.isRunning()) {
            mAnim.start();
        }
        return mAnim;
    }

    public interface AudioCompleteListener {
        public void onComplete();
    }

    public interface Callback {
        void onCall();
    }
}
