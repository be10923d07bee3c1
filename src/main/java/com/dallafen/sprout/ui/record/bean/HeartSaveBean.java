/*
 * Holds one row of HEART_SAVE_BEAN. On insert and update, HeartSaveBeanDao binds its getters into
 * statements. On reading, the DAO rebuilds it from cursors through the seven-argument constructor
 * or the setters. Every field but id is plain text, so numbers such as average and moveCount are
 * stored and read as strings and parsed by whoever shows them.
 */
package com.dallafen.sprout.ui.record.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地保存的、尚未上传的一次胎心监护记录 (one row per recording; the files <fName>_fhr.json and
 * <fName>.mp3 live in FileUtil.DATA_FILE_PATH).
 * greenDAO entity; the DAO classes beside it are written by hand in the generator's style, so the
 * constructor keeps the field order (id, mobile, fName, time, average, date, moveCount).
 */
@Entity
public class HeartSaveBean {
    /**
     * null on insert, so SQLite assigns the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * 登录用户的手机号，用来区分用户
     */
    private String mobile;
    /**
     * 文件名(不含后缀)
     */
    private String fName;
    /**
     * 监护时长，TimeUtil.sToTime 的格式
     */
    private String time;
    /**
     * 平均胎心率
     */
    private String average;
    /**
     * 保存日期
     */
    private String date;
    /**
     * 胎动次数
     */
    private String moveCount;

    /**
     * readEntity passes the cursor columns in exactly this order. Six parameters are String, so
     * reordering them would swap stored values without any compile error.
     */
    public HeartSaveBean(Long id, String mobile, String fName, String time, String average,
            String date, String moveCount) {
        this.id = id;
        this.mobile = mobile;
        this.fName = fName;
        this.time = time;
        this.average = average;
        this.date = date;
        this.moveCount = moveCount;
    }

    /**
     * Leaves every field null, including id, so inserting such an object gets a new key.
     */
    public HeartSaveBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFName() {
        return this.fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAverage() {
        return this.average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoveCount() {
        return this.moveCount;
    }

    public void setMoveCount(String moveCount) {
        this.moveCount = moveCount;
    }

    /**
     * Lists all seven fields; a null value appears as the text null.
     */
    @Override
    public String toString() {
        return "HeartSaveBean{" +
                "id=" + id +
                ", mobile='" + mobile + '\'' +
                ", fName='" + fName + '\'' +
                ", time='" + time + '\'' +
                ", average='" + average + '\'' +
                ", date='" + date + '\'' +
                ", moveCount='" + moveCount + '\'' +
                '}';
    }
}
