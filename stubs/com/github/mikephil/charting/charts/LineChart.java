// Small stand-in for the chart library, written for this app, with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each visible data set as a polyline with optional fill, circles and value labels. */
public class LineChart extends BarLineChartBase<LineData> {
    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float base = toPxY(baseline());
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (set == null || !set.isVisible() || set.getEntryCount() == 0) continue;
            int n = set.getEntryCount();
            mPath.reset();
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) mPath.moveTo(toPxX(e.getX()), toPxY(e.getY()));
                else mPath.lineTo(toPxX(e.getX()), toPxY(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(mPath);
                fill.lineTo(toPxX(set.getEntryForIndex(n - 1).getX()), base);
                fill.lineTo(toPxX(set.getEntryForIndex(0).getX()), base);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                // Fixed at 85, the library's default fill alpha, because this stub has no per-set
                // fill alpha setting.
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(mPath, mPaint);

            float r = dp(set.getCircleRadius()), hole = dp(set.getCircleHoleRadius());
            mPaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                float x = toPxX(e.getX()), y = toPxY(e.getY());
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, r, mPaint);
                if (hole > 0 && hole < r) {
                    // The hole is always white here, which matches the library's default hole
                    // colour, but there is no setting to change it.
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, hole, mPaint);
                }
                drawValue(canvas, set, i, e, x, y - r - dp(4));
            }
        }
    }
}
