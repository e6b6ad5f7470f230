/*
 * Robolectric tests of the reading reminder, checked through the shadow AlarmManager and
 * NotificationManager. The settings screen sets a custom day and time, and the alarm is inspected
 * once the screen is paused and stopped. Firing that alarm must post notification 1, which opens
 * the main screen, and schedule the next alarm. Switching the option off again leaves no alarm,
 * and a boot broadcast to RebootReceiver must schedule one again.
 */
package vopo.easyhomeofftake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Rule
    public final FreshDatabase freshDatabase = new FreshDatabase();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Returns the earliest alarm still scheduled, or null when there is none.
     */
    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        return shadowOf(alarmManager).peekNextScheduledAlarm();
    }

    @Test
    public void customReminderIsScheduledFiredAndSwitchedOff() {
        Robolectric.buildActivity(MainOverview.class).setup();
        // Settings: custom reminder on day 31 at 08:15, then leave the screen
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        Spinner days = settings.get().findViewById(R.id.spinner_day);
        // Day 31 is chosen so the date has to be clamped in months that have fewer days.
        days.setSelection(30);
        settings.get().findViewById(R.id.notification_custom).performClick();
        // Calls the time listener directly with a null picker, setting 08:15 without showing the
        // dialog.
        settings.get().onTimeSet(null, 8, 15, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The alarm is looked up only after the screen is paused and stopped.
        settings.pause().stop();

        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        assertNotNull(alarm);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        // the month's last day (the 30th in a 30-day month), in the next month at most
        assertEquals(time.getActualMaximum(Calendar.DAY_OF_MONTH), time.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, time.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The L suffix keeps the product a long. 62 days is 5,356,800,000 ms, which would overflow
        // an int.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() < 62L * 24 * 60 * 60 * 1000);

        // the alarm fires: the notification opens the main screen, and the next alarm is set
        shadowOf(alarmManager).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertNotNull(notification);
        // The notification's content intent must lead to MainOverview.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainOverview.class.getName(), opens.getComponent().getClassName());
        assertNotNull(nextAlarm());

        // switched off: no alarm
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The same control clicked again turns the custom reminder off, and after pause and stop
        // no alarm is left.
        settings.get().findViewById(R.id.notification_custom).performClick();
        settings.pause().stop();
        assertNull(nextAlarm());
    }

    @Test
    public void restartSchedulesTheReminderAgain() {
        Robolectric.buildActivity(MainOverview.class).setup();
        vopo.easyhomeofftake.databases.DBManager db = new vopo.easyhomeofftake.databases.DBManager(app).open();
        // Turns the month-end reminder on straight in the database, then simulates a reboot by
        // calling RebootReceiver with BOOT_COMPLETED.
        db.updateParameter("PARAMETER_NOTIFICATION_END_MONTH", "1");
        db.close();
        new RebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(nextAlarm());
    }
}
