/*
 * Shows a long toast near the bottom whose text comes from a string resource, using the toast
 * layout inflated through the calling activity's inflater. ctx must be an AppCompatActivity, or
 * the casts throw ClassCastException.
 */
package vopo.easyhomeofftake.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import vopo.easyhomeofftake.R;

public abstract class ToastCustom extends AppCompatActivity {

    public static void getCustomToast(Context ctx, int resId) {

        LayoutInflater inflater = ((AppCompatActivity) ctx).getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, ((AppCompatActivity) ctx).findViewById(R.id.custom_toast_layout));

        TextView text = (TextView) layout.findViewById(R.id.textToShow);
        text.setText(resId);

        Toast toast = new Toast(ctx);
        // Offset of 10 pixels up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 10);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

    }

}
