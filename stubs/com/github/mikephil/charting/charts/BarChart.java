// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each visible data set as bars (width from BarData, in x units) with value labels. */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXPadding() {
        return mData != null ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float base = baseline();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (set == null || !set.isVisible()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                // Each entry becomes one bar drawn from its single y value; stacked values and tap
                // highlighting, which MPAndroidChart's BarChart draws, are not supported in this
                // stub.
                Entry e = set.getEntryForIndex(j);
                float y = Math.max(mYMin, Math.min(mYMax, e.getY()));
                float top = toPxY(Math.max(y, base)), bottom = toPxY(Math.min(y, base));
                float x = toPxX(e.getX());
                mPaint.setColor(set.getColor());
                canvas.drawRect(toPxX(e.getX() - half), top, toPxX(e.getX() + half), bottom, mPaint);
                boolean up = e.getY() >= base;
                drawValue(canvas, set, i, e, x, up ? top - dp(4) : bottom + dp(set.getValueTextSize()) + dp(2));
            }
        }
    }
}
