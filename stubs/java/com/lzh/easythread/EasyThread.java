// Stand-in for EasyThread (com.lzh.easythread), not the real library: only the members the app calls.
package com.lzh.easythread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks one after another on its own worker thread. The callback set with {@link #setCallback(Callback)} is
 * attached to the next {@link #execute(Runnable)} and told, on the main thread, when that task
 * starts and when it completed or failed.
 */
public final class EasyThread {
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

    private final ExecutorService mExecutor;
    private final Handler mDeliver = new Handler(Looper.getMainLooper());
    private Callback mNextCallback;

    private EasyThread(final String name) {
        final int pool = POOL_NUMBER.getAndIncrement();
        final AtomicInteger threadNumber = new AtomicInteger(1);
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, name + "-" + pool + "-" + threadNumber.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        };
        mExecutor = Executors.newSingleThreadExecutor(factory);
    }

    /**
     * The callback for the next task given to {@link #execute(Runnable)}.
     */
    public EasyThread setCallback(Callback callback) {
        synchronized (this) {
            mNextCallback = callback;
        }
        return this;
    }

    /**
     * Queues the task on the worker thread.
     */
    public void execute(final Runnable runnable) {
        final Callback callback;
        synchronized (this) {
            callback = mNextCallback;
            mNextCallback = null;
        }
        mExecutor.execute(() -> {
            final String name = Thread.currentThread().getName();
            if (callback != null) {
                mDeliver.post(() -> callback.onStart(name));
            }
            try {
                runnable.run();
                if (callback != null) {
                    mDeliver.post(() -> callback.onCompleted(name));
                }
            } catch (final Throwable t) {
                if (callback != null) {
                    mDeliver.post(() -> callback.onError(name, t));
                } else {
                    t.printStackTrace();
                }
            }
        });
    }

    public static final class Builder {
        private final String mName;

        private Builder(String name) {
            mName = name;
        }

        /** One worker thread: tasks run one after another. */
        public static Builder createSingle() {
            return new Builder("EasyThread-single");
        }

        public EasyThread build() {
            return new EasyThread(mName);
        }
    }
}
