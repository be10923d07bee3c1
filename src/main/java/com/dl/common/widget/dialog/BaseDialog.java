/*
 * Sets the shared dialog style and sizes the window each time the dialog is shown. Subclasses
 * change the width share and gravity through the protected setters before show(). show() applies
 * them to the window attributes after super.show().
 */
package com.dl.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dallafen.sprout.R;

/**
 * Base of the library's dialogs: a floating window without title on a transparent background
 * (the content layout draws its own card), centred and 80% of the screen width.
 * Subclasses inflate their view and pass it to {@link #setContentView(android.view.View)}.
 */
public class BaseDialog extends Dialog {
    /**
     * Share of the screen width the dialog takes; see {@link #setWidthScale(float)}.
     */
    private float mWidthScale = 0.8f;
    private int mGravity = Gravity.CENTER;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        // Off by default; subclasses such as the photo sheet turn it back on.
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param scale share of the screen width (0..1]; 0 or less keeps the content's own width
     */
    protected void setWidthScale(float scale) {
        mWidthScale = scale;
    }

    protected void setGravity(int gravity) {
        mGravity = gravity;
    }

    @Override
    public void show() {
        // The window is sized after super.show() and again on every show, so a scale or gravity
        // changed before a later show() takes effect.
        super.show();
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // On a 1080 px wide screen, the default 0.8 gives 864 px and 0.94 gives 1015 px.
        lp.width = mWidthScale > 0 ? (int) (dm.widthPixels * mWidthScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = mGravity;
        window.setAttributes(lp);
    }
}
