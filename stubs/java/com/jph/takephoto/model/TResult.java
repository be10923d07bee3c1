// Stand-in for TakePhoto's TResult (com.jph.takephoto), not the real library: only the members the app calls.
package com.jph.takephoto.model;

/**
 * What a take or pick produced.
 */
public class TResult {
    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    /** The photo, or null if there is none. */
    public TImage getImage() {
        return image;
    }
}
