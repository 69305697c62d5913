/*
 * Plays short sound clips through one process-wide SoundPool, found by string keys that map to the
 * ids SoundPool.load returns. initSounds must run first, then addSound for each clip. The play
 * methods scale volume by the current music-stream level and record each started stream in a queue
 * that delayed Handler tasks use to stop playback after one second. Speed, the gap between clips
 * and a stop flag are fields that the play methods read. cleanup releases the pool and clears the
 * singleton, so the next getInstance needs initSounds again.
 */
package com.example.kulangxiaoyu.soundManager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SoundManager {

    private static SoundManager _instance;

    private SoundPool mSoundPool;
    private HashMap<String, Integer> mSoundPoolMap;
    private AudioManager mAudioManager;
    private Context mContext;
    /**
     * Bound to the looper of the thread that first calls getInstance.
     */
    private Handler mHandler = new Handler();
    /**
     * Stream ids of started sounds; entries are removed only by unloadAllSoundsIn.
     */
    private Vector<Integer> mKillSoundQueue = new Vector<>();
    /**
     * Milliseconds before a started sound is stopped; seperateTime is the pause between clips and
     * rate is passed to every play call.
     */
    private long delay = 1000;
    private long seperateTime = 260;
    private float rate = 1.0f;

    private boolean isStop = false;

    private SoundManager() {

    }

    public static synchronized SoundManager getInstance() {
        if (_instance == null) {
            _instance = new SoundManager();
        }
        return _instance;
    }

    /**
     * 初始化播放资源
     *
     * @param theContext
     */
    public void initSounds(Context theContext) {
        mContext = theContext;
        mSoundPool = creatSoundPool();
        mSoundPoolMap = new HashMap<>();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * 加载资源
     *
     * @param index   加载资源序列
     * @param soundID 播放资源ID
     */
    public void addSound(String index, int soundID) {
        // Loading is asynchronous; the id is stored at once, and a play before loading finishes
        // may produce no sound.
        mSoundPoolMap.put(index, mSoundPool.load(mContext, soundID, 1));
    }

    public void addSound(String index, AssetFileDescriptor assetFileDescriptor) {
        mSoundPoolMap.put(index, mSoundPool.load(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength(), 1));
    }

    public void playSound(String index) {
        // Volume is the music stream's level as a fraction: for example, level 6 of a maximum 15
        // gives 0.4 on both channels.
        float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float streamVolume = streamVolumeCurrent / streamVolumeMax;
        int n = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, rate);
        mKillSoundQueue.add(n);
        // The delayed stop targets the oldest queued stream id, which is this stream only if the
        // queue was empty before.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mKillSoundQueue.isEmpty())
                    mSoundPool.stop(mKillSoundQueue.firstElement());
            }
        }, delay);
    }

    /**
     * 播放
     *
     * @param index 播放资源序列
     */
    public void playLoopedSound(String index) {
        float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float streamVolume = streamVolumeCurrent / streamVolumeMax;
        // A loop value of -1 repeats the sound until it is stopped, so the delayed stop targets
        // this stream.
        final int n = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, rate);
        mKillSoundQueue.add(n);
        // Stops exactly this looping stream, captured in the final n.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSoundPool.stop(n);
            }
        }, delay);
    }

    /**
     * 多个音频顺序播放
     *
     * @param indexs 资源顺序数组
     */
    public void playMutilSounds(String[] indexs) throws InterruptedException {

        float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float vol = streamVolumeCurrent / streamVolumeMax;
        // Plays each known key in order on the calling thread, sleeping after each one, so the
        // call blocks for the sum of the pauses. Unknown keys are skipped and isStop is checked
        // before each clip. Example: three known keys with the default gap take 3 × 260 = 780 ms,
        // and key "13" waits 500 ms instead.
        for (String strIndex : indexs) {
            if (mSoundPoolMap.containsKey(strIndex)) {
                if (!isStop) {
                    int n = mSoundPool.play(mSoundPoolMap.get(strIndex), vol, vol, 1, 0, rate);
                    if (strIndex.equalsIgnoreCase("13"))
                        Thread.sleep(500);
                    else
                        Thread.sleep(seperateTime);
                    mKillSoundQueue.add(n);
                }
            }
        }

        // One stop is scheduled for the oldest queued stream, one second after the whole sequence.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mKillSoundQueue.isEmpty())
                    mSoundPool.stop(mKillSoundQueue.firstElement());
            }
        }, delay);
    }

    /**
     * Same as the array version, but takes a list.
     */
    public void playMutilSounds(List<String> indexs) throws InterruptedException {

        float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float vol = streamVolumeCurrent / streamVolumeMax;
        for (String strIndex : indexs) {
            if (mSoundPoolMap.containsKey(strIndex)) {
                if (!isStop) {
                    int n = mSoundPool.play(mSoundPoolMap.get(strIndex), vol, vol, 1, 0, rate);
                    if (strIndex.equalsIgnoreCase("13"))
                        Thread.sleep(500);
                    else
                        Thread.sleep(seperateTime);
                    mKillSoundQueue.add(n);
                }
            }
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mKillSoundQueue.isEmpty())
                    mSoundPool.stop(mKillSoundQueue.firstElement());
            }
        }, delay);
    }

    @SuppressWarnings("deprecation")
    private SoundPool creatSoundPool() {
        // From Lollipop on, the builder allows two simultaneous streams; older systems use the
        // deprecated constructor with one stream and source quality 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            soundPoolBuilder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            soundPoolBuilder.setAudioAttributes(attrBuilder.build());
            return soundPoolBuilder.build();
        } else {
            return new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * 终止播放
     *
     * @param index 终止资源序列
     */
    public void stopSound(int index) {
        // Finds the stored id by the decimal string of index, so keys added as numbers can be
        // named by an int.
        mSoundPool.stop(mSoundPoolMap.get(String.valueOf(index)));
    }

    /**
     * 释放资源
     */
    public void cleanup() {
        // Pending delayed stops are dropped first, because they call stop on mSoundPool, which is
        // set to null below.
        mHandler.removeCallbacksAndMessages(null);
        mSoundPool.release();
        mSoundPool = null;
        mSoundPoolMap.clear();
        mAudioManager.unloadSoundEffects();
        // The next getInstance builds a new manager, and that manager needs initSounds.
        _instance = null;
    }

    public void unloadAllSoundsIn() {
        // Unloads every clip but keeps the pool, so addSound works again without initSounds.
        if (mSoundPoolMap.size() > 0) {
            for (String key : mSoundPoolMap.keySet()) {
                mSoundPool.unload(mSoundPoolMap.get(key));
            }
        }
        mKillSoundQueue.clear();
        mSoundPoolMap.clear();

    }

    /**
     * Only the sign matters: positive gives 1.2, negative 0.8 and zero 1.0.
     */
    public void setVoiceSpeed(int current) {
        if (current > 0)
            rate = 1.2f;
        else if (current < 0)
            rate = 0.8f;
        else
            rate = 1.0f;
    }

    /**
     * The sign picks the gap: positive gives 700 ms, negative 400 and zero 500; the initial 260 ms
     * applies only until this is first called.
     */
    public void setVoiceDelay(int current) {
        if (current > 0)
            seperateTime = 700;
        else if (current < 0)
            seperateTime = 400;
        else
            seperateTime = 500;
    }

    /**
     * Read before each clip in playMutilSounds, so setting it from another thread skips the clips
     * that have not started yet.
     */
    public void setStop(boolean stop) {
        isStop = stop;
    }
}
