/*
 * Checks the schema migration end to end. The test writes a raw SQLite file under the app's
 * database name, containing the version-1 tables and one row in each of four of them, and marks
 * the file as version 1. Access through the application's DAO session then opens the file and runs
 * the upgrade. The assertions cover both halves of a migration: old values must survive, and
 * columns that are new since version 1 must come back with the expected defaults.
 */
package com.solvora.allelix;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.DaoMaster;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.WaterCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies a working SQLite engine and the application instance, whose database path
 * and DAO session the test uses.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    /** Tables of schema version 1, as the migration steps 2 to 22 imply them (the inventory and news come later). */
    private static final String[] VERSION_1 = {
        "CREATE TABLE AQUARIUM ('_id' INTEGER PRIMARY KEY ,'ORIGINAL_ACQUISITION' INTEGER,'NAME' TEXT NOT NULL ,'IS_MARINE' INTEGER NOT NULL ,'MANUFACTURER' TEXT NOT NULL ,'VOLUME' TEXT NOT NULL ,'USAGE' TEXT NOT NULL ,'NOTE' TEXT,'AQUARIUM_COST_ID' INTEGER);",
        "CREATE TABLE INHABITANT ('_id' INTEGER PRIMARY KEY ,'AQUARIUM_ID' INTEGER NOT NULL ,'NAME' TEXT,'NICKNAME' TEXT,'FAMILY' TEXT,'BIRTHDAY' INTEGER,'DECEASED' INTEGER,'NOTE' TEXT,'ORIGINAL_ACQUISITION' INTEGER,'INHABITANT_COST_ID' INTEGER);",
        "CREATE TABLE INVERTEBRATE ('_id' INTEGER PRIMARY KEY ,'AQUARIUM_ID' INTEGER NOT NULL ,'NAME' TEXT,'NICKNAME' TEXT,'FAMILY' TEXT,'BIRTHDAY' INTEGER,'DECEASED' INTEGER,'NOTE' TEXT,'ORIGINAL_ACQUISITION' INTEGER,'INVERTEBRATE_COST_ID' INTEGER);",
        "CREATE TABLE PLANT ('_id' INTEGER PRIMARY KEY ,'AQUARIUM_ID' INTEGER NOT NULL ,'NAME' TEXT,'FAMILY' TEXT,'DECEASED' INTEGER,'NOTE' TEXT,'ORIGINAL_ACQUISITION' INTEGER,'PLANT_COST_ID' INTEGER);",
        "CREATE TABLE CORAL ('_id' INTEGER PRIMARY KEY ,'AQUARIUM_ID' INTEGER NOT NULL ,'NAME' TEXT,'FAMILY' TEXT,'DECEASED' INTEGER,'NOTE' TEXT,'ORIGINAL_ACQUISITION' INTEGER,'CORAL_COST_ID' INTEGER);",
        "CREATE TABLE COMPONENT ('_id' INTEGER PRIMARY KEY ,'AQUARIUM_ID' INTEGER NOT NULL ,'MANUFACTURER' TEXT,'MODEL' TEXT,'NOTE' TEXT,'ORIGINAL_ACQUISITION' INTEGER,'LAST_MAINTENANCE' INTEGER,'NEXT_MAINTENANCE' INTEGER,'COMPONENT_COST_ID' INTEGER);",
        "CREATE TABLE TASK ('_id' INTEGER PRIMARY KEY ,'AQUARIUM_ID' INTEGER NOT NULL ,'DUE' INTEGER,'REPEAT' INTEGER,'TITLE' TEXT,'NOTE' TEXT,'CATEGORY' INTEGER,'COMPONENT_ID' INTEGER);",
        "CREATE TABLE COST ('_id' INTEGER PRIMARY KEY ,'TITLE' TEXT NOT NULL ,'NOTE' TEXT,'CREATED' INTEGER NOT NULL ,'VALUE' TEXT NOT NULL);",
        "CREATE TABLE DIARY ('_id' INTEGER PRIMARY KEY ,'AQUARIUM_ID' INTEGER NOT NULL ,'TITLE' TEXT,'NOTE' TEXT,'CREATED' INTEGER);",
        "CREATE TABLE PHOTO ('_id' INTEGER PRIMARY KEY ,'STORAGE_LOCATION' TEXT,'CREATED' INTEGER,'DEFAULT_PHOTO' INTEGER NOT NULL ,'AQUARIUM_PHOTO_ID' INTEGER,'COMPONENT_PHOTO_ID' INTEGER,'CORAL_PHOTO_ID' INTEGER,'DIARY_PHOTO_ID' INTEGER,'INHABITANT_PHOTO_ID' INTEGER,'INVERTEBRATE_PHOTO_ID' INTEGER,'PLANT_PHOTO_ID' INTEGER);",
        "CREATE TABLE WATER_CONDITION ('_id' INTEGER PRIMARY KEY ,'AQUARIUM_ID' INTEGER NOT NULL ,'NOTE' TEXT,'GH' TEXT,'KH' TEXT,'PH' TEXT,'CONDUCTANCE' TEXT,'NO2' TEXT,'NO3' TEXT,'NH3' TEXT,'NH4' TEXT,'PO4' TEXT,'FE' TEXT,'SIO2' TEXT,'O' TEXT,'CO2' TEXT,'CA' TEXT,'MG' TEXT,'SALINITY' TEXT,'TEMPERATURE' TEXT,'FLOW' TEXT,'CREATED' INTEGER NOT NULL);",
    };

    @Test
    public void aVersionOneDatabaseIsUpgradedToVersion22KeepingItsRows() {
        AlleLixApplication app = AlleLixApplication.Companion.getInstance();
        // The file is built directly rather than through the app's open helper, so no migration
        // runs while the old schema is being created.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(AlleLixApplication.DATABASE_NAME), null);
        for (String table : VERSION_1) {
            old.execSQL(table);
        }
        // Values in column order: _id 1, original acquisition 0, name, IS_MARINE 1, manufacturer,
        // volume '250', usage, no note and no cost link.
        old.execSQL("INSERT INTO AQUARIUM VALUES (1, 0, 'Reef', 1, 'Red Sea', '250', 'home', NULL, NULL)");
        old.execSQL("INSERT INTO INHABITANT VALUES (1, 1, 'Amphiprion ocellaris', 'Nemo', 'Pomacentridae', NULL, 0, NULL, NULL, NULL)");
        old.execSQL("INSERT INTO COST VALUES (1, 'Pump', NULL, 1000, '49.9')");
        // Only _id, aquarium, pH and creation time are filled in, so every other reading column of
        // this row stays NULL.
        old.execSQL("INSERT INTO WATER_CONDITION (_id, AQUARIUM_ID, PH, CREATED) VALUES (1, 1, '8.2', 1000)");
        // Marking the file as version 1, below DaoMaster.SCHEMA_VERSION, makes the next open an
        // upgrade rather than a fresh create.
        old.setVersion(1);
        // Closing the file here means the app's own connection is the one that opens and upgrades
        // it.
        old.close();

        Aquarium reef = app.getDaoSession().getAquariumDao().load(1L);
        // A version equal to SCHEMA_VERSION shows that the helper migrated the file rather than
        // leaving it at 1.
        assertEquals(DaoMaster.SCHEMA_VERSION, app.getDaoSession().getDatabase().getVersion());
        assertEquals("Reef", reef.getName());
        // The old IS_MARINE value 1 is expected to come back as water type 1.
        assertEquals(1, reef.getWaterType());
        Inhabitant nemo = reef.getInhabitants().get(0);
        assertEquals("Nemo", nemo.getNickname());
        // Version 1 had no quantity column; the migrated row is expected to hold 1.
        assertEquals(1, nemo.getQuantity());
        // DECEASED was inserted as 0, and the expectation after migration is null.
        assertEquals(null, nemo.getDeceased());
        Cost pump = app.getDaoSession().getCostDao().load(1L);
        assertEquals("49.9", pump.getValue());
        // COST had no category column in version 1; the old row is expected to read 0.
        assertEquals(0, pump.getCategory());
        WaterCondition reading = reef.getWaterConditions().get(0);
        assertEquals("8.2", reading.getPh());
        // K has no column in the version-1 WATER_CONDITION table, so the column added later must
        // be null for this old row.
        assertEquals(null, reading.getK());
    }
}
