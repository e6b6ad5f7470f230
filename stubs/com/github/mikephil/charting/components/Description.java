// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.components;

/** The chart description; the app only switches it off. */
public class Description extends ComponentBase {
}
