/*
 * Registers backup helpers for the app database and the default shared preferences file, but only
 * on devices below API 23. On newer devices the agent registers nothing.
 */
package com.solvora.allelix.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.Build;

import com.solvora.allelix.AlleLixApplication;

public class AlleLixBackupAgent extends BackupAgentHelper {
    private static final String TAG = AlleLixBackupAgent.class.getSimpleName();

    @Override
    public void onCreate(){
        super.onCreate();

        // Backups are skipped from API 23 on
        if(Build.VERSION.SDK_INT >= 23){
            return; // Do not backup anything
        }

        // The helper keys "am_database" and "prefs" tag each helper's data in the backup set, so
        // restore looks data up by the same keys; renaming them would leave earlier backups
        // unmatched.
        DatabaseBackupHelper sqlHelper = new DatabaseBackupHelper(this, AlleLixApplication.DATABASE_NAME);
        addHelper("am_database", sqlHelper);

        // Package name plus "_preferences" is the file name Android uses for the default shared
        // preferences.
        SharedPreferencesBackupHelper prefHelper = new SharedPreferencesBackupHelper(this,
                getPackageName() + "_preferences");

        addHelper("prefs", prefHelper);
    }
}
