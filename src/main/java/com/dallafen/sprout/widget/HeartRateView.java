/*
 * Plots a scrolling fetal heart rate trace above a contraction trace in one view. addBeat appends
 * samples to a bounded list, and drawing reads that list under the same lock. onLayout must run
 * before drawing, because it sets the pixel geometry that every mapping and grid method reads.
 * onDraw paints a grid bitmap that is built once, then interval labels shifted by the number of
 * dropped samples, then drawData, which joins neighbouring samples in both bands and marks flagged
 * beats. setInterval sizes the window and resetData empties it.
 */
package com.dallafen.sprout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dl.common.utils.DisplayUtil;
import com.dallafen.sprout.R;
import com.dallafen.sprout.ui.home.bean.HeartRateBean;

import java.math.BigDecimal;
import java.util.LinkedList;

public class HeartRateView extends View {
    private Context mContext;

    /**
     * 线的起点位置 胎心最大值与最小值
     */
    private float mStartX, mStartY, mStopX, mStopY, tocStartX, tocStartY, tocStopX, tocStopY;
    /**
     * Samples in arrival order; a point's x position comes from its index in this list, not from a
     * timestamp.
     */
    private LinkedList<HeartRateBean> data;
    private int textWidth = 70;
    private int textTop = 10;
    private int textBottom = 20;

    private Paint textPaint, borderPaint, rectPaint, fullLinePaintBlack, pointPaint,mBgPaint;
    private Paint bgPaint;  // 绘制背景
    /**
     * Grid layer, built on the first onDraw from the view size at that moment and reused while it
     * is non-null.
     */
    private Bitmap bmp;

    private int viewHeight; //  高度
    private float hLabelWide; //  胎心刻度间距
    private float hLabelWideToc;
    private float fhrHeight; //  胎心图高度
    private float tocHeight; //  宫缩图高度
    private float wLabelWide = 210f;
    private int XLength;  //总长
    private int YLength;  //高度

    private int wLabelNum = 40;
    private float wLineWide;
    private float wLineWideToc;

    private int bestMax = 160; // 理想最大值
    private int bestMin = 110;  //理想最小值
    private int fhrMax = 200;
    private int fhrMin = 60;
    private int tocMax = 100;
    private int tocMin = 0;

    /**
     * Bottom of the heart rate scale used by fhrToValue, so the span from 200 to 40 fills eight
     * grid cells of 20 each; 40 itself gets no label.
     */
    private int fhrRealMin = 40;   //实际最低

    private int bottomMargin;
    /**
     * Pixels between samples, recomputed in onLayout so that maxDataCount samples span the plot
     * width.
     */
    private float wide = 4f;  // 绘制点得间距
    private int maxDataCount = 360;   // 最大显示图数量

    // 相邻两点胎心差值超过该值时不连线
    private final int breakValue = 100;

    /**
     * Samples dropped since the last reset; onDraw turns this count into the horizontal shift of
     * the interval labels.
     */
    private int dataListRemoveCount = 0;

    private Bitmap mBeatBitmap;

    public HeartRateView(Context context) {
        this(context, null);
    }


