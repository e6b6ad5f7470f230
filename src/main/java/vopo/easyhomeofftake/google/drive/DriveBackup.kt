/*
 * Backs up and restores the app's database file to a Drive folder, using the Drive REST client. A
 * signed-in account, passed to handleSignInResult or found by saveSilently, builds a Drive client
 * wrapped in DriveServiceHelper. Save and restore then chain that helper's tasks: find or create
 * the folder, list its children, then upload or download the file by name. While
 * mDriveServiceHelper is null the safe-call chain does nothing, so no callback runs. Each failure
 * goes to announceError, which puts back the stored backup time, hides the dialog and shows a
 * toast for the error type.
 */
package vopo.easyhomeofftake.google.drive

import android.app.ProgressDialog
import android.content.Context
import android.util.Log
import android.widget.Toast

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

import java.io.FileOutputStream
import java.util.Calendar

import vopo.easyhomeofftake.DriveRestActivity
import vopo.easyhomeofftake.R
import vopo.easyhomeofftake.databases.DBManager

/**
 * With useDialog true, a non-cancelable progress dialog is built and shown during save and
 * restore; otherwise dialog stays null and every dialog?. call is skipped.
 */
class DriveBackup(val context: Context, useDialog: Boolean = false) {
    /**
     * Stays null until create() runs with an account.
     */
    var mDriveServiceHelper: DriveServiceHelper? = null
    var dialog: ProgressDialog? = if (useDialog) { ProgressDialog(context).apply{
        setCancelable(false)
    } } else null
    /**
     * Invoked by handleSignInResult before the Drive client is built.
     */
    var onAccountFetched: ((GoogleSignInAccount) -> Unit)? = null
    /**
     * Every use in this class opens the manager, makes its calls, then closes it again.
     */
    var dbManager = DBManager(context)
    /**
     * This is read in init and again when a backup starts. A failure resets the backup time to
     * the value stored before that backup.
     */
    private var checkDriveTime: String

    companion object {
        const val REQUEST_CODE_SIGN_IN = 1665
        const val REQUEST_ACCOUNTS = 1664
        /**
         * Type keys passed to announceError, whose when block picks a toast for each one.
         */
        const val ERROR_SIGN_IN = "ERROR_SIGN_IN"
        const val ERROR_READ_FILE = "ERROR_READ_FILE"
        const val ERROR_SAVE_FILE = "ERROR_SAVE_FILE"
        const val ERROR_RESTORE_FILE = "ERROR_RESTORE_FILE"
        const val ERROR_FILE_NOT_FOUND = "ERROR_FILE_NOT_FOUND"
        /**
         * Looked up by exact name in createOrGetFolder.
         */
        const val DRIVE_FOLDER_NAME = "vopo.easyhomeofftake"
        const val TAG = "DriveBackup"
        /** System property with the Drive server's root URL (e.g. the loopback replacement); Google's by default. */
        const val DRIVE_ROOT_URL_PROPERTY = "drive.rootUrl"
    }
    /**
     * Reading the backup time here gives announceError a value to write back even if no backup has
     * started.
     */
    init {
        dialog?.setMessage(context.getString(R.string.wait))
        dbManager.open()
        checkDriveTime = dbManager.getParameter(DBManager.PARAMETER_DRIVE_BACKUP_TIME)
        dbManager.close()
    }
    /**
     * Only the first listed file whose name matches exactly is overwritten by id. With no match,
     * an empty file is created in folderId and then filled. onSuccess runs only after the upload
     * task succeeds. Failures are reported inside createFile and saveFile.
     */
    fun saveFileToDrive(folderId: String, fileName: String, mimeType: String, files: List<File>, readSourceFile: () -> java.io.File, onSuccess: () -> Unit) {

        val driveFile = files.filter { file->
            file.name == fileName
        }
        // For example, two Drive files named "VOPO_EASYHOMEOFFTAKE.DB" in the list: only
        // driveFile[0] is updated.
        if (driveFile.isNotEmpty()) {
            saveFile(fileName, mimeType, driveFile[0].id, readSourceFile)?.addOnSuccessListener {
                if (context is DriveRestActivity) {
                    Toast.makeText(context, R.string.drive_backed_toast, Toast.LENGTH_SHORT).show()
                }
                onSuccess()
            }
        } else {
            createFile(fileName, mimeType, folderId) { newFileId->
                saveFile(fileName, mimeType, newFileId, readSourceFile)?.addOnSuccessListener {
                    if (context is DriveRestActivity) {
                        Toast.makeText(context, R.string.drive_backed_toast, Toast.LENGTH_SHORT).show()
                    }
                    onSuccess()
                }
            }
        }
    }

