// Stand-in for the doppler's SDK (com.taltavel.lmtpdecorder), not the real one: its decoder, with a frame format of its own.
package com.taltavel.lmtpdecorder;

import com.taltavel.lmtpdecorder.data.FhrData;

/**
 * Turns the byte stream the device sends (over the SPP socket or as BLE notifications) into
 * readings ({@link FhrData}) and 16-bit audio samples.
 *
 * <pre>
 * Frame format (this stand-in's own; multi-byte values little-endian):
 *
 *   offset  size  field
 *   0       2     sync       0xA5 0x5A
 *   2       1     type       0x01 = reading, 0x02 = audio (other types are skipped)
 *   3       2     N          payload length in bytes, unsigned, 0..MAX_PAYLOAD (2048)
 *   5       N     payload
 *   5+N     1     checksum   (type + N_lo + N_hi + every payload byte) &amp; 0xFF
 *
 *   reading payload (N &gt;= 3): [0] fhr1 bpm, unsigned (0 = no signal)
 *                             [1] toco, unsigned
 *                             [2] fmFlag (1 = fetal movement mark, 0 = none)
 *                             further bytes are ignored
 *   audio payload:            N / 2 signed 16-bit samples, mono, SAMPLE_RATE (8000) Hz;
 *                             an odd last byte is ignored
 *
 * Example, a reading of fhr1 140, toco 20, no mark:
 *   A5 5A 01 03 00 8C 14 00 A4      (A4 = 01 + 03 + 00 + 8C + 14 + 00)
 * </pre>
 *
 * Frames may be split or joined across blocks in any way; the decoder keeps the unfinished
 * remainder for the next block. Bytes before a sync, and a frame with a bad checksum or a length
 * over MAX_PAYLOAD, are dropped: the decoder moves on one byte and looks for the next sync.
 * The listener is called on the thread that calls {@link #decode}.
 */
public class LmtpDecoder {

    /** audio sample rate of the device, Hz (mono, 16-bit) */
    public static final int SAMPLE_RATE = 8000;
    private static final int SYNC1 = 0xA5;
    private static final int SYNC2 = 0x5A;
    private static final int HEADER_SIZE = 5;
    private static final int MAX_PAYLOAD = 2048;

    public interface Listener {
        /** one reading from the device */
        void onFhrData(FhrData data);

        /** count 16-bit samples of heart sound (samples belongs to the listener) */
        void onAudio(short[] samples, int count);
    }

    private final Listener listener;
    private byte[] buf = new byte[4 * 1024];
    private int len = 0;

    public LmtpDecoder(Listener listener) {
        this.listener = listener;
    }

    /** drops any unfinished frame (for a new connection) */
    public synchronized void reset() {
        len = 0;
    }

    /** decodes one block as read from the device */
    public synchronized void decode(byte[] block, int offset, int length) {
        if (len + length > buf.length) {
            byte[] bigger = new byte[Math.max(buf.length * 2, len + length)];
            System.arraycopy(buf, 0, bigger, 0, len);
            buf = bigger;
        }
        System.arraycopy(block, offset, buf, len, length);
        len += length;
        parse();
    }

    private void parse() {
        int pos = 0;
        while (true) {
            while (pos + 1 < len && !(u(buf[pos]) == SYNC1 && u(buf[pos + 1]) == SYNC2)) {
                pos++;
            }
            if (pos == len - 1 && u(buf[pos]) != SYNC1) {
                pos = len;
            }
            if (len - pos < HEADER_SIZE) {
                break;
            }
            int type = u(buf[pos + 2]);
            int n = u(buf[pos + 3]) | (u(buf[pos + 4]) << 8);
            if (n > MAX_PAYLOAD) {
                pos++;
                continue;
            }
            if (len - pos < HEADER_SIZE + n + 1) {
                break;
            }
            int sum = type + u(buf[pos + 3]) + u(buf[pos + 4]);
            for (int i = 0; i < n; i++) {
                sum += u(buf[pos + HEADER_SIZE + i]);
            }
            if ((sum & 0xFF) != u(buf[pos + HEADER_SIZE + n])) {
                pos++;
                continue;
            }
            dispatch(type, pos + HEADER_SIZE, n);
            pos += HEADER_SIZE + n + 1;
        }
        if (pos > 0) {
            System.arraycopy(buf, pos, buf, 0, len - pos);
            len -= pos;
        }
    }

    private void dispatch(int type, int start, int n) {
        if (type == 0x01 && n >= 3) {
            listener.onFhrData(new FhrData(u(buf[start]), u(buf[start + 1]), u(buf[start + 2])));
        } else if (type == 0x02 && n >= 2) {
            int count = n / 2;
            short[] samples = new short[count];
            for (int i = 0; i < count; i++) {
                samples[i] = (short) (u(buf[start + 2 * i]) | (buf[start + 2 * i + 1] << 8));
            }
            listener.onAudio(samples, count);
        }
    }

    private static int u(byte b) {
        return b & 0xFF;
    }
}