    /**
     * Sets up the list, the paints and the beat bitmap; the one-argument constructor comes here
     * too.
     */
    public HeartRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        data = new LinkedList<>();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtil.dp2px(context, 12));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(2);

        textTop = DisplayUtil.dp2px(context, 12) / 2;
        textBottom = DisplayUtil.dp2px(context, 12);
        textWidth = DisplayUtil.dp2px(context, 12) * 4;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimaryLight));

        fullLinePaintBlack = new Paint(Paint.ANTI_ALIAS_FLAG);
        fullLinePaintBlack.setColor(ContextCompat.getColor(context, R.color.divider_color));
        fullLinePaintBlack.setStrokeWidth(3);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        pointPaint.setStrokeWidth(3);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(ContextCompat.getColor(mContext, R.color.transparent));

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.WHITE);
        mBeatBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_beat);
    }

    /**
     * At maxDataCount points the oldest is dropped first, one per call, and the removal count
     * moves the labels one step. postInvalidate lets this be called off the UI thread; the list
     * is guarded by this view's lock, which drawData also holds.
     */
    public synchronized void addBeat(HeartRateBean bean) {
        if (data.size() != 0) {
            if (data.size() >= maxDataCount) {  //点数大于最大点数
                data.pollFirst();
                dataListRemoveCount++;
            }
        }
        data.add(bean);
        postInvalidate();  //  在UI线程刷新
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = bottom - top;
        // The integer arithmetic happens before the float store: a height of 1001 gives 6006 / 12
        // = 500 for the heart rate band, 250 for contractions and 83 for the margin.
        fhrHeight = viewHeight * 6 / 12;  // 胎心所占的比列
        tocHeight = viewHeight * 3 / 12;   // 宫缩所占得比例

        bottomMargin = viewHeight * 1 / 12;  // 底部的间距
        mStartX = textWidth;
        mStartY = textTop + bottomMargin;  //从什么位子开始当0
        mStopX = right - left;
        mStopY = fhrHeight - textBottom + bottomMargin;

        XLength = (int) (mStopX - mStartX);
        YLength = viewHeight;
        // A plot width of 900 with 360 samples gives 2.5 px per sample.
        wide = ((float) XLength) / maxDataCount;

        tocStartX = textWidth;
        // The contraction band starts below the heart rate band, leaving room for the interval
        // labels drawn at mStopY + textTop.
        tocStartY = bottomMargin + fhrHeight + 2 * textTop;  // 胎心图下方 留出时间间距
        tocStopX = right - left;
        tocStopY = viewHeight - textBottom - bottomMargin;

        // Eight cells of 20 cover 200 down to 40; wLineWide is the half-cell, worth 10 units,
        // which drawBest uses to place its band.
        hLabelWide = (mStopY - mStartY) / 8f;  // 高度分成8格
        wLineWide = hLabelWide / 2;  // 上面的200 每隔10个为一格
        hLabelWideToc = (tocStopY - tocStartY) / 5f;  // 100 80 60 这些线隔着
        wLineWideToc = hLabelWideToc / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid, labels and ideal band do not change, so they are drawn into bmp only while it
        // is null and copied on later frames.
        if (bmp == null){
            bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.WHITE);
            Canvas c2 = new Canvas(bmp);
            drawWLabel(c2);
            drawBest(c2);
            drawFullLine(c2);
            canvas.drawBitmap(bmp, 0, 0, bgPaint);
        }else{
            canvas.drawBitmap(bmp, 0, 0, bgPaint);
        }

        // The shift is taken modulo XLength, so the plot width must be nonzero here.
        int translationX = (int) (dataListRemoveCount * wide);  //  已移除的数据对应的平移距离
        Rect rect1 = new Rect(0 - translationX % XLength, 0, XLength - translationX % XLength, YLength);
        Rect rect2 = new Rect(XLength - translationX % XLength, 0, 2 * XLength - translationX % XLength, YLength);
        canvas.drawRect(rect1, mBgPaint);
        canvas.drawRect(rect2, mBgPaint);

        //把Xlength空间分成3个小空间
        int splitInterval = XLength / 3;
        // firstMinute is the ceiling of the shift divided by a third of the width, so a width
        // under 3 px divides by zero. For example, a width of 900 gives 300; a shift of 450 gives
        // 1, rounded up to 2. Labels 2 to 5 then go at textWidth + 150, + 450, + 750 and + 1050,
        // and the last one lies past the right edge.
        int firstMinute = translationX / splitInterval;
        if (translationX % splitInterval != 0) {
            firstMinute ++;
        }
        for (int i = firstMinute; i <= firstMinute + 3; i++) {
            // translationX所经过的距离
            canvas.drawText(i + "'", textWidth + splitInterval * i - translationX, mStopY + textTop, textPaint);
        }
        // Drawn last so that the traces sit above the grid and the labels.
        drawData(canvas);
    }

    /**
     * Takes the same lock as addBeat, so the list cannot change during the loop. Step i joins
     * sample i - 1 to sample i, each at x = mStartX + index * wide.
     */
    private synchronized void drawData(Canvas canvas) {
        if (data != null && data.size() > 1) {
            for (int i = 1, size = data.size(); i < size; i++) {
                int pre = data.get(i - 1).getHeartRate();
                int cu = data.get(i).getHeartRate();
                float preFhr1 = mStartX + (i - 1) * wide;
                float preFhr2 = fhrToValue(pre);
                float curFhr1 = mStartX + i * wide;
                float curFhr2 = fhrToValue(cu);
                int pre1 = data.get(i - 1).getTocoWave();
                int cu1 = data.get(i).getTocoWave();
                float preToc2 = tocToValue(pre1);
                float curToc2 = tocToValue(cu1);

                //是否连接
                boolean connect = (new BigDecimal(pre - cu).abs()).intValue() <= breakValue;
                if (pre >= fhrMin && pre <= fhrMax && cu >= fhrMin && cu <= fhrMax) {   // 合法范围内
                    if (connect) { //数据真,连接
                        canvas.drawLine(preFhr1, preFhr2, curFhr1, curFhr2, pointPaint);
                    } else {
                        canvas.drawPoint(curFhr1, curFhr2, pointPaint);
                    }
                }
                // A zero at either end leaves a gap instead of a line down to the bottom of the
                // band.
                if (pre1 != 0 && cu1 != 0) {
                    canvas.drawLine(preFhr1, preToc2, curFhr1, curToc2, pointPaint);
                }
                // A flagged sample gets the beat image with its top on the 200 line, starting half
                // a sample step left of the point.
                if (data.get(i).getBeatZd() == 1) {
                    float startPointY = fhrToValue(fhrMax);
                    canvas.drawBitmap(mBeatBitmap, curFhr1 - wide / 2, startPointY, null);
                }


            }
        }
    }


    /**
     * 画文字
     */
    private void drawWLabel(Canvas canvas) {

        for (int i = 0; i < 8; i++) {
            // Labels run from 200 down to 60. Each baseline sits about textTop below grid line i,
            // because mStartY adds textTop where this adds textBottom, which is twice textTop.
            canvas.drawText(String.valueOf(200 - i * 20), textWidth - textTop * 3, i * hLabelWide + textBottom + bottomMargin
                    , textPaint);
        }


        for (int i = 0; i < 6; i++) {
            // Six labels from 100 to 0, one for each contraction grid line from tocStartY to
            // tocStopY.
            canvas.drawText(String.valueOf(100 - i * 20), textWidth - textTop * 3, i * hLabelWideToc + tocStartY + textTop, textPaint);
        }
    }


    /**
     * 画背景线
     */
    private void drawFullLine(Canvas canvas) {
        // Only even i draw, so lines fall once per hLabelWide: eight lines for 200 to 60, none at
        // 40.
        for (int i = 0; i < 16; i++) {  //不可以整除的格子消失
            if (i%2 ==0){
                canvas.drawLine(mStartX,mStartY + i * wLineWide, mStopX, mStartY + i * wLineWide, fullLinePaintBlack);
            }
        }
        // Even i give six lines at 0 to 5 cells, the last one at tocStopY.
        for (int i = 0; i < 12; i++) {
            if (i%2 ==0) {
                canvas.drawLine(tocStartX, tocStartY + i * wLineWideToc, tocStopX, tocStartY + i * wLineWideToc, fullLinePaintBlack);
            }
        }

    }

    /**
     * 画理想范围
     *
     * @param canvas
     */
    private void drawBest(Canvas canvas) {
        // With the defaults, (200 - 160) / 10 = 4 and (200 - 110) / 10 = 9 half-cells below
        // mStartY, which shades 160 down to 110.
        int startMount = (fhrMax-bestMax) / 10;
        int endMount =  (fhrMax-bestMin) /10;
        canvas.drawRect(new Rect((int) mStartX, (int)( mStartY+ startMount*wLineWide), (int) mStopX,(int) (mStartY + endMount*wLineWide)), rectPaint);
    }

    // 按刷新间隔计算40分钟内的点数
    public void setInterval(int refreshInterval) {
        // The numerator is 40 minutes in milliseconds, so an interval of 500 gives 4800 samples
        // and 1000 gives 2400; an interval of zero throws. wide only picks up the new count at the
        // next onLayout, and addBeat trims one sample per call if the list is already longer.
        this.maxDataCount = (10 * 4 * 60 * 1000) / refreshInterval;
    }

    /**
     * 获得胎心率的值
     *
     * @param value
     * @return
     */
    private float fhrToValue(int value) {
        // Maps 200 to mStartY and 40 to mStopY linearly; for example, 120 lands halfway.
        return mStartY + (mStopY - mStartY) / (fhrMax - fhrRealMin) * (fhrMax - value);
    }

    // 宫缩值对应得高度
    private float tocToValue(int value) {
        // Maps 100 to tocStartY and 0 to tocStopY; for example, 50 lands halfway.
        return tocStartY + (tocStopY - tocStartY) / (tocMax - tocMin) * (tocMax - value);
    }

    /**
     * 重置数据
     */
    public void resetData() {
        // invalidate must run on the UI thread, unlike addBeat's postInvalidate; zeroing the count
        // returns the labels to 0 and the trace to the left edge.
        data.clear();
        invalidate();
        dataListRemoveCount = 0;
    }

}
