/*
 * getItemOffsets reserves a strip left of each child, and onDraw paints into that strip before the
 * children are drawn. onDraw only visits children that are laid out now, so each child draws its
 * own segment of the line. Each segment runs from the item's top to its bottom, margins included,
 * so segments of neighbouring items meet without a gap.
 */
package com.dallafen.sprout.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a vertical time line left of every item of a vertical list, with a dot on it per item.
 * <p>
 * leftSpace: room kept free left of each item; the line runs down the middle of that room.
 * dotTop: distance from an item's top to the dot's centre.
 * lineWidth, lineColor: the line.
 * dot: drawn centred on the line (its own size, never wider than the room). The line starts at
 * the first item's dot and ends at the last item's dot.
 */
public class TimelineDecoration extends RecyclerView.ItemDecoration {
    private final int mLeftSpace;
    private final int mDotTop;
    private final int mLineWidth;
    private final Drawable mDot;
    private final Paint mPaint;

    public TimelineDecoration(int leftSpace, int dotTop, int lineWidth, int lineColor, Drawable dot) {
        mLeftSpace = leftSpace;
        mDotTop = dotTop;
        mLineWidth = lineWidth;
        mDot = dot;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the left edge is inset. onDraw takes half of this same width to find the line's
        // centre, so both methods must use mLeftSpace.
        outRect.set(mLeftSpace, 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This is the adapter's total, not the number of visible children, so the last-item check
        // works when only part of the list is on screen.
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins and translationY are included so the segment follows an item while it
            // animates and also spans the margins between items.
            int itemTop = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
            int itemBottom = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            // The child's left edge minus its margin is the right edge of the reserved room, and
            // half of leftSpace back from there is its middle. Example: leftSpace 40 and an edge
            // at 40 give centerX 20.
            int centerX = child.getLeft() - lp.leftMargin - mLeftSpace / 2;
            int dotCenterY = itemTop + mDotTop;

            // Line: from the dot on the first item, down to the dot on the last one.
            int lineTop = position == 0 ? dotCenterY : itemTop;
            int lineBottom = position == itemCount - 1 ? dotCenterY : itemBottom;
            // With a single item both ends sit on its dot, so lineTop equals lineBottom and no
            // line is drawn.
            if (lineBottom > lineTop) {
                int lineLeft = centerX - mLineWidth / 2;
                c.drawRect(lineLeft, lineTop, lineLeft + mLineWidth, lineBottom, mPaint);
            }

            int w = mDot.getIntrinsicWidth();
            int h = mDot.getIntrinsicHeight();
            // An oversized dot is shrunk to the room's width with its aspect ratio kept, using
            // integer math: 60x30 in a room of 40 becomes 40x20.
            if (w > mLeftSpace) {
                h = h * mLeftSpace / w;
                w = mLeftSpace;
            }
            mDot.setBounds(centerX - w / 2, dotCenterY - h / 2, centerX - w / 2 + w, dotCenterY - h / 2 + h);
            mDot.draw(c);
        }
    }
}
