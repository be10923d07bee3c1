// Stand-in for TakePhoto's TakePhotoImpl (com.jph.takephoto), not the real library: only the members the app calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link TakePhoto} for an Activity. The picked image is copied into &lt;(external) cache&gt;/takephoto/
 * and compressed there to a JPEG on a worker thread; then, on the main thread, the listener gets
 * takeSuccess (image: original = the copy, compress path = the JPEG), takeFail, or takeCancel.
 * Camera: a content: output Uri is handed to the camera; otherwise (null or file:) the camera's
 * thumbnail (the "data" extra) is saved to that file (or a cache file) and used.
 */
public class TakePhotoImpl implements TakePhoto {
    /** Request code of the gallery pick. */
    public static final int REQUEST_PICK = 0x7A01;
    /** Request code of the camera capture. */
    public static final int REQUEST_CAPTURE = 0x7A02;

    private static final String KEY_CAPTURE_URI = "takephoto_capture_uri";

    private static final AtomicInteger FILE_NUMBER = new AtomicInteger(1);
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TakePhoto-compress");
        thread.setDaemon(true);
        return thread;
    });

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private CompressConfig mConfig = CompressConfig.ofDefaultConfig();
    /** Where the camera's photo is to end up. */
    private Uri mCaptureUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCaptureUri = savedInstanceState.getParcelable(KEY_CAPTURE_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_CAPTURE_URI, mCaptureUri);
    }

    /** showCompressDialog: this stand-in shows no dialog while compressing. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mConfig = config == null ? CompressConfig.ofDefaultConfig() : config;
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, REQUEST_PICK, "没有可选择图片的应用");
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        mCaptureUri = outPutUri != null ? outPutUri : Uri.fromFile(newWorkFile("capture", "jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isContent(mCaptureUri)) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(intent, REQUEST_CAPTURE, "没有可用的相机");
    }

    private static boolean isContent(Uri uri) {
        return "content".equals(uri.getScheme());
    }

    private void start(Intent intent, int requestCode, String noAppMessage) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(TResult.of(null), noAppMessage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK) {
            if (resultCode != Activity.RESULT_OK) {
                mListener.takeCancel();
            } else if (data == null || data.getData() == null) {
                mListener.takeFail(TResult.of(null), "没有获取到图片");
            } else {
                process(data.getData(), null);
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            if (resultCode != Activity.RESULT_OK) {
                mListener.takeCancel();
            } else if (mCaptureUri == null) {
                mListener.takeFail(TResult.of(null), "没有获取到照片");
            } else if (isContent(mCaptureUri)) {
                process(mCaptureUri, null);
            } else {
                Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                if (thumbnail instanceof Bitmap) {
                    process(mCaptureUri, (Bitmap) thumbnail);
                } else {
                    mListener.takeFail(TResult.of(null), "没有获取到照片");
                }
            }
        }
    }

    /** Keeps and compresses the photo off the main thread, then reports on it. */
    private void process(final Uri source, final Bitmap thumbnail) {
        final CompressConfig config = mConfig;
        WORKER.execute(() -> {
            TImage image = null;
            String error = null;
            try {
                File original = keepOriginal(source, thumbnail);
                image = TImage.of(original.getPath());
                File compressed = compress(original, config);
                image.setCompressPath(compressed.getPath());
            } catch (IOException | RuntimeException e) {
                error = "图片处理失败: " + e.getMessage();
            }
            final TResult result = TResult.of(image);
            final String message = error;
            mMain.post(() -> {
                if (mActivity.isDestroyed()) {
                    return;
                }
                if (message == null) {
                    mListener.takeSuccess(result);
                } else {
                    mListener.takeFail(result, message);
                }
            });
        });
    }

    private File workDir() {
        File base = mActivity.getExternalCacheDir();
        if (base == null) {
            base = mActivity.getCacheDir();
        }
        File dir = new File(base, "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private File newWorkFile(String prefix, String extension) {
        return new File(workDir(), prefix + "_" + System.currentTimeMillis() + "_" + FILE_NUMBER.getAndIncrement() + "." + extension);
    }

    /** The saved camera thumbnail, or a copy of the picked / captured image in the work directory. */
    private File keepOriginal(Uri source, Bitmap thumbnail) throws IOException {
        if (thumbnail != null) {
            File target = "file".equals(source.getScheme()) ? new File(source.getPath()) : newWorkFile("capture", "jpg");
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(target)) {
                if (!thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IOException("thumbnail not written");
                }
            }
            return target;
        }
        File copy = newWorkFile("original", extensionOf(source));
        try (InputStream in = mActivity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("cannot read " + source);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return copy;
    }

    private String extensionOf(Uri source) {
        String type = null;
        try {
            type = mActivity.getContentResolver().getType(source);
        } catch (RuntimeException ignored) {
            // unknown provider: guess from the name
        }
        if (type != null && type.startsWith("image/")) {
            String ext = type.substring("image/".length());
            return "jpeg".equals(ext) ? "jpg" : ext;
        }
        String name = source.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "jpg";
    }

    /**
     * Scales the photo so its longest side is at most maxPixel, turns it upright (EXIF), and writes
     * it as JPEG at the highest quality that keeps it within maxSize bytes.
     */
    private File compress(File original, CompressConfig config) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image");
        }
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
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        int degrees = exifRotation(original);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > config.getMaxSize() && quality >= 10);
        bitmap.recycle();
        File target = newWorkFile("compress", "jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        return target;
    }

    private static int exifRotation(File file) {
        try {
            int orientation = new ExifInterface(file.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
