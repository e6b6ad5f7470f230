// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.data;

/** One bar: x position and bar height. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
