/*
 * Draws a scrollable trace of heart-rate samples in an upper band and contraction (toco) samples
 * in a lower band, with a green cursor line over the sample being played. setData stores the list
 * and requests a layout, onLayout works out every coordinate and the per-sample width from the
 * view size, and onDraw then paints a cached label bitmap, the grid and the traces. A horizontal
 * drag scrolls the view within the data length, and setPosition turns the scroll offset into a
 * playback time of 500 ms per sample, sent to the MediaPlayer or the listener. setTime and
 * scrollEnd go the other way, from a time or the data end to a scroll offset.
 */
package com.dallafen.sprout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dl.common.utils.DisplayUtil;
import com.dallafen.sprout.R;
import com.dallafen.sprout.ui.home.bean.HeartRateBean;

import java.math.BigDecimal;
import java.util.LinkedList;

public class HeartRatePlayView extends View {

    /**
     * text宽度
     */
    private int textWidth = 70;

    /**
     * Half the label text size in pixels, set in the constructor; pads the top of each band.
     */
    private int textTop = 10;
    /**
     * Full label text size; keeps the bottom row of labels inside its band.
     */
    private int textBottom = 20;

    /**
     * W标尺的宽
     */
    private float wLabelWide = 210;

    /**
     * W标尺条数
     */
    private int wLabelNum = 40;
    /**
     * 胎心率Max最大值
     */
    private int bestMax = 160;
    /**
     * 胎心率Min最小值
     */
    private int bestMin = 110;
    /**
     * 胎心显示最大值
     */
    private int fhrMax = 200;
    /**
     * 胎心显示最小值
     */
    private int fhrMin = 60;
    /**
     * 宫缩显示最大值
     */
    private int tocMax = 100;
    /**
     * 宫缩显示最小值
     */
    private int tocMin = 0;
    /**
     * 胎心率实际最小值
     */
    private int fhrRealMin = 40;
    /**
     * 画笔
     */
    private Paint textPaint, borderPaint, rectPaint, fullLinePaintBlack, pointPaint, verticalPaint,mBgPaint,bgPaint;
    /**
     * 起始坐标
     */
    private float mStartX, mStartY, mStopX, mStopY, tocStartX, tocStartY, tocStopX, tocStopY, tocHeight;
    /**
     * 胎心率区域高度
     */
    private float fhrHeight;
    /**
     * 数据
     */
    private LinkedList<HeartRateBean> data;
    /**
     * 每个数据的X轴宽度
     */
    private float wide = 4;
    /**
     * Set in onLayout; bottomMargin is one twelfth of the view height.
     */
    private int bottomMargin, viewHeight;
    /**
     * Offset of the first sample from the plot's left edge, one third of the plot width, which is
     * also where the cursor line sits.
     */
    private float xStart;

    /**
     * W网格线的间距
     */
    private float wLineWide;
    /**
     * Half of hLabelWideToc, one grid row of the toco band, which is 10 units of its 0 to 100
     * scale.
     */
    private float wLineWideToc;

    /**
     * H网格的宽度
     */
    private float hLabelWide;
    /**
     * Toco band height divided by 5, the spacing of its 20-unit labels.
     */
    private float hLabelWideToc;
    /**
     * Samples that fit across the plot width; onLayout uses it to set the per-sample width.
     */
    private int maxDataCount = 360;

    /**
     * Label bitmap, built on the first onDraw at the view's size and reused after that.
     */
    private Bitmap bmp;

    private Context mContext;

    public HeartRatePlayView(Context context) {
        this(context, null);
    }

