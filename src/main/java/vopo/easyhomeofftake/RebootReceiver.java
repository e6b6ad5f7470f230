package vopo.easyhomeofftake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vopo.easyhomeofftake.utils.Utils;

/**
 * The reading reminder: on its alarm it posts the notification and schedules the next one; after a
 * restart of the phone (which forgets alarms) it schedules it again.
 */
public class RebootReceiver extends BroadcastReceiver {

    public static final String ACTION_REMINDER = "vopo.easyhomeofftake.REMINDER";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REMINDER.equals(intent.getAction()))
            Utils.generateNotification(context);
        MainOverview.setNotification(context);
    }
}
