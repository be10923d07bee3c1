// Stand-in for BGABaseAdapter's BGADivider (cn.bingoogolapple.baseadapter), not the real library: only the members the app calls.
package cn.bingoogolapple.baseadapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView divider: a band of one colour and size under each row but the last (vertical lists).
 */
public class BGADivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private int mSizeDp = 1;

    private BGADivider() {
    }

    /**
     * A divider drawn as a plain coloured band.
     */
    public static BGADivider newShapeDivider() {
        return new BGADivider();
    }

    /**
     * @param color a colour value (the app passes isSrcColor true)
     */
    public BGADivider setColor(int color, boolean isSrcColor) {
        mPaint.setColor(color);
        return this;
    }

    public BGADivider setSizeDp(int sizeDp) {
        mSizeDp = sizeDp;
        return this;
    }

    private int sizePx(RecyclerView parent) {
        return Math.round(mSizeDp * parent.getResources().getDisplayMetrics().density);
    }

    private static boolean isLast(View view, RecyclerView parent) {
        return parent.getChildAdapterPosition(view) >= parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : sizePx(parent));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int size = sizePx(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isLast(child, parent)) {
                float top = child.getBottom() + child.getTranslationY();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, mPaint);
            }
        }
    }
}
