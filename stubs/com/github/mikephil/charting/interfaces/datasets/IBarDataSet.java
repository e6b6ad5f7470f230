// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

/** A data set drawn as bars. */
public interface IBarDataSet extends IDataSet {
}
