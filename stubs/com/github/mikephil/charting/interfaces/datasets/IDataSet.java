// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** What the charts read from any data set. */
public interface IDataSet {
    String getLabel();
    int getEntryCount();
    Entry getEntryForIndex(int index);
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    int getColor();
    int getValueTextColor();
    float getValueTextSize();
    boolean isDrawValuesEnabled();
    boolean isVisible();
}
