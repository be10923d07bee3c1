// Stand-in for TakePhoto's CompressConfig (com.jph.takephoto), not the real library: only the members the app calls.
package com.jph.takephoto.compress;

/**
 * How {@link com.jph.takephoto.app.TakePhoto} compresses a taken or picked photo: the longest side
 * is scaled down to at most maxPixel, then JPEG quality is lowered until the file is at most
 * maxSize bytes (or the lowest quality is reached).
 */
public class CompressConfig {
    private static final int DEFAULT_MAX_SIZE = 100 * 1024;
    private static final int DEFAULT_MAX_PIXEL = 1200;

    private final int maxSize;
    private final int maxPixel;

    private CompressConfig(int maxSize, int maxPixel) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
    }

    /** Largest file size in bytes. */
    public int getMaxSize() {
        return maxSize;
    }

    /** Largest length of the longest side in pixels. */
    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private int maxSize = DEFAULT_MAX_SIZE;
        private int maxPixel = DEFAULT_MAX_PIXEL;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(maxSize, maxPixel);
        }
    }
}
