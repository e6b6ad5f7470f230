/*
 * Shows the about screen: the saved theme setting is read from the database and applied before any
 * view is inflated, content is drawn behind the system bars with a scrim sized to the status bar,
 * and the build's version name is printed. Public handlers that take a View open an email
 * composer, the store listing, the license and release popups, or the privacy policy page. Every
 * way out (the toolbar arrow, the back gesture and onStop) asks MainOverview to refresh its
 * current list.
 */
package vopo.easyhomeofftake;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.popups.LicensePopup;
import vopo.easyhomeofftake.popups.ReleasePopup;
import vopo.easyhomeofftake.utils.LocaleHelper;
import vopo.easyhomeofftake.utils.ToastCustom;

public class AboutActivity extends AppCompatActivity {

    TextView version_set;

    /**
     * Registered in onCreate so the system back gesture goes through the same closing path as the
     * toolbar arrow, not a plain finish.
     */
    private final OnBackPressedCallback onBackPressedCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    doActionBeforeClosing();
                }
            };

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper so every resource and string below resolves in
        // the app's chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme parameter is read, and the connection closed, before super.onCreate, because
        // setTheme only affects views inflated after it runs.
        DBManager dbManager = new DBManager(this);
        dbManager.open();
        final String theme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

        // "2" follows the system night mode, "1" forces the dark theme
        final boolean isDarkMode;
        if (theme.equals("2")) {
            final int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            isDarkMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        } else {
            // Any stored value other than "1" or "2" gives the light theme.
            isDarkMode = theme.equals("1");
        }

        if (isDarkMode) {
            setTheme(R.style.DarkActivity);
        } else {
            setTheme(R.style.LightActivity);
        }

        // Lets content run under the status and navigation bars; the insets listener below then
        // moves views out from under them.
        EdgeToEdge.enable(
                this,
                isDarkMode ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.dark(Color.TRANSPARENT),
                isDarkMode ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        );

        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        this.setContentView(R.layout.activity_about);

        final Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);

        final View statusBarScrim = findViewById(R.id.status_bar_scrim);
        final View rootView = findViewById(R.id.about_root_layout);
        final float elevation = getResources().getDimension(R.dimen.toolbar_elevation);

        // Sizes the scrim to the status bar height (insets.top) and pads the root only on the
        // left, right and bottom, so the scrim fills the top gap instead of padding. Returning
        // CONSUMED stops the insets reaching child views, which would otherwise pad themselves a
        // second time.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            final Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            final ViewGroup.LayoutParams sbLayoutParams = statusBarScrim.getLayoutParams();
            sbLayoutParams.height = insets.top;
            statusBarScrim.setLayoutParams(sbLayoutParams);

            statusBarScrim.setElevation(elevation);
            toolbar.setElevation(elevation);
            toolbar.setPadding(0, 0, 0, 0);

            v.setPadding(insets.left, 0, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_about);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionBeforeClosing();
            }
        });

        version_set = findViewById(R.id.version_about);
        // The localized label and BuildConfig.VERSION_NAME are joined with a single space.
        version_set.setText(getString(R.string.about_version) + " " + BuildConfig.VERSION_NAME);
    }

    public void onButtonSend(View view) {
        // The address and subject go in as query parameters of a mailto URI; ACTION_SENDTO with
        // that scheme limits the chooser to apps that handle mailto.
        Uri.Builder uriBuilder = Uri.parse("mailto:").buildUpon()
                .appendQueryParameter("to", getResources().getString(R.string.about_email))
                .appendQueryParameter("subject", getResources().getString(R.string.about_email_subject));
        Uri newUri = uriBuilder.build();

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(newUri);

        // Any exception while starting the chooser shows a failure toast instead of ending the
        // activity.
        try {
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.about_email_chooser)));
        } catch (Exception e) {
            ToastCustom.getCustomToast(this, R.string.failed_toast);
        }
    }

    public void onButtonRateClick(View view) {
        // Tries the market scheme first; if no app handles it, the ActivityNotFoundException leads
        // to the store's web listing over http instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void onButtonLicenseClick(View view) {
        Intent intent = new Intent(AboutActivity.this, LicensePopup.class);
        startActivity(intent);
    }

    public void onButtonReleaseClick(View view) {
        Intent intent = new Intent(AboutActivity.this, ReleasePopup.class);
        startActivity(intent);
    }

    public void onButtonPrivacyClick(View view) {
        Uri uri = Uri.parse("https://docs.example/privacy-policy");
        Intent privacyPolicy = new Intent(Intent.ACTION_VIEW, uri);
        // With no app to view the page, a failure toast is shown.
        try {
            startActivity(privacyPolicy);
        } catch (ActivityNotFoundException e) {
            ToastCustom.getCustomToast(this, R.string.failed_toast);
        }
    }

    /**
     * finish only schedules the close, so the MainOverview refresh after it still runs in this
     * call.
     */
    public void doActionBeforeClosing() {
        this.finish();
        MainOverview.refreshCurrentList();
    }

    @Override
    protected void onStop() {
        // Also refreshes on stop, so the main list updates when the screen is left by other means,
        // such as switching apps.
        super.onStop();
        MainOverview.refreshCurrentList();
    }
}
