/*
 * Plays pre-recorded number clips for step training. initMediaplayer must run first: it creates
 * the shared player mp and fills idList, whose positions map clip indexes to raw resources.
 * playLocalAudio_usingDescriptor then loads one clip by index into the given player and starts it.
 */
package com.example.kulangxiaoyu.step.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.example.kulangxiaoyu.app.MyApplication;
import com.mobkid.coolmove.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 步伐训练的语音：mp 为共用的播放器，片段下标与 utils.SoundUtil 的中文列表相同
 * （0~9 数字，10 十，11 百，12 km，13 时速）
 */
public class SoundUtil {

    /**
     * Public and static, so all callers share one player; another call to initMediaplayer replaces
     * it.
     */
    public static MediaPlayer mp;
    private static List<Integer> idList;

    public static void initMediaplayer() {
        mp = new MediaPlayer();
        idList = new ArrayList<Integer>();
        idList.add(R.raw.zero);
        idList.add(R.raw.one);
        idList.add(R.raw.two);
        idList.add(R.raw.three);
        idList.add(R.raw.four);
        idList.add(R.raw.five);
        idList.add(R.raw.six);
        idList.add(R.raw.seven);
        idList.add(R.raw.eight);
        idList.add(R.raw.nine);
        idList.add(R.raw.ten);
        idList.add(R.raw.hundred);
        idList.add(R.raw.km);
        idList.add(R.raw.shisu);
    }

    /** 把数字（0~999）排成要读的片段，放在 utils.SoundUtil.soundList 里 */
    public static void playSound(String number) {
        com.example.kulangxiaoyu.utils.SoundUtil.playSound(number);
    }

    /** 用 player 播放第 index 个片段 */
    public static void playLocalAudio_usingDescriptor(MediaPlayer player, int index) {
        // Before initMediaplayer has run, or with an index outside 0 to 13, the call returns
        // silently; for example, index 14 plays nothing.
        if (player == null || idList == null || index < 0 || index >= idList.size()) {
            return;
        }
        AssetFileDescriptor afd = null;
        try {
            // setDataSource needs the idle state, which reset restores after an earlier clip.
            player.reset();
            afd = MyApplication.getInstance().getResources().openRawResourceFd(idList.get(index));
            if (afd == null) {
                return;
            }
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare is synchronous and blocks the calling thread until the clip is ready; IO and
            // state errors are only logged.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed whether or not playback started.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
