// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Common view for LineChart and BarChart: keeps data, axes, legend and description and draws
 * grid, axis labels, limit lines, the series (via drawData) and value labels. Sizes are in dp.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends View {
    protected T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private boolean mDrawGridBackground = false;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueFormatter mDefaultFormatter = new ValueFormatter();
    private final float mDensity;
    protected float mXMin, mXMax, mYMin, mYMax;

    /**
     * This stub adds no touch handling, so dragging, pinch zoom and tap highlighting do nothing,
     * whereas MPAndroidChart's charts react to them by default.
     */
    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * This stub only stores the data and redraws, working out the ranges during each onDraw;
     * MPAndroidChart's setData also calls notifyDataSetChanged to recompute them at once.
     */
    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() { return mData; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public Legend getLegend() { return mLegend; }
    public Description getDescription() { return mDescription; }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    /** Drawn series. */
    protected abstract void drawData(Canvas canvas);

    /** Extra x range on each side (half a bar for bar charts). */
    protected float getXPadding() { return 0f; }

    protected float dp(float v) { return v * mDensity; }

    protected float toPxX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (x - mXMin) / (mXMax - mXMin) * c.width();
    }

    protected float toPxY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height();
    }

    /** The y value bars and fills start from: 0, kept inside the visible range. */
    protected float baseline() {
        return Math.max(mYMin, Math.min(mYMax, 0f));
    }

    /** Draws one value label centred at x with its baseline at y, if the set wants values. */
    protected void drawValue(Canvas canvas, IDataSet set, int setIndex, Entry e, float x, float y) {
        if (!set.isDrawValuesEnabled()) return;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        canvas.drawText(mDefaultFormatter.getFormattedValue(e.getY(), e, setIndex, mViewPortHandler), x, y, mTextPaint);
    }

    private static float niceStep(float raw) {
        if (!(raw > 0) || Float.isInfinite(raw)) return 1f;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / mag;
        return (float) ((r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10) * mag);
    }

    private String format(AxisBase axis, float v) {
        IAxisValueFormatter f = axis.getValueFormatter();
        String s = f != null ? f.getFormattedValue(v, axis) : mDefaultFormatter.getFormattedValue(v);
        return s != null ? s : "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            canvas.drawText("No chart data available.", w / 2f, h / 2f, mTextPaint);
            return;
        }

        // x range from all entries (the invisible helper set keeps every slot), plus padding.
        float pad = getXPadding();
        mXMin = mData.getXMin() - pad;
        mXMax = mData.getXMax() + pad;
        if (!(mXMax > mXMin)) { mXMin -= 0.5f; mXMax += 0.5f; }

        // y range: the left axis' custom limits if set, otherwise the data range plus 10%.
        float dMin = mData.getYMin(), dMax = mData.getYMax();
        float span = dMax - dMin;
        if (!(span > 0)) span = Math.max(1f, Math.abs(dMax));
        float lo = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : dMin - span * 0.1f;
        float hi = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : dMax + span * 0.1f;
        if (!(hi > lo) || Float.isInfinite(hi - lo)) {
            if (hi == lo && !Float.isInfinite(hi)) { lo -= span * 0.5f; hi += span * 0.5f; }
            else { lo = dMin - span * 0.1f; hi = dMax + span * 0.1f; }
        }
        mYMin = lo;
        mYMax = hi;

        // y labels
        float yStep = niceStep((mYMax - mYMin) / 5f);
        if (mAxisLeft.getGranularity() > 0 && yStep < mAxisLeft.getGranularity()) yStep = niceStep(mAxisLeft.getGranularity());
        List<Float> yTicks = new ArrayList<>();
        for (double v = Math.ceil(mYMin / yStep) * yStep; v <= mYMax + yStep * 1e-3 && yTicks.size() < 50; v += yStep) yTicks.add((float) v);
        float leftW = labelWidth(mAxisLeft, yTicks), rightW = labelWidth(mAxisRight, yTicks);

        // x labels
        float xg = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : niceStep((mXMax - mXMin) / 6f);
        if ((mXMax - mXMin) / xg > 2000) xg = niceStep((mXMax - mXMin) / 6f);
        List<Float> xTicks = new ArrayList<>();
        for (double v = Math.ceil(mXMin / xg) * xg; v <= mXMax + xg * 1e-3; v += xg) xTicks.add((float) v);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xTextH = mTextPaint.getFontSpacing(), xMaxW = 0;
        for (float v : xTicks) xMaxW = Math.max(xMaxW, mTextPaint.measureText(format(mXAxis, v)));
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        float xLabelH = mXAxis.isEnabled()
                ? (float) (xMaxW * Math.abs(Math.sin(angle)) + xTextH * Math.abs(Math.cos(angle))) + dp(6) : 0;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float legendH = mLegend.isEnabled() ? dp(mLegend.getTextSize()) * 1.2f + dp(10) : 0;
        float top = dp(24) + (xBottom ? 0 : xLabelH); // room for a value label above the top point
        float bottom = dp(4) + (xBottom ? xLabelH : 0) + legendH;
        mViewPortHandler.setBounds(w, h, leftW + dp(4), top, rightW + dp(8), bottom);
        RectF c = mViewPortHandler.getContentRect();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mPaint);
        }

        // keep x labels from overlapping
        float space = mXAxis.getLabelRotationAngle() != 0 ? xTextH * 1.4f : xMaxW + dp(8);
        int every = 1;
        while (xTicks.size() / every > 1 && xTicks.size() / every * space > c.width()) every++;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(dp(0.7f));
        if (mAxisLeft.isDrawGridLinesEnabled() && mAxisLeft.isEnabled()) {
            mPaint.setColor(mAxisLeft.getGridColor());
            for (float v : yTicks) canvas.drawLine(c.left, toPxY(v), c.right, toPxY(v), mPaint);
        }
        if (mXAxis.isDrawGridLinesEnabled() && mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            for (int i = 0; i < xTicks.size(); i += every) canvas.drawLine(toPxX(xTicks.get(i)), c.top, toPxX(xTicks.get(i)), c.bottom, mPaint);
        }
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            float y = xBottom ? c.bottom : c.top;
            canvas.drawLine(c.left, y, c.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) canvas.drawLine(c.left, c.top, c.left, c.bottom, mPaint);
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) canvas.drawLine(c.right, c.top, c.right, c.bottom, mPaint);

        // In this stub limit lines are always drawn before the series, so bars and lines cover
        // them; MPAndroidChart by default draws them over the data unless
        // setDrawLimitLinesBehindData(true) is set.
        drawLimitLines(canvas, mAxisLeft);
        drawLimitLines(canvas, mAxisRight);

        drawData(canvas);

        // y axis labels
        drawYLabels(canvas, mAxisLeft, yTicks, c.left - dp(4), Paint.Align.RIGHT);
        // The right axis reuses the left axis' ticks and range, and its own custom minimum or
        // maximum is ignored, whereas in MPAndroidChart each y axis has its own range.
        drawYLabels(canvas, mAxisRight, yTicks, c.right + dp(4), Paint.Align.LEFT);

        // x axis labels
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            float rot = mXAxis.getLabelRotationAngle();
            for (int i = 0; i < xTicks.size(); i += every) {
                float v = xTicks.get(i), x = toPxX(v);
                String s = format(mXAxis, v);
                if (rot == 0) {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(s, x, xBottom ? c.bottom + dp(3) + xTextH * 0.8f : c.top - dp(3), mTextPaint);
                } else {
                    float y = xBottom ? c.bottom + dp(3) + xTextH * 0.5f : c.top - dp(3);
                    mTextPaint.setTextAlign(xBottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.save();
                    canvas.rotate(-rot, x, y);
                    canvas.drawText(s, x, y + xTextH * 0.3f, mTextPaint);
                    canvas.restore();
                }
            }
        }

        if (mLegend.isEnabled()) drawLegend(canvas, h - dp(6));
    }

    private float labelWidth(YAxis axis, List<Float> ticks) {
        if (!axis.isEnabled()) return 0;
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float m = 0;
        for (float v : ticks) m = Math.max(m, mTextPaint.measureText(format(axis, v)));
        return m + dp(6);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, List<Float> ticks, float x, Paint.Align align) {
        if (!axis.isEnabled()) return;
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(align);
        for (float v : ticks) canvas.drawText(format(axis, v), x, toPxY(v) + mTextPaint.getTextSize() / 3f, mTextPaint);
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        for (LimitLine l : axis.getLimitLines()) {
            if (!l.isEnabled() || l.getLimit() < mYMin || l.getLimit() > mYMax) continue;
            float y = toPxY(l.getLimit());
            float[] d = l.getDash();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(dp(l.getLineWidth()));
            mPaint.setPathEffect(d == null ? null : new DashPathEffect(new float[] {dp(d[0]), dp(d[1])}, dp(l.getDashPhase())));
            canvas.drawLine(c.left, y, c.right, y, mPaint);
            mPaint.setPathEffect(null);
            if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                mTextPaint.setTextSize(dp(l.getTextSize()));
                mTextPaint.setColor(l.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(l.getLabel(), c.right - dp(2), y - dp(3), mTextPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas, float baseY) {
        float x = mViewPortHandler.getContentRect().left;
        float size = dp(mLegend.getTextSize());
        mTextPaint.setTextSize(size);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(mLegend.getTextColor());
        mPaint.setStyle(Paint.Style.FILL);
        for (IDataSet s : mData.getDataSets()) {
            if (s == null || !s.isVisible() || s.getLabel() == null) continue;
            mPaint.setColor(s.getColor());
            canvas.drawRect(x, baseY - size * 0.8f, x + size * 0.8f, baseY, mPaint);
            x += size * 0.8f + dp(4);
            canvas.drawText(s.getLabel(), x, baseY, mTextPaint);
            x += mTextPaint.measureText(s.getLabel()) + dp(10);
        }
    }
}
