// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart size and the rectangle the data is drawn into. */
public class ViewPortHandler {
    private final RectF mContent = new RectF();
    private float mChartWidth, mChartHeight;

    public void setBounds(float width, float height, float offLeft, float offTop, float offRight, float offBottom) {
        mChartWidth = width;
        mChartHeight = height;
        mContent.set(offLeft, offTop, Math.max(offLeft + 1, width - offRight), Math.max(offTop + 1, height - offBottom));
    }

    public RectF getContentRect() { return mContent; }
    public float getChartWidth() { return mChartWidth; }
    public float getChartHeight() { return mChartHeight; }
}
