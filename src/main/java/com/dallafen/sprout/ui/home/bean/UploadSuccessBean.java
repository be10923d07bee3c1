/*
 * Carries two strings, audioFile and fetalFile, through plain getters and setters; both are null
 * until they are set.
 */
package com.dallafen.sprout.ui.home.bean;

public class UploadSuccessBean {

    private String audioFile;
    private String fetalFile;

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getFetalFile() {
        return fetalFile;
    }

    public void setFetalFile(String fetalFile) {
        this.fetalFile = fetalFile;
    }
}
