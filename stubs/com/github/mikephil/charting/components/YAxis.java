// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.components;

/** A vertical (left or right) value axis. */
public class YAxis extends AxisBase {
}
