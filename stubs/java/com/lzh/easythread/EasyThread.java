// Stand-in for EasyThread (com.lzh.easythread), not the real library: only the members the app calls.
package com.lzh.easythread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on its own worker thread. The callback set with {@link #setCallback(Callback)} is
 * attached to the next {@link #execute(Runnable)} and told, on the main thread, when that task
 * starts and when it completed or failed.
 */
public final class EasyThread {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "EasyThread-single");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mDeliver = new Handler(Looper.getMainLooper());
    private Callback mNextCallback;

    private EasyThread() {
    }

    /**
     * The callback for the next task given to {@link #execute(Runnable)}.
     */
    public EasyThread setCallback(Callback callback) {
        mNextCallback = callback;
        return this;
    }

    /**
     * Queues the task on the worker thread.
     */
    public void execute(final Runnable runnable) {
        // If no callback was set, this stub still calls it, and the posted call throws
        // NullPointerException on the main thread; EasyThread skips the callbacks when none is
        // given.
        final Callback callback = mNextCallback;
        mNextCallback = null;
        mExecutor.execute(() -> {
            final String name = Thread.currentThread().getName();
            mDeliver.post(() -> callback.onStart(name));
            try {
                runnable.run();
                mDeliver.post(() -> callback.onCompleted(name));
            } catch (final Throwable t) {
                mDeliver.post(() -> callback.onError(name, t));
            }
        });
    }

    public static final class Builder {
        private Builder() {
        }

        /** One worker thread: tasks run one after another. */
        public static Builder createSingle() {
            return new Builder();
        }

        public EasyThread build() {
            return new EasyThread();
        }
    }
}
