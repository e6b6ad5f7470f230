/*
 * Static helpers for colours, spinners and notifications. darkenColor makes a darker shade through
 * HSV, and spinnerAdapter builds a string adapter whose drop-down rows get a background chosen by
 * the caller. generateNotification posts a notification that opens MainOverview with a caller
 * extra, creating its channel first on Android O and later through ApiModelHelper.
 */
package vopo.easyhomeofftake.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import androidx.core.app.NotificationCompat;

import java.util.List;

import vopo.easyhomeofftake.MainOverview;
import vopo.easyhomeofftake.R;

public class Utils {

    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only brightness changes: a V of 1.0 becomes 0.8, so white 0xFFFFFFFF comes back as
        // 0xFFCCCCCC. HSVToColor returns an opaque colour, so any input alpha is lost.
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * A spinner adapter on item_spinner whose drop-down rows take the given list selector of the
     * theme.
     */
    public static ArrayAdapter<String> spinnerAdapter(Context ctx, List<String> labels, int selectorItemList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, R.layout.item_spinner, labels) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                // Null is passed instead of convertView, so a fresh row is built for every
                // position before the selector is set on it.
                View mView = super.getDropDownView(position, null, parent);
                mView.setBackgroundResource(selectorItemList);
                return mView;
            }
        };
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        return adapter;
    }

    // Erzeugt eine Benachrichtigung, die beim Antippen MainOverview öffnet
    public static void generateNotification(Context ctx) {
        Intent intent = new Intent(ctx, MainOverview.class);
        intent.putExtra("caller", "RebootReceiver");
        // Request code 0 with FLAG_UPDATE_CURRENT makes later calls reuse one PendingIntent and
        // refresh its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String CHANNELID = "easy_home_offtake_01";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNELID).setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
        // The second setDefaults replaces the first, leaving sound and lights as defaults. The
        // pattern means no delay, then three 300 ms pulses with 500 ms pauses.
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_measure_notif).setTicker(ctx.getString(R.string.app_name))
                .setContentTitle(ctx.getString(R.string.notification_title))
                .setContentText(ctx.getString(R.string.notification_text))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent).setVibrate(new long[]{0, 300, 500, 300, 500, 300});
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel is touched only inside this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = ApiModelHelper.newNotificationChannel(CHANNELID, "Easy Home Offtake", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{0, 300, 500, 300, 500, 300});
            builder.setChannelId(CHANNELID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 1 makes each call replace the previous notification with that id instead of
        // adding another.
        notificationManager.notify(1, builder.build());
    }

}
