/*
 * Builds a once-per-second countdown stream whose values arrive on the Android main thread.
 */
package com.example.kulangxiaoyu.step.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * 倒计时：每秒发出剩余秒数 time, time-1, … 0，然后结束；在主线程回调
 */
public class RxCountDown {

    public static Observable<Integer> countdown(int time) {
        // A negative time is clamped to 0, which emits a single 0 at once and then completes.
        final int countTime = Math.max(time, 0);
        // interval starts at 0 with no delay, so time 3 emits 3, 2, 1 and 0 at about 0, 1, 2 and 3
        // seconds. take(countTime + 1) ends the stream after 0. To stop early, subscribers must
        // dispose.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long increaseTime) {
                        return countTime - increaseTime.intValue();
                    }
                })
                .take(countTime + 1)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
