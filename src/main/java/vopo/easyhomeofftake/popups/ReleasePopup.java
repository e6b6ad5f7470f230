/*
 * Shows the release notes as a dialog-styled screen, layout popup_release, closed by a single OK
 * button. onCreate first reads the theme parameter from the database and applies the light or dark
 * dialog style, following the system night mode when the parameter is "2", before setting the
 * content. The OK button, the back callback and onBackFromPopup all call finish() and set no
 * result.
 */
package vopo.easyhomeofftake.popups;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.utils.LocaleHelper;

public class ReleasePopup extends AppCompatActivity implements View.OnClickListener {
    // ===== Setup onBackPressedCallback =====
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // The callback is enabled when created and registered in onCreate, so the back key
            // closes the popup through doActionBeforeClosing.
            doActionBeforeClosing();
        }
    };

    //-------------------------<%> locale <%>-------------------------

    @Override
    protected void attachBaseContext (Context base) {
        // LocaleHelper.onAttach wraps the base context before the activity is built, so resources
        // are looked up through the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    //------------------<%>------------------<%>------------------<%>

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Activate the OnBackPressed callback
        this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // The database is used only to read one parameter, and it is closed before the style is
        // chosen and the layout is set.
        DBManager dbManager = new DBManager(ReleasePopup.this);
        dbManager.open();

        // Select the chosen theme of the drop-down list
        String darkTheme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");

        dbManager.close();

        // Set the activity theme, depending on the theme selection in the tools menu
        if (darkTheme.equals("2")) {

            // For mode "2" the masked uiMode decides: dark only for UI_MODE_NIGHT_YES, and light
            // for "no" or undefined. Any value other than "0" or "2" gets dark.
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;

            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.DarkCustomDialog);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.LightCustomDialog);
                    break;

                default:
                    setTheme(R.style.LightCustomDialog);
                    break;
            }

        } else if (darkTheme.equals("0")) {

            // Set the activity theme
            setTheme(R.style.LightCustomDialog);

        } else {

            // Set the activity theme
            setTheme(R.style.DarkCustomDialog);
        }

        // Remove the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The style is already set, so the inflated views pick up the chosen dialog colours.
        setContentView(R.layout.popup_release);

        Button btn_okRelease = findViewById(R.id.ok_release);

        // The button text is the platform string android.R.string.yes, which follows the device
        // language.
        btn_okRelease.setText(android.R.string.yes);
        btn_okRelease.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ok_release is the only view registered with this listener, so other ids do nothing.
        switch(v.getId()) {

            // OK
            case R.id.ok_release:
                finish();
                break;
        }
    }

    // ------------------<%> doActionBeforeClosing <%>------------------

    // Close the popup
    public void doActionBeforeClosing() {
        // Nothing here is editable, so there is nothing to confirm before closing.
        finish();
    }

    // Handle button back
    @SuppressWarnings("unused")
    public void onBackFromPopup(View view) {
        // The View parameter lets this method act as a click handler, and it closes the popup the
        // same way as the back key.
        doActionBeforeClosing();
    }
}
