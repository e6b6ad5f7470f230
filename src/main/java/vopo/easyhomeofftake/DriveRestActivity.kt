/*
 * Lets the user choose a Google account, sign in with the Drive file scope, and then start
 * DriveBackup's save or restore, or switch an auto-backup flag kept as a DBManager parameter.
 * onCreate reads the theme and backup settings before the layout is set. It then either hands the
 * last signed-in account to DriveBackup or opens the account picker. The picker result goes
 * through logout to a sign-in screen, and the sign-in result passes the account to DriveBackup and
 * enables the controls. toggleBackupButtons decides which controls work from the sign-in state and
 * existingRecord. DBManager is opened and closed around each group of parameter calls.
 */
package vopo.easyhomeofftake

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.AccountPicker
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Scope
import vopo.easyhomeofftake.databases.DBManager
import vopo.easyhomeofftake.google.drive.DriveBackup
import vopo.easyhomeofftake.utils.LocaleHelper

class DriveRestActivity : AppCompatActivity() {

    private var driveBtn: Button? = null
    private var driveChb: CheckBox? = null
    private var driveRestoreBtn: Button? = null
    /**
     * Set once in onCreate from checkExistingRecord. When it is zero, a signed-in user can still
     * restore, but the backup button and auto-backup checkbox stay disabled.
     */
    internal var existingRecord = 0
    private var dbManager: DBManager? = null
    private var lastBackup: TextView? = null
    private var mDispTxt: TextView? = null
    lateinit var backup: DriveBackup

