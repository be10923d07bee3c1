// Stand-in for the doppler's SDK (com.taltavel.lmtpdecorder), not the real one: only what the app calls.
package com.taltavel.lmtpdecorder.help;

import android.os.Environment;

import java.io.File;

public class Utils {

    /**
     * Default recording folder: &lt;external storage&gt;/lmtpdecorder/record. FileRecord16 keeps it
     * but writes to the folder its caller passes.
     */
    public static File getRecordFilePath() {
        return new File(Environment.getExternalStorageDirectory(), "lmtpdecorder/record");
    }
}
