/*
 * Lazily creates one shared executor with three fixed threads. getThreadPool is synchronized, so
 * concurrent first calls still create one instance, and tasks beyond three wait in the executor's
 * queue.
 */
package com.example.kulangxiaoyu.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用共用的线程池（后台的网络请求等）
 */
public class ThreadPool {

    private static ThreadPool threadPool;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private ThreadPool() {
    }

    public static synchronized ThreadPool getThreadPool() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
