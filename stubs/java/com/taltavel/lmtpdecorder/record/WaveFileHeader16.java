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

    public static final int HEADER_SIZE = 44;
    public static final short BITS_PER_SAMPLE = 16;

    private int sampleRate = LmtpDecoder.SAMPLE_RATE;
    private short channels = 1;
    /** size of the PCM data in bytes */
    private int dataSize = 0;

    public WaveFileHeader16() {
    }

    public void setDataSize(int dataSize) {
        this.dataSize = Math.max(0, dataSize);
    }

    private byte[] getHeader() {
        int blockAlign = channels * BITS_PER_SAMPLE / 8;
        int byteRate = sampleRate * blockAlign;
        byte[] h = new byte[HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, 36 + dataSize);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);                 // fmt chunk size
        putShort(h, 20, (short) 1);        // PCM
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        putShort(h, 32, (short) blockAlign);
        putShort(h, 34, BITS_PER_SAMPLE);
        putAscii(h, 36, "data");
        putInt(h, 40, dataSize);
        return h;
    }

    /**
     * Writes the header at the start of the file (creating it when missing). Errors are logged,
     * not thrown: FileRecord16 calls this outside any try.
     */
    public void writeFileHeader(File file) {
        if (file == null) {
            return;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            raf.seek(0);
            raf.write(getHeader());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int off, short v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
