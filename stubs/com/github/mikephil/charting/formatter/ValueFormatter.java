// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/** Formats axis labels and value labels; every variant defaults to getFormattedValue(float). */
public class ValueFormatter implements IAxisValueFormatter {
    private final DecimalFormat mDefault = new DecimalFormat("###,###,##0.##");

    public String getFormattedValue(float value) {
        return mDefault.format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return getFormattedValue(value);
    }
}
