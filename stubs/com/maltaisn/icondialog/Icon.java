// Small stand-in for the com.maltaisn.icondialog library, written for this app. It has only the
// members the app calls. The drawable is a plain 48x48 dp placeholder whose shape and colour
// depend on the id, so different icons can be told apart (the app tints them one colour).
package com.maltaisn.icondialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class Icon {
    private final int id;

    Icon(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Drawable getDrawable(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        int size = Math.round(48 * dp);
        int color = Color.HSVToColor(new float[]{(Math.abs(id) * 47) % 360, 0.6f, 0.85f});
        GradientDrawable d = new GradientDrawable();
        d.setSize(size, size);
        switch (Math.abs(id) % 4) {
            case 0: // filled circle
                d.setShape(GradientDrawable.OVAL);
                d.setColor(color);
                break;
            case 1: // filled square
                d.setShape(GradientDrawable.RECTANGLE);
                d.setColor(color);
                break;
            case 2: // rounded square outline
                d.setShape(GradientDrawable.RECTANGLE);
                d.setCornerRadius(10 * dp);
                d.setColor(Color.TRANSPARENT);
                d.setStroke(Math.round(6 * dp), color);
                break;
            default: // ring
                d.setShape(GradientDrawable.OVAL);
                d.setColor(Color.TRANSPARENT);
                d.setStroke(Math.round(6 * dp), color);
                break;
        }
        return d;
    }
}
