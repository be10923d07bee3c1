/*
 * Builds the app's common dialogs. Three plain factories fill in DialogNormal, DialogSingle and
 * DialogInput and return them unshown. buildLoading and dismiss share the static sLoading, so only
 * one loading dialog is referenced at a time. uploadPhoto shows a bottom sheet whose camera and
 * gallery rows each close the sheet, set compression on the given TakePhoto and then start capture
 * or gallery picking. The two private BaseDialog subclasses only set width, gravity and cancel
 * rules before inflating their layouts.
 */
package com.dl.common.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.dl.common.widget.dialog.BaseDialog;
import com.dl.common.widget.dialog.DialogInput;
import com.dl.common.widget.dialog.DialogNormal;
import com.dl.common.widget.dialog.DialogSingle;
import com.dallafen.sprout.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;

/**
 * Builders of the library's dialogs, the shared loading dialog and the photo source chooser.
 * Dialogs from build* are returned unshown; the caller sets listeners and calls show().
 */
public class DialogUtil {
    /**
     * uploadPhoto mode that also offers the camera; any other value offers the gallery only.
     */
    public static final int PHOTO_CAMERA_AND_GALLERY = 1;
    /**
     * Compressed photos are at most this many bytes and this many pixels on the long side.
     */
    private static final int PHOTO_MAX_SIZE = 200 * 1024;
    private static final int PHOTO_MAX_PIXEL = 800;

    /**
     * The loading dialog on screen, if any; one at a time for the whole app.
     */
    private static BaseDialog sLoading;

    private DialogUtil() {
    }

    /**
     * Two-button confirm dialog (cancel closes it).
     */
    public static DialogNormal buildDialogNormal(Context context, String title, String content) {
        DialogNormal dialog = new DialogNormal(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        return dialog;
    }

    /**
     * One-button dialog.
     */
    public static DialogSingle buildDialogSingle(Context context, String title, String content) {
        DialogSingle dialog = new DialogSingle(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        return dialog;
    }

    /**
     * Input dialog prefilled with content; type is one of DialogInput.TYPE_* (hint, length and
     * line mode follow it).
     */
    public static DialogInput buildInputDialog(Context context, String title, String content, int type) {
        DialogInput dialog = new DialogInput(context);
        dialog.setTitle(title);
        // The type is set before the content because TextView.setText runs new text through the
        // current input filters, so a prefilled text longer than the field's limit is cut to 30 or
        // 100 characters.
        dialog.setType(type);
        dialog.setContent(content);
        return dialog;
    }

    /**
     * Shows the modal loading dialog over the given screen until {@link #dismiss()}. Back closes
     * it, a touch outside does not. A loading dialog already showing is closed first.
     */
    public static void buildLoading(Context context) {
        // Closing the previous dialog first keeps sLoading pointing at the one on screen;
        // otherwise the old dialog would stay open with nothing left to dismiss it.
        dismiss();
        sLoading = new LoadingDialog(context);
        sLoading.show();
    }

    /**
     * Closes the loading dialog, if one is showing.
     */
    public static void dismiss() {
        // The field is cleared before dismiss() so that repeated calls do nothing. A dialog closed
        // by Back still sits in sLoading until the next call here, and dismissing a Dialog that is
        // no longer showing has no effect.
        BaseDialog dialog = sLoading;
        sLoading = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Lets the user choose where the photo comes from: the gallery, and with
     * {@link #PHOTO_CAMERA_AND_GALLERY} the camera too. The choice goes to takePhoto with
     * compression on, so the result's image carries a compressed path; TakePhoto then reports to
     * the activity's takeSuccess / takeFail / takeCancel.
     */
    public static void uploadPhoto(Activity activity, TakePhoto takePhoto, int type) {
        // Only type 1 keeps the camera row; 0 or any other value hides it, leaving gallery and
        // cancel.
        PhotoDialog dialog = new PhotoDialog(activity, type == PHOTO_CAMERA_AND_GALLERY);
        // Compression is set again on every pick, so each result from this TakePhoto instance uses
        // these limits. The sheet is dismissed before TakePhoto launches its picker.
        dialog.setOnCameraListener(v -> {
            dialog.dismiss();
            enableCompress(takePhoto);
            // No output Uri: the camera hands back its picture in the result (a file:// Uri may not
            // leave the app on API 24+), and TakePhoto saves and compresses it.
            takePhoto.onPickFromCapture(null);
        });
        dialog.setOnGalleryListener(v -> {
            dialog.dismiss();
            enableCompress(takePhoto);
            takePhoto.onPickFromGallery();
        });
        dialog.show();
    }

    /**
     * The limits are 200 * 1024 = 204800 bytes and 800 px. The false passed to onEnableCompress
     * tells TakePhoto not to show its own progress dialog while compressing.
     */
    private static void enableCompress(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(PHOTO_MAX_SIZE)
                .setMaxPixel(PHOTO_MAX_PIXEL)
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * Small dark card with a spinner and "加载中...".
     */
    private static class LoadingDialog extends BaseDialog {
        LoadingDialog(@NonNull Context context) {
            super(context);
            // A scale of 0 makes BaseDialog.show() use WRAP_CONTENT, so the card keeps its
            // layout's size instead of taking 80% of the screen width.
            setWidthScale(0);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            setContentView(LayoutInflater.from(context).inflate(R.layout.common_dialog_loading, null));
        }
    }

    /**
     * Bottom sheet: camera (optional), gallery, cancel.
     */
    private static class PhotoDialog extends BaseDialog {
        private final View mCamera, mGallery;

        PhotoDialog(@NonNull Context context, boolean withCamera) {
            super(context);
            // With 0.94 of the screen width and BOTTOM gravity, the dialog sits as a sheet along
            // the bottom edge. Unlike the BaseDialog default, a touch outside closes it.
            setWidthScale(0.94f);
            setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_photo, null);
            mCamera = view.findViewById(R.id.common_tv_camera);
            mGallery = view.findViewById(R.id.common_tv_gallery);
            // Both the camera row and its divider become GONE, so they take no space in the sheet.
            if (!withCamera) {
                mCamera.setVisibility(View.GONE);
                view.findViewById(R.id.common_line_camera).setVisibility(View.GONE);
            }
            // Cancel only closes the sheet; TakePhoto is never called, so no result reaches the
            // activity.
            view.findViewById(R.id.common_tv_cancel).setOnClickListener(v -> dismiss());
            setContentView(view);
        }

        /**
         * The camera and gallery rows have no click listener until uploadPhoto sets one, and the
         * listener itself must dismiss the sheet.
         */
        void setOnCameraListener(View.OnClickListener listener) {
            mCamera.setOnClickListener(listener);
        }

        void setOnGalleryListener(View.OnClickListener listener) {
            mGallery.setOnClickListener(listener);
        }
    }
}
