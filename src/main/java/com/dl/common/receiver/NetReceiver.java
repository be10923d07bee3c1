/*
 * Each broadcast asks ConnectivityManager for the active network and compares the answer with
 * mLost, so repeated broadcasts in the same state show nothing. mLost starts false, so a first
 * broadcast received while connected shows nothing.
 */
package com.dl.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dl.common.utils.ToastUtil;

/**
 * Connectivity watcher, registered in code for "android.net.conn.CONNECTIVITY_CHANGE".
 * Warns when the network is lost, and once more when it is back after a loss.
 */
public class NetReceiver extends BroadcastReceiver {
    /**
     * True after a loss was reported, so only a return after a loss is announced.
     */
    private boolean mLost;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is kept in this instance only, so a newly created receiver starts as if the
        // network were connected.
        if (isConnected(context)) {
            if (mLost) {
                mLost = false;
                ToastUtil.normal("网络已连接");
            }
        } else if (!mLost) {
            mLost = true;
            ToastUtil.warn("网络连接已断开，请检查网络设置");
        }
    }

    private static boolean isConnected(Context context) {
        // The system service is looked up through the application context. A null active network
        // counts as disconnected.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
