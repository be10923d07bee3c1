/*
 * Converts between seconds and clock strings, parses and reformats date strings, and builds
 * countdowns for buttons. All date parsing goes through the private parse helper, which returns
 * null on empty or unparsable input. Each public caller picks its own fallback for null: 0, an
 * empty string, or the input unchanged. A new SimpleDateFormat is created on every call, so no
 * formatter is shared between threads.
 */
package com.dl.common.utils;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关
 */
public class TimeUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 秒数转成计时显示 "mm:ss"，分钟不满两位补 0、超过 59 继续累加：
     * 0 -> "00:00"，750 -> "12:30"，3600 -> "60:00"
     */
    public static String sToTime(int seconds) {
        int minutes = seconds / 60;
        int s = seconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, s);
    }

    /**
     * sToTime 的逆运算："mm:ss" -> 秒数（"12:30" -> 750）；
     * 也接受 "hh:mm:ss"（"01:02:03" -> 3723）和纯秒数（"750" -> 750，"750.0" -> 750）。
     * 空值或无法解析时返回 0
     */
    public static int timeToS(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String t = time.trim();
        try {
            if (!t.contains(":")) {
                // With no colon, the whole string is seconds. The double parse accepts a decimal
                // and the cast drops the fraction, so "90.9" gives 90.
                return (int) Double.parseDouble(t);
            }
            String[] parts = t.split(":");
            int total = 0;
            for (String part : parts) {
                String p = part.trim();
                // Each part multiplies the running total by 60 before adding, so any number of
                // parts works: "1:2:3" gives (1*60+2)*60+3 = 3723. An empty leading part counts as
                // 0, so ":30" gives 30.
                total = total * 60 + (p.isEmpty() ? 0 : Integer.parseInt(p));
            }
            return total;
        } catch (NumberFormatException e) {
            LogUtil.e("timeToS: " + time);
            return 0;
        }
    }

    /**
     * 当前时间与 endTime（"yyyy-MM-dd HH:mm:ss"）相差的毫秒数：当前时间 - endTime。
     * 小于 0 表示还没到 endTime；endTime 为空或无法解析时返回 0
     */
    public static long getInterval(String endTime) {
        Date end = parse(endTime, DEFAULT_PATTERN);
        if (end == null) {
            return 0;
        }
        // If endTime was one minute ago, the result is about 60000; if endTime is an hour ahead,
        // it is about -3600000.
        return System.currentTimeMillis() - end.getTime();
    }

    /**
     * 当前时间，"yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentTimeInString() {
        // The time is formatted in the device's default time zone. Locale.CHINA only chooses the
        // symbols, and this pattern uses digits only.
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 时间格式转换：按 fromPattern 解析 value，再按 toPattern 输出，
     * 如 ("2020-03-05 14:00:00", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd") -> "2020/03/05"。
     * value 为空返回 ""，无法解析时原样返回
     */
    public static String timeFormat(String value, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        Date date = parse(value, fromPattern);
        if (date == null) {
            return value;
        }
        return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
    }

    private static Date parse(String value, String pattern) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing: "2020-13-01 00:00:00" parses as 2021-01-01.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 获取验证码按钮的倒计时：每 intervalMs 把按钮文字改成剩余秒数（如 "60s"），倒计时中按钮不可用；
     * 结束后恢复原来的文字并可以再次点击。调用方负责 start()，页面销毁时 cancel()
     */
    public static CountDownTimer countDown(final TextView textView, long totalMs, long intervalMs) {
        // The label is captured when the timer is built, so onFinish restores the text the view
        // had at that moment.
        final CharSequence originalText = textView.getText();
        return new CountDownTimer(totalMs, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setEnabled(false);
                // The remaining time is rounded up, so the first tick of a 60000 ms timer shows
                // "60s" and 100 ms left still shows "1s".
                textView.setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(originalText);
            }
        };
    }
}
