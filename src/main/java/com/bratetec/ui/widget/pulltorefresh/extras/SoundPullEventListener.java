package com.bratetec.ui.widget.pulltorefresh.extras;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;
import android.view.View;

import com.bratetec.primary.AppContext;
import com.bratetec.ui.widget.pulltorefresh.PullToRefreshBase;

import java.util.HashMap;

/**
 * Allows you to specify sounds to be played on a PullToRefresh 'event'.
 *
 * Make sure you call {@link #addSoundEvent(PullToRefreshBase.State, int)} for each of the events
 * you wish to have sounds played. If you've already added a sound you can
 * remove it by calling {@link #clearSounds()}, or using {@link #addSoundEvent(PullToRefreshBase.State, int)}
 * again.
 *
 * You may only have one sound per event type.
 */
public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

    /**
     * The pool and the id cache are static, so all listener instances share them. A sound loaded
     * once stays cached by resource id.
     */
    private static SoundPool sSoundPool;
    /**
     * get() returns 0 for an absent key, and playSound treats 0 as "not loaded yet".
     */
    private static SparseIntArray sSoundIds = new SparseIntArray();

    private final HashMap<PullToRefreshBase.State, Integer> mSoundMap = new HashMap<PullToRefreshBase.State, Integer>();

    @Override
    public final void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State event, PullToRefreshBase.Mode direction) {
        // Events with no registered sound are ignored.
        final Integer soundResIdObj = mSoundMap.get(event);
        if (soundResIdObj != null) {
            playSound(soundResIdObj);
        }
    }

    /**
     * Add audio resource id for one of the various State events.
     *
     * @param event - State to trigger audio
     * @param resId - Resource Id for sound.
     */
    public void addSoundEvent(PullToRefreshBase.State event, int resId) {
        mSoundMap.put(event, resId);
    }

    public void clearSounds() {
        mSoundMap.clear();
    }

    public void playSound(final int resId) {

        final AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Sounds play only in normal ringer mode. In silent or vibrate mode nothing is played, and
        // the pool is not even created.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {

            if (sSoundPool == null) {
                // The pool is created lazily on the first playable sound, with at most 6
                // simultaneous streams on the music stream.
                sSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
            }

            // On first use the sample must finish loading before it can play, so playback happens
            // in the completion callback.
            if (sSoundIds.get(resId) == 0) {

                int soundId = sSoundPool.load(AppContext.getContext(), resId, 1);
                sSoundIds.put(resId, soundId);

                // The pool holds one completion listener, so each new load replaces the previous
                // one.
                sSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // The volume is a fraction of the stream maximum. For example, 5 of 15
                        // gives about 0.33 for both channels.
                        float volume = actualVolume / maxVolume;

                        // Priority 1, no looping (0), normal playback rate.
                        soundPool.play(sampleId, volume, volume, 1, 0, 1.0f);
                    }
                });

            } else {

                float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float volume = actualVolume / maxVolume;

                sSoundPool.play(sSoundIds.get(resId), volume, volume, 1, 0, 1.0f);

            }
        }
    }

}
