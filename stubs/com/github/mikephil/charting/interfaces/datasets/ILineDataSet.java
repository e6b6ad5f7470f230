// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

/** A data set drawn as a line. */
public interface ILineDataSet extends IDataSet {
    float getLineWidth();
    float getCircleRadius();
    float getCircleHoleRadius();
    int getCircleColor();
    boolean isDrawFilledEnabled();
    int getFillColor();
}
