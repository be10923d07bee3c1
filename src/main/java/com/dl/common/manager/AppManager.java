/*
 * Keeps a process-wide list of open activities behind a lazily created singleton. Every list
 * method is synchronized on the instance, so the page base classes' add and remove calls cannot
 * interleave with the bulk finish methods.
 */
package com.dl.common.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity 栈管理（单例）。
 * 页面基类在 onCreate 中 addActivity(this)、在 onDestroy 中 removeActivity(this)，
 * 这样 finishAllActivity（退出应用）和 removeActivityByName（关闭指定页面）才能作用到所有已打开的页面。
 */
public class AppManager {

    /**
     * volatile lets the double-checked getInstance see a fully built instance without taking the
     * lock on every call.
     */
    private static volatile AppManager instance;

    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加 Activity 到栈顶
     */
    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除（不关闭），页面销毁时调用
     */
    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭类名（Class.getName()）为 className 的所有 Activity 并移出栈
     */
    public synchronized void removeActivityByName(String className) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (className.equals(activity.getClass().getName())) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping. When the activity's onDestroy later calls removeActivity, the entry is
                // already gone and that removal does nothing.
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 关闭栈中所有 Activity（退出应用）
     */
    public synchronized void finishAllActivity() {
        // The list is copied and cleared first, so removeActivity calls made from onDestroy find
        // nothing to remove. Activities are finished from the newest back to the oldest.
        List<Activity> all = new ArrayList<>(activityStack);
        activityStack.clear();
        for (int i = all.size() - 1; i >= 0; i--) {
            all.get(i).finish();
        }
    }
}
