/*
 * Plain data holder for the per-session curve file. Its field names match the JSON keys, so Gson
 * can map them in both directions without annotations.
 */
package com.dallafen.sprout.ui.home.bean;

import java.util.List;

/**
 * func:一次监护的曲线数据，保存为 <fName>_fhr.json（Gson 按字段名读写）
 * JSON: {"tlong":秒数,"begindate":毫秒,"key":{},"data":[...]}
 * data 每 500ms 一组 10 个值：[0]心率 [3]宫缩 [6]胎动标记，其余为 0
 */
public class HeartFileBean {

    /**
     * 监护时长（秒）
     */
    private long tlong;
    /**
     * 保存时间（毫秒）
     */
    private long begindate;
    private KeyBean key;
    private List<Integer> data;

    public long getTlong() {
        return tlong;
    }

    public void setTlong(long tlong) {
        this.tlong = tlong;
    }

    public void setBegindate(long begindate) {
        this.begindate = begindate;
    }

    public void setKey(KeyBean key) {
        this.key = key;
    }

    /**
     * Returns the list itself, so changes made through it alter the bean.
     */
    public List<Integer> getData() {
        return data;
    }

    public void setData(List<Integer> data) {
        this.data = data;
    }

    /**
     * Has no fields, so key serialises as an empty JSON object.
     */
    public static class KeyBean {
    }
}
