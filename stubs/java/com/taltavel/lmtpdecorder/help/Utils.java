// Stand-in for the doppler's SDK (com.taltavel.lmtpdecorder), not the real one: only what the app calls.
package com.taltavel.lmtpdecorder.help;

import android.os.Environment;

import java.io.File;

public class Utils {

    /** the SDK's own default folder for recordings, under external storage (not created here) */
    private static final String RECORD_DIR_NAME = "lmtpdecorder" + File.separator + "record";

    private Utils() {
    }

    /**
     * Default recording folder: &lt;external storage&gt;/lmtpdecorder/record. FileRecord16 keeps it
     * but writes to the folder its caller passes.
     */
    public static File getRecordFilePath() {
        return new File(Environment.getExternalStorageDirectory(), RECORD_DIR_NAME);
    }
}
