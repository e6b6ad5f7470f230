// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis position into a label. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
