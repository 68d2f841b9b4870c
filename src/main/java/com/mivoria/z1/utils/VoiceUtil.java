/*
 * Plays one alarm sound through a static SoundPool shared by all calls. initializeAlarm replaces
 * any earlier pool, loads the resource under key 1 and plays it once when loading finishes;
 * playSound replays key 1 and stopSound stops the last stream, both through the shared streamID.
 * Volume is the current music volume over its maximum, so 6 of 15 gives 0.4.
 */
package com.mivoria.z1.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class VoiceUtil {
    private static SoundPool soundPool;
    private static HashMap<Integer, Integer> soundPoolMap;
    private boolean isplay;
    private static int streamID = 0;

    public static void initializeAlarm(Context context, int resId) {
        if (soundPool != null) {
            soundPool.release();
        }
        //实例化SoundPool,播放声音的初始化
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);//最大同时播放个数
        soundPoolMap = new HashMap<Integer, Integer>();
        if(soundPool!=null)
        {
            //消除上一次的播放残留
            soundPool.stop(streamID);
        }
        //获取当前音量
        AudioManager aAudioManager=(AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        //获取系统设置的当前音量
        float currentVolumeIndex = (float) aAudioManager.getStreamVolume(aAudioManager.STREAM_MUSIC);
        //获取设备的最大音量
        float maxVolumeIndex=(float)aAudioManager.getStreamMaxVolume(aAudioManager.STREAM_MUSIC);
        final float volume = currentVolumeIndex/maxVolumeIndex;
        final SoundPool pool = soundPool;
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool loadedPool, int sampleId, int status) {
                // Status 0 means the load succeeded, and the pool check keeps a load finishing on
                // an already replaced pool from playing.
                if (status == 0 && loadedPool == soundPool) {
                    streamID = loadedPool.play(sampleId, volume, volume, 1, 0, 1f);
                }
            }
        });
        //加载并保存音频文件
        soundPoolMap.put(1,pool.load(context, resId,2));
    }

    /**
     * 声音播放
     *
     */
    public static void playSound(int loop,Context context) {
        if (soundPool != null) {
            //消除上一次的播放残留
            soundPool.stop(streamID);
        }
        AudioManager aAudioManager=(AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        //获取系统设置的当前音量
        float currentVolumeIndex = (float) aAudioManager.getStreamVolume(aAudioManager.STREAM_MUSIC);
        //获取设备的最大音量
        float maxVolumeIndex=(float)aAudioManager.getStreamMaxVolume(aAudioManager.STREAM_MUSIC);
        // initializeAlarm must run first, or the null pool or map throws NullPointerException;
        // loop 0 plays once and -1 repeats until stopped.
        streamID = soundPool.play(soundPoolMap.get(1), currentVolumeIndex/maxVolumeIndex,currentVolumeIndex/maxVolumeIndex, 1, loop, 1f);
    }

    /**
     * 声音停止
     */
    public static void stopSound() {
        if (null != soundPool) {
            soundPool.stop(streamID);
        }
    }
}
