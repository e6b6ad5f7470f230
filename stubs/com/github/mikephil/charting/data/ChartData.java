// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Keeps the data sets of one chart and aggregates their ranges. */
public class ChartData<S extends IDataSet> {
    protected final List<S> mDataSets = new ArrayList<>();

    public ChartData(List<S> dataSets) {
        // The given sets are copied, so later changes to the caller's list have no effect here,
        // unlike the library, which keeps that list itself.
        if (dataSets != null) mDataSets.addAll(dataSets);
    }

    public List<S> getDataSets() { return mDataSets; }

    public int getDataSetCount() { return mDataSets.size(); }

    public S getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public int getEntryCount() {
        int n = 0;
        for (S s : mDataSets) if (s != null) n += s.getEntryCount();
        return n;
    }

    public float getYMin() {
        float m = Float.MAX_VALUE;
        for (S s : mDataSets) if (s != null) m = Math.min(m, s.getYMin());
        return m;
    }

    public float getYMax() {
        float m = -Float.MAX_VALUE;
        for (S s : mDataSets) if (s != null) m = Math.max(m, s.getYMax());
        return m;
    }

    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (S s : mDataSets) if (s != null) m = Math.min(m, s.getXMin());
        return m;
    }

    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (S s : mDataSets) if (s != null) m = Math.max(m, s.getXMax());
        return m;
    }
}
