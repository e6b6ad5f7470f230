// Small stand-in for the com.whiteelephant.monthpicker library, written for this app. It has only
// the members the app calls: a plain AlertDialog with a year picker and, unless year-only, a month
// picker. Months are 0-based (as in java.util.Calendar).
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;

public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private int year;
        private int month;
        private int minYear = 1900;
        private int maxYear = 2100;
        private boolean yearOnly;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public Builder setActivatedYear(int year) { this.year = year; return this; }

        public Builder setMinYear(int minYear) { this.minYear = minYear; return this; }

        public Builder setMaxYear(int maxYear) { this.maxYear = maxYear; return this; }

        public Builder showYearOnly() { this.yearOnly = true; return this; }

        public MonthPickerDialog build() {
            int lo = Math.min(minYear, maxYear), hi = Math.max(minYear, maxYear);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);

            final NumberPicker monthPicker = new NumberPicker(context);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            String[] names = new String[12];
            System.arraycopy(new DateFormatSymbols().getShortMonths(), 0, names, 0, 12);
            monthPicker.setDisplayedValues(names);
            monthPicker.setValue(Math.max(0, Math.min(11, month)));
            monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            if (!yearOnly) layout.addView(monthPicker);

            final NumberPicker yearPicker = new NumberPicker(context);
            yearPicker.setMinValue(lo);
            yearPicker.setMaxValue(hi);
            yearPicker.setWrapSelectorWheel(false);
            yearPicker.setValue(Math.max(lo, Math.min(hi, year)));
            yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            layout.addView(yearPicker);

            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (listener != null) listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            return new MonthPickerDialog(dialog);
        }
    }
}
