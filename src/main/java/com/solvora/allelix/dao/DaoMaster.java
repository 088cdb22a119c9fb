/*
 * Holds the schema version and the full set of DAO classes, and can create or drop every table in
 * one call. It also hands out DaoSession objects that all work on the same database. The
 * constructor registers each DAO class with the base class, which fills daoConfigMap; newSession
 * passes that map to DaoSession, which needs an entry for every class it uses. OpenHelper ties
 * table creation to SQLiteOpenHelper, and DevOpenHelper answers any version change by rebuilding
 * the schema from scratch.
 */
package com.solvora.allelix.dao;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;

/**
 * Master of DAO (schema version 22): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * OpenHelper passes this value to SQLiteOpenHelper. Raising it, for example from 22 to 23,
     * makes an existing database run onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 22;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call runs one CREATE TABLE. When ifNotExists is false, a table that already exists
        // makes execSQL throw, and the remaining tables are not created.
        AquariumDao.createTable(db, ifNotExists);
        InhabitantDao.createTable(db, ifNotExists);
        InvertebrateDao.createTable(db, ifNotExists);
        PlantDao.createTable(db, ifNotExists);
        ComponentDao.createTable(db, ifNotExists);
        TaskDao.createTable(db, ifNotExists);
        CoralDao.createTable(db, ifNotExists);
        CostDao.createTable(db, ifNotExists);
        DiaryDao.createTable(db, ifNotExists);
        PhotoDao.createTable(db, ifNotExists);
        WaterConditionDao.createTable(db, ifNotExists);
        InventoryMediaDao.createTable(db, ifNotExists);
        InventoryComponentDao.createTable(db, ifNotExists);
        InventoryPopularNamesDao.createTable(db, ifNotExists);
        InventoryWaterConditionDao.createTable(db, ifNotExists);
        InventoryInhabitantDao.createTable(db, ifNotExists);
        InventoryPlantDao.createTable(db, ifNotExists);
        InventoryCoralDao.createTable(db, ifNotExists);
        InventoryInvertebrateDao.createTable(db, ifNotExists);
        LatestNewsDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // This must list the same DAOs as createAllTables; a table missing from either list would
        // survive a drop or would never be created.
        AquariumDao.dropTable(db, ifExists);
        InhabitantDao.dropTable(db, ifExists);
        InvertebrateDao.dropTable(db, ifExists);
        PlantDao.dropTable(db, ifExists);
        ComponentDao.dropTable(db, ifExists);
        TaskDao.dropTable(db, ifExists);
        CoralDao.dropTable(db, ifExists);
        CostDao.dropTable(db, ifExists);
        DiaryDao.dropTable(db, ifExists);
        PhotoDao.dropTable(db, ifExists);
        WaterConditionDao.dropTable(db, ifExists);
        InventoryMediaDao.dropTable(db, ifExists);
        InventoryComponentDao.dropTable(db, ifExists);
        InventoryPopularNamesDao.dropTable(db, ifExists);
        InventoryWaterConditionDao.dropTable(db, ifExists);
        InventoryInhabitantDao.dropTable(db, ifExists);
        InventoryPlantDao.dropTable(db, ifExists);
        InventoryCoralDao.dropTable(db, ifExists);
        InventoryInvertebrateDao.dropTable(db, ifExists);
        LatestNewsDao.dropTable(db, ifExists);
    }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap. DaoSession looks up all twenty
     * classes there, so a DAO added to the session must also be registered here.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AquariumDao.class);
        registerDaoClass(InhabitantDao.class);
        registerDaoClass(InvertebrateDao.class);
        registerDaoClass(PlantDao.class);
        registerDaoClass(ComponentDao.class);
        registerDaoClass(TaskDao.class);
        registerDaoClass(CoralDao.class);
        registerDaoClass(CostDao.class);
        registerDaoClass(DiaryDao.class);
        registerDaoClass(PhotoDao.class);
        registerDaoClass(WaterConditionDao.class);
        registerDaoClass(InventoryMediaDao.class);
        registerDaoClass(InventoryComponentDao.class);
        registerDaoClass(InventoryPopularNamesDao.class);
        registerDaoClass(InventoryWaterConditionDao.class);
        registerDaoClass(InventoryInhabitantDao.class);
        registerDaoClass(InventoryPlantDao.class);
        registerDaoClass(InventoryCoralDao.class);
        registerDaoClass(InventoryInvertebrateDao.class);
        registerDaoClass(LatestNewsDao.class);
    }
    
    /**
     * Every call builds a new session. DaoSession clones the shared configs and gives each clone
     * its own identity scope.
     */
    public DaoSession newSession() {
        // Without an argument the session uses IdentityScopeType.Session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * IdentityScopeType.None gives a session that caches no entities, while Session reuses loaded
     * objects by key.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * Opens the named database at SCHEMA_VERSION. Subclasses must supply onUpgrade, because
         * this class only implements onCreate.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Passing false is enough here, because onCreate runs only for a database that has no
            // schema yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The upgrade message is built but never logged
            // IF EXISTS keeps the drop from failing on tables an older schema never had; onCreate
            // then rebuilds every table empty at the current version, so all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
