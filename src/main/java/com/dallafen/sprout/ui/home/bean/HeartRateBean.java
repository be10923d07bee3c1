/*
 * Holds one sample of three integer readings: a heart rate, a toco wave value and beatZd, set
 * through the constructor or the setters.
 */
package com.dallafen.sprout.ui.home.bean;

public class HeartRateBean {

    private int heartRate;
    /**
     * beatZd stays 0 when the no-arg constructor is used.
     */
    private int beatZd = 0;
    private int tocoWave;

    public HeartRateBean() {
    }

    /**
     * The arguments come in the order heartRate, tocoWave, beatZd, which differs from the order of
     * the fields.
     */
    public HeartRateBean(int heartRate, int tocoWave, int beatZd) {
        this.heartRate = heartRate;
        this.tocoWave = tocoWave;
        this.beatZd = beatZd;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }


    public int getBeatZd() {
        return beatZd;
    }

    public void setBeatZd(int beatZd) {
        this.beatZd = beatZd;
    }

    public int getTocoWave() {
        return tocoWave;
    }

    public void setTocoWave(int tocoWave) {
        this.tocoWave = tocoWave;
    }

    @Override
    public String toString() {
        // Only heartRate is printed, under the label FhrBean.
        return "FhrBean{" +
                "heartRate=" + heartRate +
                '}';
    }
}
