// Stand-in for the doppler's SDK (com.taltavel.lmtpdecorder), not the real one: only what FileRecord16 calls.
package com.taltavel.lmtpdecorder.record;

import com.taltavel.lmtpdecorder.LmtpDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The 44-byte header of a 16-bit PCM WAV file (RIFF/WAVE, "fmt " chunk of 16 bytes, "data" chunk),
 * mono at the device's {@link LmtpDecoder#SAMPLE_RATE}. writeFileHeader writes it over the first
 * 44 bytes of the file (the rest of the file is kept), so it can be written before the samples and
 * rewritten with the final size afterwards.
 */
public class WaveFileHeader16 {

    /** size of the PCM data in bytes */
    private int dataSize = 0;

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    private byte[] getHeader() {
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, 36 + dataSize);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);                      // fmt chunk size
        putShort(h, 20, 1);                     // PCM
        putShort(h, 22, 1);                     // mono
        putInt(h, 24, LmtpDecoder.SAMPLE_RATE);
        putInt(h, 28, LmtpDecoder.SAMPLE_RATE * 2); // byte rate
        putShort(h, 32, 2);                     // block align
        putShort(h, 34, 16);                    // bits per sample
        putAscii(h, 36, "data");
        putInt(h, 40, dataSize);
        return h;
    }

    /**
     * Writes the header at the start of the file (creating it when missing). Errors are logged,
     * not thrown: FileRecord16.finished calls this outside any try.
     */
    public void writeFileHeader(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.write(getHeader());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        putShort(b, off, v);
        putShort(b, off + 2, v >> 16);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
