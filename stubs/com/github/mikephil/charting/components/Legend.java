// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.components;

/** The legend below the chart (colour square and label per visible data set). */
public class Legend extends ComponentBase {
}
