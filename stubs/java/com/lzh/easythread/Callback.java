// Stand-in for EasyThread's Callback (com.lzh.easythread), not the real library: only the members the app calls.
package com.lzh.easythread;

/**
 * Progress of one task run by {@link EasyThread}; every call arrives on the main thread.
 * threadName names the worker thread that ran the task.
 */
public interface Callback {
    void onStart(String threadName);

    void onCompleted(String threadName);

    void onError(String threadName, Throwable t);
}
