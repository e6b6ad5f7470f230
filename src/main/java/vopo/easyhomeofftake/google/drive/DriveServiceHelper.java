/*
 * Runs Google Drive requests and Storage Access Framework reads off the calling thread, and
 * returns a Task from Tasks.call for each one. Every Task-returning method queues its work on one
 * single-thread executor, so calls made through the same helper run one at a time in submission
 * order. Both Drive read methods fetch metadata for the file name first, then the media, and
 * return the name and content as a Pair. A picker intent can also be built here, and the chosen
 * document is read back through a ContentResolver.
 */
package vopo.easyhomeofftake.google.drive;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.util.Pair;

import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {
    /**
     * A single thread means a save and a later read of the same file through this helper cannot
     * overlap.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        this.mDriveService = driveService;
    }

    /**
     * Creates a file with no content inside folderId and resolves to its new id; saveFile can
     * later upload bytes to that id.
     */
    public Task<String> createFile(String name, String mime, String folderId) {
        return Tasks.call(mExecutor, () -> {
            File metadata = new File()
                    .setParents(Collections.singletonList(folderId))
                    .setMimeType(mime)
                    .setName(name);

            File googleFile = mDriveService.files().create(metadata).setFields("id, parents").execute();
            // A null response fails the Task with an IOException instead of resolving to a null
            // id.
            if (googleFile == null) {
                throw new IOException("Null result when requesting file creation.");
            }

            return googleFile.getId();
        });
    }

    /**
     * Creates a folder, marked by the Drive folder MIME type, with no parent given, and resolves
     * to its id.
     */
    public Task<String> createFolder(String folderName) {
        return Tasks.call(mExecutor, () -> {
            File fileMetadata = new File();
            fileMetadata.setName(folderName);
            fileMetadata.setMimeType("application/vnd.google-apps.folder");

            File file = mDriveService.files().create(fileMetadata)
                    .setFields("id")
                    .execute();
            return file.getId();
        });
    }

    /**
     * Makes two requests for fileId, one for metadata to get the name and one for the media; if
     * either throws, the Task fails.
     */
    public Task<Pair<String, String>> readFile(String fileId) {
        return Tasks.call(mExecutor, () -> {
            com.google.api.services.drive.model.File fileMetadata = mDriveService.files().get(fileId).execute();
            String name = fileMetadata.getName();
            try (
                    InputStream is = mDriveService.files().get(fileId).executeMediaAsInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is))
            ) {
                StringBuilder content = new StringBuilder();
                // Here length is the count read on this pass, so only the first length chars of
                // the buffer are appended.
                char[] buffer = new char[8192];
                int length;
                // The text is copied as it is, line terminators included.
                while ((length = br.read(buffer)) != -1) {
                    content.append(buffer, 0, length);
                }
                return Pair.create(name, content.toString());
            }
        });
    }

    /**
     * Unlike readFile, the content is returned as bytes, not decoded as text.
     */
    public Task<Pair<String, byte[]>> readFileAsByteArray(String fileId) {
        return Tasks.call(mExecutor, () -> {
            com.google.api.services.drive.model.File fileMetadata = mDriveService.files().get(fileId).execute();
            String name = fileMetadata.getName();
            // The whole file is read into one array in memory before the Task resolves.
            try (InputStream is = mDriveService.files().get(fileId).executeMediaAsInputStream()) {
                return Pair.create(name, IOUtils.readInputStreamFully(is));
            }
        });
    }

    /**
     * Overwrites the content of fileId with the bytes of the local file, renames it to name, and
     * resolves to null.
     */
    public Task<Void> saveFile(String fileId, String name, String mime, java.io.File file) {
        return Tasks.call(mExecutor, () -> {
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File()
                    .setName(name);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayContent content = new ByteArrayContent(mime, IOUtils.toByteArray(fis));
            IOUtils.closeQuietly(fis);

            mDriveService.files().update(fileId, fileMetadata, content).execute();
            return null;
        });
    }

    /**
     * fileQuery goes unchanged into the Drive q search string, limited to the drive space, and the
     * FileList from this one list call is returned as is.
     */
    public Task<FileList> queryFiles(String fileQuery) {
        return Tasks.call(mExecutor, () ->
                mDriveService.files().list().setSpaces("drive").setQ(fileQuery).execute());
    }

    /**
     * Only builds the picker for openable text/plain documents; a Uri it returns can be passed to
     * openFileUsingStorageAccessFramework.
     */
    public Intent createFilePickerIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        return intent;
    }

    public Task<Pair<String, String>> openFileUsingStorageAccessFramework(ContentResolver contentResolver, Uri uri) {
        return Tasks.call(mExecutor, () -> {
            String name;
            try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                // A null cursor, or one without rows, fails the Task before the content stream is
                // opened.
                if (cursor == null || !cursor.moveToFirst()) {
                    throw new IOException("Empty cursor returned for file.");
                }

                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = cursor.getString(columnIndex);
            }
            String content;
            try (
                    InputStream is = contentResolver.openInputStream(uri);
                    BufferedReader br = new BufferedReader(new InputStreamReader(is))
            ) {
                StringBuilder stringBuilder = new StringBuilder();
                char[] buffer = new char[8192];
                int length;
                // As in readFile, the text is copied with its line terminators.
                while ((length = br.read(buffer)) != -1) {
                    stringBuilder.append(buffer, 0, length);
                }

                content = stringBuilder.toString();
            }

            return Pair.create(name, content);
        });
    }
}