    /**
     * Downloads the first listed file with the given name and hands its bytes to restoreCallback.
     * Read failures report ERROR_RESTORE_FILE.
     */
    fun restoreFromDrive(fileName: String, files: List<File>, restoreCallback: (backupData: ByteArray) -> Unit) {
        val driveFile = files.filter { it.name == fileName }
        if (driveFile.isNotEmpty()) {
            mDriveServiceHelper!!.readFileAsByteArray(driveFile[0].id)
                .addOnSuccessListener {
                    // The task yields a pair, and only its second element, the bytes, is used.
                    val bytes = it.second
                    restoreCallback(bytes!!)
                }.addOnFailureListener {
                    announceError(it, ERROR_RESTORE_FILE)
                }
        } else announceError(null, ERROR_FILE_NOT_FOUND)
    }

    /**
     * The steps run in this order: stamp the new backup time, blank the location settings, copy
     * the database file, put the settings back, and queue the Drive chain between the copy and the
     * restore.
     */
    fun saveOrUpdateFile() {
        dialog?.show()
        val dateFormat = android.text.format.DateFormat.getDateFormat(context)
        val timeFormat = android.text.format.DateFormat.getTimeFormat(context)
        val calendar = Calendar.getInstance()
        val date = calendar.time
        // Date and time use the device's locale formats and are stored joined by one space.
        val currentDateResult = dateFormat.format(date)
        val currentTimeResult = timeFormat.format(date)
        dbManager.open()
        // Reading the time again means a failure during this backup puts back the value from just
        // before it, not the one read in init.
        checkDriveTime = dbManager.getParameter(DBManager.PARAMETER_DRIVE_BACKUP_TIME)
        val localAutoBackupValue = dbManager.getParameter(DBManager.PARAMETER_CHECK_LOCAL_AUTO_BACKUP)
        val locationBackupValue = dbManager.getParameter(DBManager.PARAMETER_URI_BACKUP)
        val locationExcelValue = dbManager.getParameter(DBManager.PARAMETER_URI_EXPORT_EXCEL)
        val locationCsvValue = dbManager.getParameter(DBManager.PARAMETER_URI_EXPORT_CSV)
        val locationPdfValue = dbManager.getParameter(DBManager.PARAMETER_URI_EXPORT_PDF)
        val locationXmlValue = dbManager.getParameter(DBManager.PARAMETER_URI_EXPORT_XML)
        val locationPngValue = dbManager.getParameter(DBManager.PARAMETER_URI_EXPORT_PNG)
        // The time is stamped before the upload and rolled back by announceError if any Drive step
        // fails.
        dbManager.updateParameter(DBManager.PARAMETER_DRIVE_BACKUP_TIME, "$currentDateResult $currentTimeResult")
        dbManager.updateParameter(DBManager.PARAMETER_CHECK_LOCAL_AUTO_BACKUP, "0")
        dbManager.updateParameter(DBManager.PARAMETER_URI_BACKUP, "")
        dbManager.updateParameter(DBManager.PARAMETER_URI_EXPORT_EXCEL, "")
        dbManager.updateParameter(DBManager.PARAMETER_URI_EXPORT_CSV, "")
        dbManager.updateParameter(DBManager.PARAMETER_URI_EXPORT_PDF, "")
        dbManager.updateParameter(DBManager.PARAMETER_URI_EXPORT_XML, "")
        dbManager.updateParameter(DBManager.PARAMETER_URI_EXPORT_PNG, "")
        dbManager.close()
        // The upload reads its file later, on the helper's thread: it gets a copy made now, with
        // the values above blanked.
        val backupCopy = java.io.File(context.cacheDir, "VOPO_EASYHOMEOFFTAKE.DB")
        // Passing true to copyTo replaces any copy left in the cache by an earlier backup.
        context.getDatabasePath("VOPO_EASYHOMEOFFTAKE.DB").copyTo(backupCopy, true)

        // Each nested step runs only from the previous task's success listener, so the folder id
        // and file list are known before the upload.
        createOrGetFolder(DRIVE_FOLDER_NAME) { parentFolder ->
            queryByFolder(parentFolder) { files ->

                saveFileToDrive(parentFolder,
                    "VOPO_EASYHOMEOFFTAKE.DB",
                    "application/octet-stream", files, {
                        backupCopy
                    }) {
                    // hide() rather than dismiss(), so the same dialog can be shown again on the
                    // next save or restore.
                    dialog?.hide()
                    if (context is DriveRestActivity) {
                        context.refreshBackupDate()
                    }
                }
            }
        }
        // This runs as soon as the chain is queued, not after the upload finishes; the upload
        // sends the copy. The values restored here are the ones captured above, before they were
        // blanked.
        dbManager.open()
        dbManager.updateParameter(DBManager.PARAMETER_CHECK_LOCAL_AUTO_BACKUP, localAutoBackupValue)
        dbManager.updateParameter(DBManager.PARAMETER_URI_BACKUP, locationBackupValue)
        dbManager.updateParameter(DBManager.PARAMETER_URI_EXPORT_EXCEL, locationExcelValue)
        dbManager.updateParameter(DBManager.PARAMETER_URI_EXPORT_CSV, locationCsvValue)
        dbManager.updateParameter(DBManager.PARAMETER_URI_EXPORT_PDF, locationPdfValue)
        dbManager.updateParameter(DBManager.PARAMETER_URI_EXPORT_XML, locationXmlValue)
        dbManager.updateParameter(DBManager.PARAMETER_URI_EXPORT_PNG, locationPngValue)
        dbManager.close()
    }