    /**
     * Passes the base context through LocaleHelper.onAttach before the activity uses it, so
     * resources are looked up through the context it returns.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        val ctx: Context = this

        dbManager = DBManager(this)
        dbManager!!.open()
        val showDarkTheme = dbManager!!.getParameter("PARAMETER_SHOW_DARK_THEME")
        // Theme parameter "0" gives light and "2" follows the system night mode. Any other value,
        // including null, gives dark. setTheme must run before super.onCreate and setContentView
        // to affect the inflated views. isDark is used later only to pick the navigation bar
        // style.
        val isDark = when (showDarkTheme) {
            "0" -> {
                setTheme(R.style.LightActivity)
                false
            }
            "2" -> {
                // Masks uiMode down to its night bits, so the result is true only when the system
                // reports night mode as on.
                val isSystemDarkMode = (resources.configuration.uiMode
                    and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
                    android.content.res.Configuration.UI_MODE_NIGHT_YES
                if (isSystemDarkMode) {
                    setTheme(R.style.DarkActivity)
                    true
                } else {
                    setTheme(R.style.LightActivity)
                    false
                }
            }
            else -> {
                setTheme(R.style.DarkActivity)
                true
            }
        }

        super.onCreate(savedInstanceState);
        // The status bar always gets the dark style over a transparent colour, whatever the theme;
        // only the navigation bar style follows isDark.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = if (isDark) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        backup = DriveBackup(ctx, true)
        dbManager!!.open()
        // This callback can be assigned before setContentView because mDispTxt stays null until
        // the views are looked up below. The null check keeps an early call from failing; it then
        // just shows nothing.
        backup.onAccountFetched = { account ->
            val str = getString(R.string.account_connect)
            if (mDispTxt != null) {
                mDispTxt!!.text = str + " " + account.email
            }
        }

        setContentView(R.layout.activity_drive)
        val scrollView = findViewById<View>(android.R.id.content)
        val statusBarScrim = findViewById<View>(R.id.status_bar_scrim)
        val elevation = resources.getDimension(R.dimen.toolbar_elevation)

        // Sets the scrim's height to the top system-bar inset and pads the content root only on
        // the left, right and bottom, because the scrim fills the top. Returning CONSUMED stops
        // child views from applying the insets again.
        ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, insets ->
            // Get the system bar insets
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val layoutParams = statusBarScrim.layoutParams
            layoutParams.height = statusBarInsets.top
            statusBarScrim.layoutParams = layoutParams
            statusBarScrim.elevation = elevation
            v.setPadding(statusBarInsets.left, 0, statusBarInsets.right, statusBarInsets.bottom)
            WindowInsetsCompat.CONSUMED
        }
        driveBtn = findViewById<View>(R.id.drive_backup) as Button
        driveChb = findViewById<View>(R.id.drive_backup_auto) as CheckBox
        driveRestoreBtn = findViewById<View>(R.id.drive_restore) as Button
        lastBackup = findViewById<View>(R.id.last_drive_backup_label) as TextView
        mDispTxt = findViewById<View>(R.id.tvDispText) as TextView

        val toolbar = findViewById<View>(R.id.tool_bar_without_logo) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        supportActionBar!!.setDisplayShowTitleEnabled(true)

        supportActionBar!!.setTitle(R.string.drive_connect)

        val checkAutoBack = dbManager!!.getParameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP")
        val lastDate = dbManager!!.getParameter("PARAMETER_DRIVE_BACKUP_TIME")

        if (driveChb != null) {
            // The checkbox is checked only for the exact value "1"; "0", null or anything else
            // leaves it unchecked.
            driveChb!!.isChecked = checkAutoBack == "1"
        }

        // The label is hidden when the stored backup time is empty. Otherwise it shows in brackets
        // after the last-backup text. A null parameter throws here.
        if (lastDate!!.isNotEmpty()) {
            lastBackup?.visibility = View.VISIBLE
            lastBackup?.text = ("(" +
                    getString(R.string.last_backup_label) +
                    " " +
                    lastDate +
                    ")")
        } else {
            lastBackup?.visibility = View.GONE
        }

        // Read before the close on the next line. toggleBackupButtons later reopens the database
        // only in its signed-out branch.
        existingRecord = dbManager!!.checkExistingRecord()
        dbManager!!.close()

        // Backup starts only after the user confirms with OK; Cancel just closes the dialog.
        driveBtn!!.setOnClickListener( {
            AlertDialog.Builder(this)
                .setMessage(R.string.backup_text)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    backup.saveOrUpdateFile()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        })

        driveChb!!.setOnClickListener { autoBackupSet() }

        driveRestoreBtn!!.setOnClickListener({
            AlertDialog.Builder(this)
                .setMessage(R.string.restore_text)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    backup.restore()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        } )
        //даеим пользователю возможность выбрать аккаунт

        val acct = GoogleSignIn.getLastSignedInAccount(ctx)

        // With no cached account the picker opens, and the controls stay disabled until a sign-in
        // succeeds. The signed-out path of toggleBackupButtons also unchecks auto backup and
        // stores "0", so a first launch without an account always turns auto backup off.
        if (acct == null) {
            openAccountPicker()
        } else {
            backup.handleSignInResult(acct)
        }
        //если сохранненый аккаунт был, чтобы ввключить кнопки иначе выключить
        toggleBackupButtons(acct != null)
    }

    // Активит результата вывода диалога
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        when (requestCode) {
            // The picker returns the chosen name under KEY_ACCOUNT_NAME. logout first signs out
            // any current account. Only when that finishes is the sign-in screen launched with
            // options tied to the chosen name. A cancelled picker or missing data does nothing.
            REQUEST_ACCOUNT_PICKER -> if (resultCode == RESULT_OK && resultData != null) {
                logout {
                    val accName = resultData.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                    val signInOptions = createSignInOptions(accName)//строим настройки для окна входа
                    val signInClient = GoogleSignIn.getClient(this, signInOptions)//обелачиваемся
                    val signInIntent = signInClient.getSignInIntent()//получаем Intent для запуска вывода окна
                    startActivityForResult(signInIntent, REQUEST_SIGN_IN)//запускаем окно для входа в аккаунт
                }
            }
            // The account is parsed from the intent asynchronously. On success it goes to
            // DriveBackup and the controls are enabled. On failure the error goes to announceError
            // with ERROR_SIGN_IN, and the controls keep their signed-out state.
            REQUEST_SIGN_IN -> if (resultCode == RESULT_OK && resultData != null) {
                GoogleSignIn.getSignedInAccountFromIntent(resultData)
                    .addOnSuccessListener { googleAccount ->
                        backup.handleSignInResult(googleAccount!!)
                        toggleBackupButtons(true)
                    }
                    .addOnFailureListener { e ->
                        backup.announceError(e, DriveBackup.ERROR_SIGN_IN)
                    }
            }
        }
        // Runs for every request code, including ones this activity does not handle.
        super.onActivityResult(requestCode, resultCode, resultData)
    }

    /**
     * Добавляет логику для кнопок, в зависимости is/not signed in
     */

