/*
 * Shared persistence helpers that work through the application's DaoSession; notifyDatabaseChanged
 * tells the backup manager that data changed.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;

public class BaseDaoUtils {
    protected static void notifyDatabaseChanged() {
        AlleLixApplication.Companion
                .getInstance().getBackupManager().dataChanged();
    }


    public static void insertOrReplace(Object entity) {
        AlleLixApplication.Companion
                .getInstance().getDaoSession().insertOrReplace(entity);

        BaseDaoUtils.notifyDatabaseChanged();
    }

    /**
     * Unlike insertOrReplace, this does not notify the backup manager.
     */
    public static void delete(Object entity) {
        AlleLixApplication.Companion
                .getInstance().getDaoSession().delete(entity);
    }
}
