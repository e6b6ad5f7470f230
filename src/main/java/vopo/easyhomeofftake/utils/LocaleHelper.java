package vopo.easyhomeofftake.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import vopo.easyhomeofftake.databases.DBManager;

/**
 * Applies the language chosen in PARAMETER_SET_LOCALE ("system", "en", "cs", "sk", "de", "pl",
 * "hu", "ru", "it", "es") to a context: its resources' configuration and the default locale that
 * date and number formats use. "system" (or no choice yet) follows the device language.
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        DBManager dbManager = new DBManager(context);
        dbManager.open();
        String language = dbManager.getParameter("PARAMETER_SET_LOCALE");
        dbManager.close();
        return setLocale(context, language);
    }

    @SuppressWarnings("deprecation")
    public static Context setLocale(Context context, String language) {
        Locale locale = language == null || language.isEmpty() || language.equals("system")
                ? Resources.getSystem().getConfiguration().locale
                : new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // the context's own resources stay as they are: they may be shared with other contexts of
        // the same configuration, which would then keep this language ("system" would not return)
        return context.createConfigurationContext(configuration);
    }
}
