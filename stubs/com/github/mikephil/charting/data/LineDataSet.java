// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A series drawn as a polyline with circles and an optional fill. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float mLineWidth = 1f;
    private float mCircleRadius = 4f;
    private float mCircleHoleRadius = 2f;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private boolean mDrawFilled = false;
    private int mFillColor = Color.rgb(140, 234, 255);

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /**
     * The width is stored as given, in dp, with no limits, unlike the library, which clamps line
     * width to between 0.2 and 10 dp.
     */
    public void setLineWidth(float width) { mLineWidth = width; }
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    public void setCircleHoleRadius(float radius) { mCircleHoleRadius = radius; }
    public void setCircleColor(int color) { mCircleColor = color; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    public void setFillColor(int color) { mFillColor = color; }

    @Override public float getLineWidth() { return mLineWidth; }
    @Override public float getCircleRadius() { return mCircleRadius; }
    @Override public float getCircleHoleRadius() { return mCircleHoleRadius; }
    @Override public int getCircleColor() { return mCircleColor; }
    @Override public boolean isDrawFilledEnabled() { return mDrawFilled; }
    @Override public int getFillColor() { return mFillColor; }
}