    fun toggleBackupButtons(isSignedIn: Boolean) {
        // Three outcomes. Signed in with existingRecord 0: backup greyed and disabled, checkbox
        // disabled, restore enabled. Signed in otherwise: all three enabled. Signed out: all
        // disabled. Each background drawable is changed together with isEnabled so that the look
        // matches the state.
        if (isSignedIn) {

            if (existingRecord == 0) {

                if (driveBtn != null) {
                    driveBtn!!.setBackgroundResource(R.drawable.selector_button_grey)
                }
                if (driveBtn != null) {
                    driveBtn!!.isEnabled = false
                }
                if (driveChb != null) {
                    driveChb!!.isEnabled = false
                }

                if (driveRestoreBtn != null) {
                    driveRestoreBtn!!.setBackgroundResource(R.drawable.selector_button)
                }

                if (driveRestoreBtn != null) {
                    driveRestoreBtn!!.isEnabled = true
                }

            } else {
                if (driveBtn != null) {
                    driveBtn!!.setBackgroundResource(R.drawable.selector_button)
                }

                if (driveBtn != null) {
                    driveBtn!!.isEnabled = true
                }

                if (driveChb != null) {
                    driveChb!!.isEnabled = true
                }

                if (driveRestoreBtn != null) {
                    driveRestoreBtn!!.setBackgroundResource(R.drawable.selector_button)
                }

                if (driveRestoreBtn != null) {
                    driveRestoreBtn!!.isEnabled = true
                }
            }


        } else {
            // no account logged in

            if (driveBtn != null) {
                driveBtn!!.setBackgroundResource(R.drawable.selector_button_grey)
            }
            if (driveBtn != null) {
                driveBtn!!.isEnabled = false
            }
            if (driveChb != null) {
                driveChb!!.isEnabled = false
            }

            if (driveRestoreBtn != null) {
                driveRestoreBtn!!.setBackgroundResource(R.drawable.selector_button_grey)
            }
            if (driveRestoreBtn != null) {
                driveRestoreBtn!!.isEnabled = false
            }

            // Signing out also clears the checkbox and saves "0". Auto backup then stays off until
            // the user turns it on again after signing in.
            driveChb!!.isChecked = false

            dbManager!!.open()
            dbManager!!.updateParameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP", "0")
            dbManager!!.close()
        }
    }

    /* Сохраняет флаг автобэкапа в параметрах; при включении показывает пользователю сообщение. */
    fun autoBackupSet() {
        // Runs on click, after the checkbox has already toggled, so isChecked is the new state.
        // Checked saves "1" and shows an explanation dialog; unchecked saves "0" with no dialog.
        val checked = driveChb!!.isChecked
        if (checked) {
            dbManager!!.open()
            dbManager!!.updateParameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP", "1")
            dbManager!!.close()
            //TODO: no stringResourceId
            val alertDialog = AlertDialog.Builder(this).create()
            alertDialog.setTitle(resources.getText(R.string.drive_auto))
            alertDialog.setMessage(resources.getText(R.string.drive_auto_alert))
            // The single neutral button only dismisses the dialog; the flag was already saved
            // above.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK") { dialog, which ->
                dialog.dismiss()
            }
            alertDialog.show()
        } else {
            dbManager!!.open()
            dbManager!!.updateParameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP", "0")
            dbManager!!.close()
        }
    }

    fun refreshBackupDate() {
        // Only closes the activity. The last-backup label is built only in onCreate, so a new date
        // shows the next time the activity is created.
        finish()
    }

    /**
     * Окно входа в Гугл аккаунт
     */
    fun createSignInOptions(accName: String?): GoogleSignInOptions {
        // Default sign-in plus email, fixed to the given account name, asking for the drive.file
        // scope. That scope covers only the Drive files this app creates or opens. A null name
        // throws at setAccountName.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .setAccountName(accName!!)
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
            .build()
        return gso
    }

    /**
     * Авторизоваться из другой учетки
     */
    fun logout(callback: () -> Unit) {
        // With a signed-in account, signs out through a client built for its email. When the
        // sign-out task completes, successful or not, it disables the controls, clears the account
        // text, and then runs the callback. With no account, the callback runs at once.
        val curr = GoogleSignIn.getLastSignedInAccount(this@DriveRestActivity)
        if (curr != null) {
            val email = curr.email!!
            val signInOptions = createSignInOptions(email)
            GoogleSignIn.getClient(this, signInOptions).signOut().addOnCompleteListener {
                toggleBackupButtons(false)
                if (mDispTxt != null) {
                    mDispTxt!!.text = ""
                }

                callback()
            }
        } else {
            callback()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_drive, menu)

        // Returning true makes the inflated menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId

        // Choosing an account reopens the picker, which leads through logout to a new sign-in. The
        // logout item signs out with an empty callback, so no sign-in follows.
        when (id) {
            R.id.action_account -> { openAccountPicker(); return true }
            R.id.action_logout -> {
                logout { }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    fun openAccountPicker() {
        val availability = GoogleApiAvailability.getInstance()
        // The account picker and sign-in need Google Play services. Without them only a toast
        // appears and the controls keep their current state.
        if (availability.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
            Toast.makeText(applicationContext, R.string.failed_services_toast, Toast.LENGTH_LONG)
                .show()
            return
        }

        // Lists only accounts of type "com.google". The true argument makes the chooser appear
        // even when just one such account exists.
        val intent = AccountPicker.newChooseAccountIntent(null, null, arrayOf("com.google"), true, null, null, null, null)
        startActivityForResult(intent, REQUEST_ACCOUNT_PICKER)
    }

    /**
     * The two request codes must differ, because onActivityResult tells the picker result and the
     * sign-in result apart only by this value.
     */
    companion object {
        // building an Intent for receiving a result from the Android Account Manager(Accounts): choose an existing Google account
        private const val REQUEST_ACCOUNT_PICKER = 1664
        //building an Intent for receiving a result after the account selection screen

        private const val REQUEST_SIGN_IN = 1665
    }
}
