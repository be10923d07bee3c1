// Stand-in for TakePhoto's TResult (com.jph.takephoto), not the real library: only the members the app calls.
package com.jph.takephoto.model;

/**
 * What a take or pick produced.
 */
public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    /** The photo, or null if there is none. */
    public TImage getImage() {
        return image;
    }
}
