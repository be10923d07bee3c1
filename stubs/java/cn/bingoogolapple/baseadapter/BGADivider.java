// Stand-in for BGABaseAdapter's BGADivider (cn.bingoogolapple.baseadapter), not the real library: only the members the app calls.
package cn.bingoogolapple.baseadapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView divider: a band of one colour and size between consecutive rows (none after the
 * last). Vertical lists get horizontal bands, horizontal LinearLayoutManager lists vertical ones.
 */
public class BGADivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = 0xFFDEDEDE;
    private boolean mIsSrcColor = true;
    private int mSizeDp = 1;

    private BGADivider() {
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * A divider drawn as a plain coloured band.
     */
    public static BGADivider newShapeDivider() {
        return new BGADivider();
    }

    /**
     * @param color      a colour value when isSrcColor is true, else a colour resource id
     * @param isSrcColor whether color is already a colour value
     */
    public BGADivider setColor(int color, boolean isSrcColor) {
        mColor = color;
        mIsSrcColor = isSrcColor;
        return this;
    }

    public BGADivider setSizeDp(int sizeDp) {
        mSizeDp = sizeDp;
        return this;
    }

    private int sizePx(RecyclerView parent) {
        return Math.round(mSizeDp * parent.getResources().getDisplayMetrics().density);
    }

    private int colorOf(RecyclerView parent) {
        return mIsSrcColor ? mColor : ContextCompat.getColor(parent.getContext(), mColor);
    }

    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    private static boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (isHorizontal(parent)) {
            outRect.set(0, 0, sizePx(parent), 0);
        } else {
            outRect.set(0, 0, 0, sizePx(parent));
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int size = sizePx(parent);
        if (size <= 0) {
            return;
        }
        mPaint.setColor(colorOf(parent));
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (horizontal) {
                float left = child.getRight() + lp.rightMargin + child.getTranslationX();
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            } else {
                float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, mPaint);
            }
        }
    }
}
