// Stand-in for TakePhoto's TakePhoto interface (com.jph.takephoto), not the real library: only the members the app calls.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

/**
 * Takes a photo with the camera or picks one from the gallery, keeps a copy and compresses it;
 * the outcome goes to the {@link TakeResultListener}. The host activity hands it its
 * onCreate / onSaveInstanceState / onActivityResult calls.
 */
public interface TakePhoto {

    /** Lets the user pick an image (gallery / documents). */
    void onPickFromGallery();

    /** Takes a photo with the camera (outPutUri: the app passes null). */
    void onPickFromCapture(Uri outPutUri);

    /** How photos are compressed (compression is always on; this sets its limits). */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Told on the main thread how a take or pick ended. */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