    public HeartRatePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        data = new LinkedList<>();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtil.dp2px(context, 12));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(2f);
        textTop = DisplayUtil.dp2px(context, 12) / 2;
        textBottom = DisplayUtil.dp2px(context, 12);
        textWidth = DisplayUtil.dp2px(context, 12) * 4;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimaryLight));

        fullLinePaintBlack = new Paint(Paint.ANTI_ALIAS_FLAG);
        fullLinePaintBlack.setColor(ContextCompat.getColor(context, R.color.divider_color));
        fullLinePaintBlack.setStrokeWidth(3);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        pointPaint.setStrokeWidth(3);

        verticalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        verticalPaint.setColor(ContextCompat.getColor(context, R.color.green_color));
        verticalPaint.setStrokeWidth(3);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(ContextCompat.getColor(mContext, R.color.transparent));

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.WHITE);
        mBeatBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_beat);
    }

    private MediaPlayer mediaPlayer;

    /**
     * Plot width (view width minus the label column) and full view height, both set in onLayout.
     */
    private int XLength, YLength;
    /**
     * Replaces the list and requests a layout, so onLayout recomputes lineWidth from the new size.
     */
    public void setData(LinkedList<HeartRateBean> list) {
        data = list;
        invalidate();
        super.requestLayout();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Heights are split in twelfths with integer division before widening to float, e.g. a
        // 1200 px view gives 600 px for the heart-rate band, 300 px for the toco band and a 100 px
        // margin.
        viewHeight = bottom - top;
        fhrHeight = viewHeight * 6 / 12;
        tocHeight = viewHeight * 3 / 12;
        bottomMargin = viewHeight * 1 / 12;
        mStartX = textWidth;
        mStartY = textTop + bottomMargin;
        mStopX = right - left;
        mStopY = fhrHeight - textBottom + bottomMargin;

        XLength = (int) (mStopX - mStartX);
        YLength = viewHeight;

        // With maxDataCount 360, a 1080 px plot gives 3 px per sample.
        wide = (float) XLength * 1 / maxDataCount;
        xStart = XLength / 3.0f;
        tocStartX = textWidth;
        tocStartY = bottomMargin + fhrHeight + textTop * 2;
        tocStopX = right - left;
        tocStopY = viewHeight - textBottom - bottomMargin;

        // Eight label rows span the heart-rate band, each 20 units of the 160-wide scale used by
        // fhrToValue, so each wLineWide row is 10 units.
        hLabelWide = (mStopY - mStartY) / 8.0f;
        wLineWide = hLabelWide / 2f;

        hLabelWideToc = (tocStopY - tocStartY) / 5.0f;
        wLineWideToc = hLabelWideToc / 2f;
        // Scroll limit: at an offset of lineWidth the last sample sits under the cursor line.
        if (data != null) {
            lineWidth = (int) ((data.size() - 1) * wide);
        }
    }

    private int lineWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bmp == null) {
            bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.WHITE);
            Canvas _canvas = new Canvas(bmp);
            drawWLabel(_canvas);
            canvas.drawBitmap(bmp, 0, 0, bgPaint);
        } else {
            canvas.drawBitmap(bmp, 0, 0, bgPaint);
        }
        drawScroll(canvas);
        drawData(canvas);
    }


    /**
     * Paints the highlight band, the minute labels and the grid lines around the current scroll
     * position, then the cursor line.
     */
    private void drawScroll(Canvas canvas) {
        int mScrollX = getScrollX();
        // areaX spans 120 samples, a third of 360, which at 500 ms each is one minute, so curIndex
        // is the minute at the scroll offset.
        float areaX = XLength / 3f;
        int curIndex = (int) (mScrollX / areaX);
        // Rows are 10 units each counted down from 200: (200-160)/10 = 4 and (200-110)/10 = 9, so
        // the band fills rows 4 through 9.
        int fhrMaxRow = (fhrMax - bestMax) / (10);
        int fhrMinRow = (fhrMax - bestMin) / (10);
        // The right edge adds the scroll offset so the band reaches the visible right side.
        canvas.drawRect(new Rect((int) mStartX, (int) (mStartY + wLineWide * fhrMaxRow), (int) (mStopX + mScrollX), (int) (mStartY + wLineWide * fhrMinRow)), rectPaint);
        // Only minutes from three before to two after the current one are drawn, with the start
        // clamped at zero.
        int left = curIndex - 3 < 0 ? 0 : curIndex - 3;
        for (int i = left; i < curIndex + 3; i++) {
            canvas.drawText(i + "'", xStart + textWidth + i * areaX, mStopY + textTop, textPaint);
            // Even rows only, giving 8 lines at j = 0, 2 … 14, one for each 20-unit label.
            for (int j = 0; j < 16; j++) {
                if (j % 2 == 0) {
                    canvas.drawLine(mStartX, mStartY + j * wLineWide, mStartX + 2 * areaX + xStart + i * areaX, mStartY + j * wLineWide, fullLinePaintBlack);
                }
            }
            // Six toco lines at k = 0 … 10, each 20 units apart on the 0 to 100 scale.
            for (int k = 0; k < 12; k++) {
                if (k % 2 == 0) {
                    canvas.drawLine(tocStartX, tocStartY + k * wLineWideToc, tocStartX + 2 * areaX + xStart + i * areaX, tocStartY + k * wLineWideToc, fullLinePaintBlack);
                }
            }
        }
        // The cursor x equals scrollX + textWidth + xStart, the same x as sample scrollX / wide in
        // drawData.
        canvas.drawLine(mScrollX + textWidth + xStart, 0, mScrollX + textWidth + xStart, YLength, verticalPaint);
    }


    /**
     * Writes the labels 200 down to 60 and 100 down to 0, in steps of 20, into the label column.
     */
    private void drawWLabel(Canvas canvas) {
        for (int i = 0; i < 8; i++) {
            canvas.drawText(200 - 20 * i + "", textWidth - 3 * textTop, bottomMargin + textBottom + i * hLabelWide, textPaint);
        }
        for (int i = 0; i < 6; i++) {
            canvas.drawText(100 - 20 * i + "", textWidth - 3 * textTop, tocStartY + textTop + i * hLabelWideToc, textPaint);
        }
    }

    /**
     * Largest jump between neighbouring heart-rate samples that is still drawn as a line.
     */
    private final int breakValue = 100;
    private Bitmap mBeatBitmap;

    /**
     * Draws each pair of neighbouring samples as a segment, with sample i at mStartX + xStart + i
     * * wide.
     */
    private void drawData(Canvas canvas) {
        float flag1 = 0, flag2 = 0, flag3 = 0, flagToco1 = 0, flagToco2 = 0;
        // Fewer than two samples form no segment, so nothing is drawn.
        if (data == null || data.size() <= 1) return;

        for (int i = 1, size = data.size(); i < size; i++) {
            int item01 = data.get(i - 1).getHeartRate();
            int item02 = data.get(i).getHeartRate();

            flag1 = mStartX + wide * (i - 1) + xStart;
            flag2 = fhrToValue(item01);
            flag3 = mStartX + wide * i + xStart;
            float flag4 = fhrToValue(item02);
            int item01Toco = data.get(i - 1).getTocoWave();
            int item02Toco = data.get(i).getTocoWave();
            flagToco1 = tocToValue(item01Toco);
            flagToco2 = tocToValue(item02Toco);
            // A jump over breakValue, e.g. 150 to 40, draws only the second sample as a point.
            BigDecimal bigDecimal = new BigDecimal(item01 - item02).abs();
            boolean isInvalid = bigDecimal.intValue() > breakValue;
            // Both samples must lie within 60 to 200, or the heart-rate segment is skipped.
            if (item01 >= fhrMin && item01 <= fhrMax && item02 >= fhrMin && item02 <= fhrMax) {
                if (!isInvalid) {
                    canvas.drawLine(flag1, flag2, flag3, flag4, pointPaint);
                } else {
                    canvas.drawPoint(flag3, flag4, pointPaint);
                }
            }
            // A zero toco value on either side skips that segment.
            if (item01Toco != 0 && item02Toco != 0)
                canvas.drawLine(flag1, flagToco1, flag3, flagToco2, pointPaint);
            // A beat flag places the marker at the top of the heart-rate band, shifted half a
            // sample to the left.
            if (data.get(i).getBeatZd() == 1) {
                canvas.drawBitmap(mBeatBitmap, flag3 - (wide / 2f), fhrToValue(fhrMax), null);
            }
        }
    }

    /**
     * Linear map with 200 at mStartY and 40 at mStopY; with 118 and 664 each unit is 546/160 ≈
     * 3.41 px, so 120 lands at 118 + 3.41 × 80 ≈ 391.
     */
    private float fhrToValue(int fhr) {
        return mStartY + (mStopY - mStartY) / (fhrMax - fhrRealMin) * (fhrMax - fhr);
    }

    /**
     * Linear map with 100 at tocStartY and 0 at tocStopY; with 736 and 1064, a value of 50 lands
     * at 900.
     */
    private float tocToValue(int toc) {
        return tocStartY + (tocStopY - tocStartY) / (tocMax - tocMin) * (tocMax - toc);
    }


    /**
     * Touch modes; dispatchTouchEvent assigns only NONE and SCROLL.
     */
    private static final int NONE = 0;
    private static final int SCROLL = 3;
    private static final int ZOOM = 1;

    private int mode = NONE;
    /**
     * X of the down event or of the last scroll step that was applied.
     */
    private int last;

    /**
     * Returns true for every event, so the view handles all touches itself.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction() & event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mode = NONE;
                last = (int) event.getX();
            }
            break;
            // last changes only when a step is applied, so small moves add up until they pass 10
            // px.
            case MotionEvent.ACTION_MOVE: {
                mode = (Math.abs(event.getX() - last) > 10) ? SCROLL : NONE;
            }
            // a move also scrolls, like an up
            case MotionEvent.ACTION_UP: {

                if (mode == SCROLL) {
                    int left = getScrollX();
                    int appendLeft = (int) event.getX();
                    // Dragging from x 500 to 460 gives distanceX 40, which raises the scroll
                    // offset by 40 and shows later samples.
                    int distanceX = last - appendLeft;
                    last = appendLeft;
                    left += distanceX;
                    left = left < 0 ? 0 : (left > lineWidth ? lineWidth : left);
                    setPosition(left);
                }

            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                if (mode == ZOOM) mode = NONE;
            }
            break;
        }
        return true;
    }

    private void setPosition(int left) {
        scrollTo(left, 0);
        // left / wide is the sample index under the cursor, and times 500 it gives ms; e.g. left
        // 300 with wide 3 is sample 100, or 50000 ms.
        int time = (int) (left * 500 / wide);
        // With a player, the time goes to seekTo; the listener gets it only when seekTo throws or
        // no player is set.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(time);
            } catch (Exception e) {
                if (mNotifyListener != null) mNotifyListener.notifyScrolled(time);
            }
        } else if (mNotifyListener != null) mNotifyListener.notifyScrolled(time);
    }

    /**
     * Inverse of setPosition: 50000 ms with wide 3 scrolls to 300; the offset is not clamped and
     * the listener is not called.
     */
    public void setTime(int time) {
        scrollTo((int) (time * wide / 500f), 0);
    }

    /**
     * Puts the last sample under the cursor; it relies on onLayout having set lineWidth.
     */
    public void scrollEnd() {
        scrollTo(lineWidth, 0);
    }

    public void setMediaPlay(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    private notifyScrolledListener mNotifyListener;

    public void setNotifyScrolledListener(notifyScrolledListener listener) {
        mNotifyListener = listener;
    }

    /**
     * Receives the playback time in ms worked out from a drag.
     */
    public interface notifyScrolledListener {
        void notifyScrolled(int position);
    }
}