    /**
     * Overwrites the local database file with the downloaded bytes, then runs upgradeDatabase on
     * it. Unlike save, the success toast is shown whatever the context is.
     */
    fun restore() {
        dialog?.show()
        createOrGetFolder(DRIVE_FOLDER_NAME) { folder ->
            queryByFolder(folder) { files ->
                restoreFromDrive("VOPO_EASYHOMEOFFTAKE.DB", files) { dbData ->
                    FileOutputStream(context.getDatabasePath("VOPO_EASYHOMEOFFTAKE.DB").absolutePath).use {
                            outputStream ->
                        outputStream.write(dbData)
                    }
                    // upgradeDatabase runs only after the new bytes are fully written and the
                    // stream is closed by use.
                    dbManager.open()
                    dbManager.upgradeDatabase()
                    dbManager.close()
                    Toast.makeText(context,R.string.drive_restored_toast,Toast.LENGTH_SHORT).show()
                    dialog?.hide()
                    if (context is DriveRestActivity) {
                        context.refreshBackupDate()
                    }
                }
            }
        }
    }

    /**
     * onAccountFetched runs before create, so at that moment mDriveServiceHelper is still null or
     * the previous client.
     */
    fun handleSignInResult(googleAccount: GoogleSignInAccount) {
        onAccountFetched?.invoke(googleAccount)
        create(googleAccount)
    }

    private fun create(googleAccount: GoogleSignInAccount) {
        // The drive.file scope limits the client to files this app created or opened.
        val credential = GoogleAccountCredential.usingOAuth2(
            context, setOf<String>("https://www.googleapis.com/auth/drive.file"))
        credential.selectedAccount = googleAccount.account
        val googleDriveService = Drive.Builder(
            NetHttpTransport(), GsonFactory(), credential)
            .setApplicationName("Easy Home Offtake")
            .setRootUrl(System.getProperty(DRIVE_ROOT_URL_PROPERTY, Drive.DEFAULT_ROOT_URL))
            .build()
        mDriveServiceHelper = DriveServiceHelper(googleDriveService)
    }

