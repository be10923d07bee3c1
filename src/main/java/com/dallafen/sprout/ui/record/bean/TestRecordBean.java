/*
 * Holds the record-detail answer with its code and msg beside the two file paths, so the caller
 * reads the paths only after checking code.
 */
package com.dallafen.sprout.ui.record.bean;

/**
 * The whole answer of api/pdrecord/selectrecordByIdFormove (not wrapped in BaseDataModel): the
 * caller checks code itself. The file paths are relative to the media host.
 */
public class TestRecordBean {

    /**
     * Kept as text, so callers compare it as a string.
     */
    private String code;
    private String msg;
    /**
     * Audio of the record (.mp3 or .wav).
     */
    private String audio_file;
    /**
     * The record's curve data (_fhr.json).
     */
    private String fetal_file;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAudio_file() {
        return audio_file;
    }

    public String getFetal_file() {
        return fetal_file;
    }
}
