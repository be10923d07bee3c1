/*
 * A started-only service with no work of its own. It returns START_STICKY so Android recreates it
 * after killing it, and returns null from onBind so it can never be bound.
 */
package com.dallafen.sprout.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推用户自定义推送服务 (the Service class handed to PushManager.initialize; the push stand-in
 * starts it). It keeps the push process alive and offers no binding.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // 被系统回收后重新启动
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // started only, never bound
        return null;
    }
}
