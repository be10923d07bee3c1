// Stand-in for the doppler's SDK (com.taltavel.lmtpdecorder), not the real one: only what the app reads.
package com.taltavel.lmtpdecorder.data;

/**
 * One reading decoded from the device (see {@link com.taltavel.lmtpdecorder.LmtpDecoder}).
 */
public class FhrData {

    /** fetal heart rate, bpm (0 = no signal) */
    public int fhr1;
    /** uterine contraction (toco) value */
    public int toco;
    /** fetal movement mark: 1 = marked, 0 = none */
    public int fmFlag;

    public FhrData(int fhr1, int toco, int fmFlag) {
        this.fhr1 = fhr1;
        this.toco = toco;
        this.fmFlag = fmFlag;
    }
}
