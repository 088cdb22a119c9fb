/*
 * Adds one database file to Android's backup by giving FileBackupHelper a path it can reach.
 */
package com.solvora.allelix.backup;

import android.app.backup.FileBackupHelper;
import android.content.Context;
import android.util.Log;

import java.io.File;

public class DatabaseBackupHelper extends FileBackupHelper {

    private static final String TAG = DatabaseBackupHelper.class.getSimpleName();

    public DatabaseBackupHelper(Context context, String databasePath) {
        super(context, getRelativeDatabasePath(context, databasePath));
    }

    /**
     * FileBackupHelper resolves names against the app's files directory, so stepping up with ..
     * and into the database directory reaches the file. The given name is appended unchanged, so
     * it must be a bare file name.
     */
    private static String getRelativeDatabasePath(Context context, String databasePathStr) {
        final File databasePath = context.getDatabasePath(databasePathStr);

        // build relative path like "../databases/databaseFileName"
        final String databaseRelativePath =
                ".." + File.separator + databasePath.getParentFile().getName() + File.separator + databasePathStr;

        Log.d(TAG, "adding database " + databaseRelativePath + " to backup set");

        return databaseRelativePath;
    }
}
