// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.formatter;

/** Labels position i with values[i]; positions outside the array get an empty label. */
public class IndexAxisValueFormatter extends ValueFormatter {
    private final String[] mValues;

    public IndexAxisValueFormatter(String[] values) {
        mValues = values != null ? values : new String[0];
    }

    @Override
    public String getFormattedValue(float value) {
        int i = Math.round(value);
        return i >= 0 && i < mValues.length && mValues[i] != null ? mValues[i] : "";
    }
}
