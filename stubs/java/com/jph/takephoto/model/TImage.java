// Stand-in for TakePhoto's TImage (com.jph.takephoto), not the real library: only the members the app calls.
package com.jph.takephoto.model;

/**
 * One taken or picked photo: its compressed JPEG.
 */
public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The compressed JPEG file. */
    public String getCompressPath() {
        return compressPath;
    }
}