    /**
     * Backs up without any sign-in UI. If no account was signed in before, nothing happens at all.
     */
    fun saveSilently() {
        val lastGoogleAccount = GoogleSignIn.getLastSignedInAccount(context)
        if (lastGoogleAccount != null) {
            create(lastGoogleAccount)
            saveOrUpdateFile()
        }
    }

    /**
     * If the helper is null, neither the callback nor an error fires.
     */
    private fun createFile(fileName: String, mimeType: String, parentFolder: String, callback: (newFileId: String) -> Unit) {
        mDriveServiceHelper?.createFile(fileName, mimeType, parentFolder)?.let {
            it.addOnSuccessListener { fileId ->
                callback(fileId)
            }
                .addOnFailureListener { exception ->
                    announceError(exception, ERROR_SAVE_FILE)
                }
        }
    }

    /**
     * Returns the upload task, or null when there is no helper. readFile() is called at once, when
     * saveFile is called, not when the upload runs.
     */
    private fun saveFile(fileName: String, mimeType: String, fileId: String, readFile: () -> java.io.File) = mDriveServiceHelper?.saveFile(fileId, fileName, mimeType, readFile())?.
    addOnFailureListener { exception ->
        announceError(exception, ERROR_SAVE_FILE)
    }

    /**
     * q uses Drive's search syntax. fileRead receives the result list only on success, and
     * failures report ERROR_READ_FILE.
     */
    private fun query(q: String, fileRead: (files: List<File>) -> Unit) {
        mDriveServiceHelper?.queryFiles(q)?.let {
            it.addOnSuccessListener { fileList ->
                    val files = fileList.files
                    fileRead(files)
                }
                .addOnFailureListener { exception ->
                    announceError(exception, ERROR_READ_FILE)
                }

        }
    }

    /**
     * For example, folderId "abc" gives the query "'abc' in parents".
     */
    private fun queryByFolder(folderId: String, fileRead: (files: List<File>) -> Unit) = query("'$folderId' in parents", fileRead)

    /**
     * Matches any Drive item named folderName and uses the id of the first result. Only when
     * nothing matches is a folder created. A failure to create it is reported as
     * ERROR_FILE_NOT_FOUND.
     */
    fun createOrGetFolder(folderName: String, fileRead: (folder: String) -> Unit) = query("name='$folderName'") {
        if (it.isEmpty()){
            mDriveServiceHelper?.createFolder(folderName)?.addOnSuccessListener {
                fileRead(it)
            }?.addOnFailureListener { exception ->
                announceError(exception, ERROR_FILE_NOT_FOUND)
            }
        } else {
            fileRead(it[0].id)
        }
    }

    //error methods
    fun announceError(ex: Exception? = null, type: String = "Unknown") {
        // The exception is logged before the rollback, even when ex is null.
        Log.e(TAG, type, ex)
        dbManager.open()
        // Writes back the time read at the last backup start, or in init if no backup has started.
        dbManager.updateParameter(DBManager.PARAMETER_DRIVE_BACKUP_TIME, checkDriveTime)
        dbManager.close()
        dialog?.hide()
        // Any type not listed, such as the default "Unknown", gets the generic failure toast.
        when (type) {
            ERROR_SIGN_IN -> Toast.makeText(context, R.string.err_author, Toast.LENGTH_LONG).show()
            ERROR_SAVE_FILE -> Toast.makeText(context, R.string.failed_save_file, Toast.LENGTH_LONG).show()
            ERROR_READ_FILE -> Toast.makeText(context, R.string.failed_read_file, Toast.LENGTH_LONG).show()
            ERROR_FILE_NOT_FOUND -> Toast.makeText(context, R.string.failed_not_found, Toast.LENGTH_LONG).show()
            ERROR_RESTORE_FILE -> Toast.makeText(context, R.string.failed_services_toast, Toast.LENGTH_LONG).show()
            else -> Toast.makeText(context, R.string.failed_toast, Toast.LENGTH_LONG).show()
        }
    }
}
