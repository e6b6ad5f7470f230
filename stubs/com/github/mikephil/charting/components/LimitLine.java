// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A horizontal marker line at a fixed y value, optionally dashed, with an optional label. */
public class LimitLine extends ComponentBase {
    private final float mLimit;
    private final String mLabel;
    private int mLineColor = Color.rgb(237, 91, 91);
    private float mLineWidth = 2f;
    private float[] mDash;
    private float mDashPhase;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() { return mLimit; }
    public String getLabel() { return mLabel; }
    public void setLineColor(int color) { mLineColor = color; }
    public int getLineColor() { return mLineColor; }
    public void setLineWidth(float width) { mLineWidth = width; }
    public float getLineWidth() { return mLineWidth; }

    /** Lengths in dp. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDash = new float[] {lineLength, spaceLength};
        mDashPhase = phase;
    }

    /** Dash lengths in dp, or null for a solid line. */
    public float[] getDash() { return mDash; }
    public float getDashPhase() { return mDashPhase; }
}
