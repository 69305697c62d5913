/*
 * Turns a number string into a sequence of clip indexes in soundList, and plays single raw audio
 * clips through a MediaPlayer supplied by the caller. initMediaplayer fills idList with the
 * Chinese digit clips at indexes 0 to 9, ten at 10 and hundred at 11. initEnMediaplayer fills
 * EnidList with the speed clip at 0 and s_1 to s_330 at indexes 1 to 330.
 * playLocalAudio_usingDescriptor chooses a list by MyApplication's isChinese flag, so the matching
 * init must run first. playSound and playEnSound only build soundList; they play nothing
 * themselves.
 */
package com.example.kulangxiaoyu.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.example.kulangxiaoyu.app.MyApplication;
import com.mobkid.coolmove.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放语音
 *
 */
public class SoundUtil {
    public static List<Integer> soundList = new ArrayList<Integer>();
    private static ArrayList<Integer> idList;
    private static ArrayList<Integer> EnidList;
    
    public static void playSound(String str) {
        soundList.clear();
        // Values from 101 to 999 that are not whole hundreds are read digit by digit: "123" gives
        // [1,11,2,10,3], "105" gives [1,11,0,5] and "110" gives [1,11,1,10]. A fourth digit would
        // stay inside the last substring and become one large index.
        if (Integer.parseInt(str) > 100 && Integer.parseInt(str) % 100 != 0) {
            soundList.add(Integer.parseInt(str.substring(0, 1)));
            soundList.add(11);
            if (Integer.parseInt(str.substring(1, 2)) != 0) {
                soundList.add(Integer.parseInt(str.substring(1, 2)));
                soundList.add(10);
            } else {
                soundList.add(Integer.parseInt(str.substring(1, 2)));
            }
            if (Integer.parseInt(str.substring(2)) != 0) {
                soundList.add(Integer.parseInt(str.substring(2)));
            }
        } else if (Integer.parseInt(str) % 100 == 0 && Integer.parseInt(str) > 99) {
            soundList.add(Integer.parseInt(str.substring(0, 1)));
            soundList.add(11);
        } else if (Integer.parseInt(str) < 100 && Integer.parseInt(str) > 10 && Integer.parseInt(str) % 10 != 0) {
            soundList.add(Integer.parseInt(str.substring(0, 1)));
            soundList.add(10);
            soundList.add(Integer.parseInt(str.substring(1)));
        } else if (Integer.parseInt(str) % 10 == 0 && Integer.parseInt(str) < 100 && Integer.parseInt(str) > 9) {
            soundList.add(Integer.parseInt(str.substring(0, 1)));
            soundList.add(10);
        } else {
            soundList.add(Integer.parseInt(str.substring(0)));
        }

    }
    
    
    public static void playEnSound(String str) {
        soundList.clear();
        // The number itself is the index, which in EnidList maps n to clip s_n.
        soundList.add(Integer.parseInt(str));
    }

    public static void playLocalAudio_usingDescriptor(MediaPlayer mediaPlayer2, int i) {
        try {
            // If reset fails, the player is left alone and nothing plays.
            mediaPlayer2.reset();
        } catch (Exception e) {
            return;
        }
        AssetFileDescriptor localAFD = null;
        if (MyApplication.getInstance().isChinese) {
            localAFD = MyApplication.getInstance().getResources().openRawResourceFd(idList.get(i));
        } else {
            localAFD = MyApplication.getInstance().getResources().openRawResourceFd(EnidList.get(i));
        }
        if (localAFD != null) {
            try {
                mediaPlayer2.setDataSource(localAFD.getFileDescriptor(), localAFD.getStartOffset(),
                        localAFD.getLength());
                mediaPlayer2.prepare();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing here is possible because MediaPlayer does not need the descriptor to
                    // stay open once setDataSource has returned.
                    localAFD.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mediaPlayer2.start();
        }
    }

    public static void initMediaplayer() {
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
    
    public static void initEnMediaplayer() {
        EnidList = new ArrayList<Integer>();
        String packName = MyApplication.getInstance().getPackageName();
        
        EnidList.add(R.raw.speed);

        String audioName = "s_";
        // getIdentifier returns 0 for a missing name, so a missing clip still takes its slot and
        // index n stays aligned with s_n.
        for (int i = 1; i < 331; i ++) {
        	String audioName1 = audioName + i;
        	int audioResID = MyApplication.getInstance().getResources().getIdentifier(audioName1, "raw", packName);
        	EnidList.add(audioResID);
        }
        
    }
}
