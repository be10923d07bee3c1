/*
 * Carries one row of the uploaded-record list to the record tab and, serialized whole, to the
 * reply screen. Fields are private with getters only, so values come from deserializing the server
 * answer or the Intent extra. All of them are text, including numbers such as heartRate and
 * audiolong.
 */
package com.dallafen.sprout.ui.record.bean;

import java.io.Serializable;

/**
 * One uploaded monitoring record of the list api/record/getHeartMonitoringList, with the doctor's
 * reply when there is one. Serializable because it travels as the "bean" extra to ReplyActivity.
 */
public class RecordListBean implements Serializable {

    /**
     * Kept fixed so that a serialized copy still reads back after fields are added or removed;
     * changing it makes older copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Record id, the argument of the detail request.
     */
    private String monitorid;
    /**
     * Average heart rate.
     */
    private String heartRate;
    /**
     * Length of the recording in seconds.
     */
    private String audiolong;
    private String uploadtime;
    private String fetalMovement;
    /**
     * The user's question and its date.
     */
    private String course;
    private String createDate;
    /**
     * The doctor's answer, its date, the doctor's name and picture.
     */
    private String contents;
    private String bdate;
    private String pname;
    private String doctorimg;

    public String getMonitorid() {
        return monitorid;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getAudiolong() {
        return audiolong;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public String getFetalMovement() {
        return fetalMovement;
    }

    public String getCourse() {
        return course;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getContents() {
        return contents;
    }

    public String getBdate() {
        return bdate;
    }

    public String getPname() {
        return pname;
    }

    public String getDoctorimg() {
        return doctorimg;
    }
}
