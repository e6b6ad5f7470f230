/*
 * Static factories that only forward to the platform constructors of NotificationChannel,
 * ShortcutInfo.Builder and LocaleList. Utils calls the channel factory only after its own SDK_INT
 * check for Android O.
 */
package vopo.easyhomeofftake.utils;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.os.LocaleList;

import java.util.Locale;

public final class ApiModelHelper {

    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static ShortcutInfo.Builder newShortcutInfoBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static LocaleList newLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
