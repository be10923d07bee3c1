// Stand-in for TakePhoto's TImage (com.jph.takephoto), not the real library: only the members the app calls.
package com.jph.takephoto.model;

/**
 * One taken or picked photo: the kept copy of the original and its compressed JPEG.
 */
public class TImage {
    private final String originalPath;
    private String compressPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /** The compressed JPEG file, or null if the photo was not compressed. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
