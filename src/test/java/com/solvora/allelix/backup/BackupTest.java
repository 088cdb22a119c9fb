/*
 * Checks three parts of the backup wiring. Writes through the DAO utilities must notify the app's
 * BackupManager, and the backup agent must register no helper at the API level Robolectric runs.
 * DatabaseBackupHelper must name the same database file that the app opens. Framework-private
 * fields and the hidden attach method are reached through ReflectionHelpers.
 */
package com.solvora.allelix.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.util.dao.AquariumDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private final AlleLixApplication app = AlleLixApplication.Companion.getInstance();

    @Test
    public void writesThroughTheDaoUtilitiesReachTheBackupManager() {
        BackupManager backupManager = app.getBackupManager();
        // The count is compared against its value before the write, because earlier writes in the
        // same app may already have notified.
        int before = shadowOf(backupManager).getDataChangedCount();
        AquariumDaoUtils.create(null, "Nano", null, "Dennerle", 30f, null, 0, 0f, "desk", null, null, 0);
        assertTrue(shadowOf(backupManager).getDataChangedCount() > before);
    }

    @Test
    public void theAgentSkipsBackupOnThisApiLevel() {
        AlleLixBackupAgent agent = new AlleLixBackupAgent();
        // attach is not public API, so it is called reflectively to give the agent its context
        // before onCreate.
        ReflectionHelpers.callInstanceMethod(agent, "attach", ReflectionHelpers.ClassParameter.from(android.content.Context.class, app));
        agent.onCreate();
        // mDispatcher and mHelpers are internals of BackupAgentHelper, and an empty helper map
        // means the agent backs nothing up.
        Object dispatcher = ReflectionHelpers.getField(agent, "mDispatcher");
        Map<?, ?> helpers = ReflectionHelpers.getField(dispatcher, "mHelpers");
        assertTrue(helpers.isEmpty());
    }

    @Test
    public void theDatabaseHelperNamesTheFileTheAppOpens() throws Exception {
        // Opening the DAO session creates the database file, which the exists check below needs.
        app.getDaoSession();
        FileBackupHelper helper = new DatabaseBackupHelper(app, AlleLixApplication.DATABASE_NAME);
        String[] files = ReflectionHelpers.getField(helper, "mFiles");
        assertEquals(1, files.length);
        // FileBackupHelper resolves names against getFilesDir(), and canonical paths remove any
        // relative segments before the two paths are compared.
        File named = new File(app.getFilesDir(), files[0]).getCanonicalFile();
        assertEquals(app.getDatabasePath(AlleLixApplication.DATABASE_NAME).getCanonicalFile(), named);
        assertTrue(named.exists());
    }
}
