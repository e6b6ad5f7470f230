// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** Settings shared by the x and y axes. */
public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter mFormatter;
    private float mGranularity = 0f;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private int mGridColor = Color.GRAY;
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private boolean mCustomMin, mCustomMax;
    private float mAxisMin, mAxisMax;

    public void setValueFormatter(IAxisValueFormatter formatter) { mFormatter = formatter; }
    /**
     * This is null until a formatter is set, unlike the library, which falls back to a default
     * formatter.
     */
    public IAxisValueFormatter getValueFormatter() { return mFormatter; }
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public float getGranularity() { return mGranularity; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void addLimitLine(LimitLine line) { mLimitLines.add(line); }
    public void removeAllLimitLines() { mLimitLines.clear(); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }

    public void setAxisMinimum(float min) { mCustomMin = true; mAxisMin = min; }
    public void setAxisMaximum(float max) { mCustomMax = true; mAxisMax = max; }
    public boolean isAxisMinCustom() { return mCustomMin; }
    public boolean isAxisMaxCustom() { return mCustomMax; }
    /**
     * This is zero unless set, unlike the library, where it also holds the range computed from the
     * data.
     */
    public float getAxisMinimum() { return mAxisMin; }
    public float getAxisMaximum() { return mAxisMax; }
}
