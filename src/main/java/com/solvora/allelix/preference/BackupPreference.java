package com.solvora.allelix.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.Toast;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Preference that copies the app's database into a "backup" folder of the external storage when
 * tapped and reports where the copy went. SettingsFragment asks for the storage permission first.
 */
public class BackupPreference extends Preference {

    public BackupPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        File database = context.getDatabasePath(AlleLixApplication.DATABASE_NAME);
        File backupDir = context.getExternalFilesDir("backup");
        try {
            if (backupDir == null) {
                throw new IOException("no external storage");
            }
            File backup = new File(backupDir, AlleLixApplication.DATABASE_NAME);
            FileUtils.copyFile(database, backup);
            Toast.makeText(context, context.getString(R.string.backup_done, backup.getAbsolutePath()),
                    Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(context, R.string.backup_failed, Toast.LENGTH_LONG).show();
        }
    }
}
