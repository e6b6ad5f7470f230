/*
 * Dialog-styled activity that lets the user pick the app language from ten buttons and reports the
 * outcome to its caller as an activity result. onCreate reads the theme parameter from the
 * database and picks a light or dark dialog theme before the layout is set. A tap applies the
 * chosen code with LocaleHelper.setLocale and recreates the activity. It then writes the same code
 * to PARAMETER_SET_LOCALE and finishes with RESULT_OK. A back press or onBackFromPopup finishes
 * with RESULT_CANCELED, and the clicked flag shared by onClick and finish decides whether finish
 * may still force a cancelled result.
 */
package vopo.easyhomeofftake.popups;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.utils.LocaleHelper;

public class SetLanguage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by onClick before any branch runs. While it is false, finish marks the result as
     * cancelled, so closing the dialog without a prior click never reports success.
     */
    boolean clicked;
    private DBManager dbManager;
    /**
     * Enabled from creation and registered in onCreate with this activity as lifecycle owner, so a
     * back press goes to doActionBeforeClosing instead of the default finish.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The context returned by LocaleHelper.onAttach becomes this activity's base, so the
        // layout and strings it later resolves come through that context. This has to happen here,
        // before onCreate.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        /** -----------------------------------------------------------------------------------------
         *  BackPressedDispatcher
         * ------------------------------------------------------------------------------------------
         **/
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        /*  Abrufen des Parameters aus der Datenbank und Öffnen des bei erfolgter Einstellung
         *  entsprechenden Themes (Dark-Mode oder Light-Mode).
         */
        dbManager = new DBManager(this);
        // The database is opened only for this read and closed at once. onClick reopens it through
        // the same field for each write.
        dbManager.open();
        String showDarkTheme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();
        // "2" follows the system night mode and "0" forces light; every other value falls through
        // to dark.
        if (showDarkTheme.equals("2")) {       // System spezifisch
            // Masking keeps only the night bits. For example, uiMode 0x21 & 0x30 gives 0x20,
            // UI_MODE_NIGHT_YES, so the dark dialog theme is used; UI_MODE_NIGHT_UNDEFINED lands
            // in default and gets the light one.
            int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (uiMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.LightCustomDialog);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.DarkCustomDialog);
                    break;
                default:
                    setTheme(R.style.LightCustomDialog);
                    break;
            }
        } else if (showDarkTheme.equals("0")) {       // Light-Mode
            setTheme(R.style.LightCustomDialog);
        } else {                                      // Dark-Mode
            setTheme(R.style.DarkCustomDialog);
        }

        /* Setzen bestimmter Eigenschaften des Dialogs. Hier: Keine Anzeige der Titelleiste des
         * geöffneten Fensters.
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*  Zuweisen des Layouts zum Popup-Fenster.
         */
        setContentView(R.layout.popup_set_language);
    }

    @Override
    public void finish() {
        // Every exit passes here, including the finish calls from onClick and
        // doActionBeforeClosing. A RESULT_OK set by a button is kept because clicked is then true.
        if (!clicked) {
            setResult(RESULT_CANCELED, getIntent());
        }
        super.finish();
    }

    //#######################################################################################################################
    // Hilfsroutine(n)
    //#######################################################################################################################

    /**
     * Nach der Änderung der Sprache werden alle Texte aktualisiert.
     */
    private void updateViews(String languageCode) {
        // The raw code is passed on unchanged, so "system" goes to LocaleHelper just like the
        // language codes. recreate then builds a new instance, whose attachBaseContext runs again.
        LocaleHelper.setLocale(this, languageCode);
        recreate();
    } // updateViews()

    //############################################################################
    // Buttonreaktionen
    //############################################################################

    @Override
    public void onClick(View v) {
        // Set before the switch so that the finish each branch calls leaves RESULT_OK in place.
        clicked = true;
        switch (v.getId()) {

            // Each branch keeps the same order: apply the locale and recreate, persist the code,
            // set RESULT_OK with the unchanged launch intent, then finish. An id not listed here
            // only sets clicked and leaves the dialog open.
            case R.id.language01: {            // System
                updateViews("system");
                dbManager.open();
                dbManager.updateParameter("PARAMETER_SET_LOCALE", "system");
                dbManager.close();
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            }

            case R.id.language02: {            // english
                updateViews("en");
                dbManager.open();
                dbManager.updateParameter("PARAMETER_SET_LOCALE", "en");
                dbManager.close();
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            }

            case R.id.language03: {            // tschechisch
                updateViews("cs");
                dbManager.open();
                dbManager.updateParameter("PARAMETER_SET_LOCALE", "cs");
                dbManager.close();
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            }

            case R.id.language04: {            // slowakisch
                updateViews("sk");
                dbManager.open();
                dbManager.updateParameter("PARAMETER_SET_LOCALE", "sk");
                dbManager.close();
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            }

            case R.id.language05: {            // deutsch
                updateViews("de");
                dbManager.open();
                dbManager.updateParameter("PARAMETER_SET_LOCALE", "de");
                dbManager.close();
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            }

            case R.id.language06: {            // polnisch
                updateViews("pl");
                dbManager.open();
                dbManager.updateParameter("PARAMETER_SET_LOCALE", "pl");
                dbManager.close();
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            }

            case R.id.language07: {            // ungarisch
                updateViews("hu");
                dbManager.open();
                dbManager.updateParameter("PARAMETER_SET_LOCALE", "hu");
                dbManager.close();
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            }

            case R.id.language08: {            // russisch
                updateViews("ru");
                dbManager.open();
                dbManager.updateParameter("PARAMETER_SET_LOCALE", "ru");
                dbManager.close();
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            }

            case R.id.language09: {            // italienisch
                updateViews("it");
                dbManager.open();
                dbManager.updateParameter("PARAMETER_SET_LOCALE", "it");
                dbManager.close();
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            }

            case R.id.language10: {            // spanisch
                updateViews("es");
                dbManager.open();
                dbManager.updateParameter("PARAMETER_SET_LOCALE", "es");
                dbManager.close();
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            }

        } // switch (view.getId())
    }

    //############################################################################
    // Fenster schließen
    //############################################################################

    /**
     * Befehle zum Beenden der Activity
     */
    public void doActionBeforeClosing() {
        // The result is set explicitly here, so the cancel holds even when clicked is already
        // true.
        setResult(RESULT_CANCELED, getIntent());
        finish();
    } // doActionBeforeClosing()


    /**
     * Same cancel path as a back press; the View parameter is not read.
     */
    public void onBackFromPopup(View view) {
        doActionBeforeClosing();
    } // onBackFromPopup()

} // SetLanguage
