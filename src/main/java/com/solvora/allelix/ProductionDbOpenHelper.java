/*
 * Creates and migrates the app's SQLite schema through greenDAO's generated DaoMaster. On a fresh
 * database, onCreate builds every table in one call. On an existing one, onUpgrade applies each
 * version step from oldVersion+1 to newVersion by calling upgrade, so a database several versions
 * behind gets every intermediate change in order. Steps 4, 17 and 18 rebuild a table by copying
 * its rows through a temporary backup, because SQLite's ALTER TABLE cannot change constraints or
 * rename a column the way ADD COLUMN adds one.
 */
package com.solvora.allelix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solvora.allelix.dao.DaoMaster;

public class ProductionDbOpenHelper extends DaoMaster.OpenHelper {

	public ProductionDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The logged version is a literal and does not follow newVersion; 22 is also the last step
		// that upgrade handles.
		Log.i("greenDAO", "Creating tables for schema version 22");
		// Passing false asks greenDAO for plain CREATE TABLE without IF NOT EXISTS, which works
		// because onCreate only runs on a database that has no tables yet.
		DaoMaster.createAllTables(db, false);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("greenDAO", "migrating schema from version " + oldVersion + " to " + newVersion);
		// Step n turns schema n-1 into n, so the loop starts one past oldVersion. For example,
		// oldVersion 19 and newVersion 22 run steps 20, 21 and 22. If oldVersion is not below
		// newVersion, the loop does nothing.
		for (int upgradeFrom = oldVersion + 1; upgradeFrom <= newVersion; upgradeFrom++) {
			upgrade(db, upgradeFrom);
		}
	}

	/**
	 * Each case holds the SQL that brings the schema to this version. There is no default, so a
	 * version without a case, such as 12 or anything above 22, passes through with no change.
	 */
	private void upgrade(SQLiteDatabase db, int version) {
		switch (version) {
		case 2:
			// SQLite only accepts a NOT NULL added column that has a non-null default; existing
			// rows get 0.
			db.execSQL("ALTER TABLE INHABITANT ADD COLUMN 'GENDER' INTEGER NOT NULL DEFAULT '0';");
			break;
		case 3:
			db.execSQL("ALTER TABLE INHABITANT ADD COLUMN 'SPECIES' TEXT;");
			db.execSQL("ALTER TABLE INVERTEBRATE ADD COLUMN 'SPECIES' TEXT;");
			db.execSQL("ALTER TABLE PLANT ADD COLUMN 'SPECIES' TEXT;");
			db.execSQL("ALTER TABLE CORAL ADD COLUMN 'SPECIES' TEXT;");
			break;
		case 4:
			// execSQL runs a single statement only, so each step is issued on its own
			db.execSQL("CREATE TEMPORARY TABLE component_backup (_id,AQUARIUM_ID,MANUFACTURER,MODEL,NOTE,ORIGINAL_ACQUISITION,LAST_MAINTENANCE,NEXT_MAINTENANCE,COMPONENT_COST_ID);");
			// The backup table has untyped columns, and the copy is positional, so the column
			// lists here must stay in the same order.
			db.execSQL("INSERT INTO component_backup SELECT _id, AQUARIUM_ID, MANUFACTURER, MODEL, NOTE, ORIGINAL_ACQUISITION, LAST_MAINTENANCE, NEXT_MAINTENANCE, COMPONENT_COST_ID FROM component;");
			db.execSQL("DROP TABLE component;");
			// MANUFACTURER and MODEL are NOT NULL here, so an old row holding NULL in either would
			// make the copy below fail that constraint.
			db.execSQL("CREATE TABLE component ('_id' INTEGER PRIMARY KEY ,'AQUARIUM_ID' INTEGER NOT NULL ,'MANUFACTURER' TEXT NOT NULL ,'MODEL' TEXT NOT NULL ,'NOTE' TEXT,'ORIGINAL_ACQUISITION' INTEGER,'LAST_MAINTENANCE' INTEGER,'NEXT_MAINTENANCE' INTEGER,'COMPONENT_COST_ID' INTEGER);");
			db.execSQL("INSERT INTO component SELECT _id, AQUARIUM_ID, MANUFACTURER, MODEL, NOTE, ORIGINAL_ACQUISITION, LAST_MAINTENANCE, NEXT_MAINTENANCE, COMPONENT_COST_ID FROM component_backup;");
			db.execSQL("DROP TABLE component_backup;");
			break;
		case 5:
			db.execSQL("ALTER TABLE COST ADD COLUMN 'CATEGORY' INTEGER NOT NULL DEFAULT '0';");
			break;
		case 6:
			db.execSQL("ALTER TABLE COST ADD COLUMN 'PURCHASE_LOCATION' TEXT;");
			break;
		case 7:
			// Existing cost rows get AQUARIUM_ID 0.
			db.execSQL("ALTER TABLE COST ADD COLUMN 'AQUARIUM_ID' INTEGER NOT NULL DEFAULT '0';");
			break;
		case 8:
			// Step 8 only creates the empty inventory tables and copies no data into them.
			db.execSQL("CREATE TABLE 'INVENTORY_COMPONENT' ('_id' INTEGER PRIMARY KEY ,'GTIN' TEXT,'MANUFACTURER' TEXT,'PRODUCT_NAME' TEXT,'WATTAGE' INTEGER,'RECOMMENDED_DAILY_OPERATING_TIME' INTEGER,'DAYS_UNTIL_REPLACE' INTEGER,'MTBF' INTEGER,'URI' TEXT);");
			db.execSQL("CREATE TABLE 'INVENTORY_CORAL' ('_id' INTEGER PRIMARY KEY ,'SCIENTIFIC_NAME' TEXT,'SCIENTIFIC_FAMILY' TEXT,'WATER_CONDITION_ID' INTEGER,'GROWTH_HEIGHT' INTEGER,'FLOW' INTEGER,'TOXIC' INTEGER,'LIGHT_REQUIREMENT' INTEGER,'DIFFICULTY' INTEGER,'GROWTH_RATE' INTEGER);");
			db.execSQL("CREATE TABLE 'INVENTORY_INHABITANT' ('_id' INTEGER PRIMARY KEY ,'SCIENTIFIC_NAME' TEXT,'SCIENTIFIC_FAMILY' TEXT,'SOCIAL_BEHAVIOR' INTEGER,'WATER_CONDITION_ID' INTEGER);");
			db.execSQL("CREATE TABLE 'INVENTORY_INVERTEBRATE' ('_id' INTEGER PRIMARY KEY ,'SCIENTIFIC_NAME' TEXT,'SCIENTIFIC_FAMILY' TEXT,'WATER_CONDITION_ID' INTEGER);");
			db.execSQL("CREATE TABLE 'INVENTORY_MEDIA' ('_id' INTEGER PRIMARY KEY ,'TYPE' INTEGER NOT NULL ,'FILENAME' TEXT,'AUTHOR' TEXT,'LICENSE' TEXT,'LICENSE_URI' TEXT,'INVENTORY_COMPONENT_ID' INTEGER,'INVENTORY_INHABITANT_ID' INTEGER,'INVENTORY_PLANT_ID' INTEGER,'INVENTORY_CORAL_ID' INTEGER NOT NULL ,'INVENTORY_INVERTEBRATE_ID' INTEGER);");
			db.execSQL("CREATE TABLE 'INVENTORY_PLANT' ('_id' INTEGER PRIMARY KEY ,'SCIENTIFIC_NAME' TEXT,'SCIENTIFIC_FAMILY' TEXT,'WATER_CONDITION_ID' INTEGER,'DIFFICULTY' INTEGER,'GROWTH_RATE' INTEGER,'GROWTH_HEIGHT' INTEGER,'LIGHT_REQUIREMENT' INTEGER,'POSITION' INTEGER);");
			db.execSQL("CREATE TABLE 'INVENTORY_POPULAR_NAMES' ('_id' INTEGER PRIMARY KEY ,'NAME' TEXT,'INVENTORY_INHABITANT_ID' INTEGER,'INVENTORY_PLANT_ID' INTEGER,'INVENTORY_CORAL_ID' INTEGER,'INVENTORY_INVERTEBRATE_ID' INTEGER);");
			db.execSQL("CREATE TABLE 'INVENTORY_WATER_CONDITION' ('_id' INTEGER PRIMARY KEY ,'PH_MIN' REAL,'PH_MAX' REAL,'TEMPERATURE_MIN' REAL,'TEMPERATURE_MAX' REAL,'TOTAL_HARDNESS_MIN' REAL,'TOTAL_HARDNESS_MAX' REAL,'CARBONATE_HARDNESS_MIN' REAL,'CARBONATE_HARDNESS_MAX' REAL,'CALCIUM_MIN' REAL,'CALCIUM_MAX' REAL,'MAGNESIUM_MIN' REAL,'MAGNESIUM_MAX' REAL);");
			break;
		case 9:
			db.execSQL("CREATE TABLE 'LATEST_NEWS' ('_id' INTEGER PRIMARY KEY ,'MESSAGE_ID' INTEGER,'MESSAGE' TEXT,'LANGUAGE' TEXT,'VALID_FROM' INTEGER,'VALID_UNTIL' INTEGER);");
			break;
		case 10:
			db.execSQL("ALTER TABLE AQUARIUM ADD COLUMN 'GTIN' TEXT;");
			db.execSQL("ALTER TABLE AQUARIUM ADD COLUMN 'EDGE_LENGTH' INTEGER;");
			// SQLite table names ignore case, so COMPONENT is the same table that step 4 rebuilt
			// as component.
			db.execSQL("ALTER TABLE COMPONENT ADD COLUMN 'GTIN' TEXT;");
			db.execSQL("ALTER TABLE COMPONENT ADD COLUMN 'WATTAGE' INTEGER;");
			db.execSQL("ALTER TABLE COMPONENT ADD COLUMN 'RECOMMENDED_DAILY_OPERATING_TIME' INTEGER;");
			db.execSQL("ALTER TABLE COMPONENT ADD COLUMN 'DAYS_UNTIL_REPLACE' INTEGER;");
			db.execSQL("ALTER TABLE COMPONENT ADD COLUMN 'MTBF' INTEGER;");
			break;
		case 11:
			// Rows storing 0 in DECEASED get NULL instead, so later code sees no value for them
			// rather than a zero.
			db.execSQL("UPDATE INHABITANT SET DECEASED=null WHERE DECEASED=0;");
			db.execSQL("UPDATE INVERTEBRATE SET DECEASED=null WHERE DECEASED=0;");
			db.execSQL("UPDATE PLANT SET DECEASED=null WHERE DECEASED=0;");
			db.execSQL("UPDATE CORAL SET DECEASED=null WHERE DECEASED=0;");
			break;
		case 13:
			db.execSQL("ALTER TABLE INVERTEBRATE ADD COLUMN 'GENDER' INTEGER NOT NULL DEFAULT '0';");
			break;
		case 14:
			db.execSQL("ALTER TABLE TASK ADD COLUMN 'REPETITION' INTEGER;");
			break;
		case 15:
			db.execSQL("ALTER TABLE WATER_CONDITION ADD COLUMN 'TDS' TEXT;");
			db.execSQL("ALTER TABLE WATER_CONDITION ADD COLUMN 'CL' TEXT;");
			db.execSQL("ALTER TABLE WATER_CONDITION ADD COLUMN 'CU' TEXT;");
			break;
		case 16:
			db.execSQL("ALTER TABLE WATER_CONDITION ADD COLUMN 'DENSITY' TEXT;");
			break;
		case 17:
			// Only the listed columns survive the rebuild; any other column aquarium had at this
			// point is dropped.
			db.execSQL("CREATE TEMPORARY TABLE aquarium_backup (_id, GTIN, ORIGINAL_ACQUISITION, NAME, IS_MARINE, MANUFACTURER, VOLUME, EDGE_LENGTH, USAGE, NOTE, AQUARIUM_COST_ID);");
			db.execSQL("INSERT INTO aquarium_backup SELECT _id, GTIN, ORIGINAL_ACQUISITION, NAME, IS_MARINE, MANUFACTURER, VOLUME, EDGE_LENGTH, USAGE, NOTE, AQUARIUM_COST_ID FROM aquarium;");
			db.execSQL("DROP TABLE aquarium;");
			db.execSQL("CREATE TABLE aquarium ('_id' INTEGER PRIMARY KEY ,'GTIN' TEXT,'ORIGINAL_ACQUISITION' INTEGER,'NAME' TEXT NOT NULL ,'IS_MARINE' INTEGER NOT NULL ,'MANUFACTURER' TEXT NOT NULL ,'VOLUME' TEXT NOT NULL ,'EDGE_LENGTH' INTEGER,'USAGE' TEXT NOT NULL ,'NOTE' TEXT,'AQUARIUM_COST_ID' INTEGER);");
			db.execSQL("INSERT INTO aquarium SELECT _id, GTIN, ORIGINAL_ACQUISITION, NAME, IS_MARINE, MANUFACTURER, VOLUME, EDGE_LENGTH, USAGE, NOTE, AQUARIUM_COST_ID FROM aquarium_backup;");
			db.execSQL("DROP TABLE aquarium_backup;");
			break;
		case 18:
			// Unlike step 17, the backup already uses the new column name WATER_TYPE. The
			// positional INSERT below therefore copies IS_MARINE values into WATER_TYPE, and the
			// final copy moves them across by the new name.
			db.execSQL("CREATE TEMPORARY TABLE aquarium_backup ('_id' INTEGER PRIMARY KEY ,'GTIN' TEXT,'ORIGINAL_ACQUISITION' INTEGER,'NAME' TEXT NOT NULL ,'WATER_TYPE' INTEGER NOT NULL ,'MANUFACTURER' TEXT NOT NULL ,'VOLUME' TEXT NOT NULL ,'EDGE_LENGTH' INTEGER,'USAGE' TEXT NOT NULL ,'NOTE' TEXT,'AQUARIUM_COST_ID' INTEGER);");
			db.execSQL("INSERT INTO aquarium_backup SELECT _id, GTIN, ORIGINAL_ACQUISITION, NAME, IS_MARINE, MANUFACTURER, VOLUME, EDGE_LENGTH, USAGE, NOTE, AQUARIUM_COST_ID FROM aquarium;");
			db.execSQL("DROP TABLE aquarium;");
			db.execSQL("CREATE TABLE aquarium ('_id' INTEGER PRIMARY KEY ,'GTIN' TEXT,'ORIGINAL_ACQUISITION' INTEGER,'NAME' TEXT NOT NULL ,'WATER_TYPE' INTEGER NOT NULL ,'MANUFACTURER' TEXT NOT NULL ,'VOLUME' TEXT NOT NULL ,'EDGE_LENGTH' INTEGER,'USAGE' TEXT NOT NULL ,'NOTE' TEXT,'AQUARIUM_COST_ID' INTEGER);");
			db.execSQL("INSERT INTO aquarium SELECT _id, GTIN, ORIGINAL_ACQUISITION, NAME, WATER_TYPE, MANUFACTURER, VOLUME, EDGE_LENGTH, USAGE, NOTE, AQUARIUM_COST_ID FROM aquarium_backup;");
			db.execSQL("DROP TABLE aquarium_backup;");
			break;
		case 19:
			// Both new columns are nullable, so existing inventory rows get NULL.
			db.execSQL("ALTER TABLE INVENTORY_INHABITANT ADD COLUMN 'MAX_LENGHT' INTEGER;");
			db.execSQL("ALTER TABLE INVENTORY_INHABITANT ADD COLUMN 'REQUIRED_EDGE_LENGTH' INTEGER;");
			break;
		case 20:
			// Existing rows get a QUANTITY of 1 in each of the four tables.
			db.execSQL("ALTER TABLE INHABITANT ADD COLUMN 'QUANTITY' INTEGER NOT NULL DEFAULT '1';");
			db.execSQL("ALTER TABLE INVERTEBRATE ADD COLUMN 'QUANTITY' INTEGER NOT NULL DEFAULT '1';");
			db.execSQL("ALTER TABLE PLANT ADD COLUMN 'QUANTITY' INTEGER NOT NULL DEFAULT '1';");
			db.execSQL("ALTER TABLE CORAL ADD COLUMN 'QUANTITY' INTEGER NOT NULL DEFAULT '1';");
			break;
		case 21:
			// Step 21 sets QUANTITY to 1 wherever it is NULL, which matches the default that step
			// 20 gives.
			db.execSQL("UPDATE INHABITANT SET QUANTITY=1 WHERE QUANTITY IS NULL;");
			db.execSQL("UPDATE INVERTEBRATE SET QUANTITY=1 WHERE QUANTITY IS NULL;");
			db.execSQL("UPDATE PLANT SET QUANTITY=1 WHERE QUANTITY IS NULL;");
			db.execSQL("UPDATE CORAL SET QUANTITY=1 WHERE QUANTITY IS NULL;");
			break;
		case 22:
			// K is stored as TEXT like the values that steps 15 and 16 added. This is step 22, the
			// version that onCreate reports.
			db.execSQL("ALTER TABLE WATER_CONDITION ADD COLUMN 'K' TEXT;");
			break;
		}
	}

}
