// Stand-in for TakePhoto's TakePhotoImpl (com.jph.takephoto), not the real library: only the members the app calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@link TakePhoto} for an Activity. The picked image (or the camera's thumbnail, the "data" extra)
 * is kept in &lt;(external) cache&gt;/takephoto/ and compressed there to a JPEG on a worker thread;
 * then, on the main thread, the listener gets takeSuccess (compress path = the JPEG), takeFail, or
 * takeCancel.
 */
public class TakePhotoImpl implements TakePhoto {
    /** Request code of the gallery pick. */
    public static final int REQUEST_PICK = 0x7A01;
    private static final int REQUEST_CAPTURE = 0x7A02;

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TakePhoto-compress");
        thread.setDaemon(true);
        return thread;
    });

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * Compression is on from the start with these default limits, whereas TakePhotoImpl compresses
     * only after onEnableCompress has been called.
     */
    private CompressConfig mConfig = new CompressConfig.Builder().create();

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /** Nothing to restore: the camera's photo comes back in its result. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Nothing is saved here, unlike TakePhotoImpl, which keeps its output Uri and options in
     * outState so that a result can still be handled after the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /** showCompressDialog: this stand-in shows no dialog while compressing. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        mActivity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
    }

    /** outPutUri: the app passes null, the photo is the camera's thumbnail. */
    @Override
    public void onPickFromCapture(Uri outPutUri) {
        // outPutUri is ignored and no EXTRA_OUTPUT is set, so only the camera's small thumbnail
        // comes back; TakePhotoImpl has the camera write the full-size photo to that Uri.
        mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
        } else if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            process(data.getData(), null);
        } else if (requestCode == REQUEST_CAPTURE && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            process(null, (Bitmap) data.getExtras().get("data"));
        } else {
            mListener.takeFail(new TResult(null), "没有获取到图片");
        }
    }

    /** Keeps and compresses the photo off the main thread, then reports on it. */
    private void process(final Uri source, final Bitmap thumbnail) {
        final CompressConfig config = mConfig;
        WORKER.execute(() -> {
            String path = null;
            String error = null;
            try {
                path = compress(keepOriginal(source, thumbnail), config).getPath();
            } catch (IOException | RuntimeException e) {
                error = "图片处理失败: " + e.getMessage();
            }
            final TResult result = new TResult(path == null ? null : new TImage(path));
            final String message = error;
            mMain.post(() -> {
                if (message == null) {
                    mListener.takeSuccess(result);
                } else {
                    mListener.takeFail(result, message);
                }
            });
        });
    }

    private File newWorkFile(String prefix) {
        File base = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
        File dir = new File(base, "takephoto");
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.nanoTime() + ".jpg");
    }

    /** The saved camera thumbnail, or a copy of the picked image in the work directory. */
    private File keepOriginal(Uri source, Bitmap thumbnail) throws IOException {
        File copy = newWorkFile("original");
        try (OutputStream out = new FileOutputStream(copy)) {
            if (thumbnail != null) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                try (InputStream in = mActivity.getContentResolver().openInputStream(source)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        return copy;
    }

    /**
     * Scales the photo so its longest side is at most maxPixel and writes it as JPEG at the highest
     * quality that keeps it within maxSize bytes.
     */
    private File compress(File original, CompressConfig config) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= config.getMaxPixel()) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), decode);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > config.getMaxPixel()) {
            float scale = config.getMaxPixel() / (float) side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > config.getMaxSize() && quality >= 10);
        File target = newWorkFile("compress");
        try (OutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        return target;
    }
}
