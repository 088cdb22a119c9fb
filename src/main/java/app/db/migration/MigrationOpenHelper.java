/*
 * Opens the app's SQLite database through the DAO layer and brings an older schema up to the
 * current one. A fresh database gets every table from the DAO's own create call. An existing
 * database is walked forward by onUpgrade, which calls applyMigrationStep once per version. Each
 * step holds only the SQL for that one version and relies on the tables and columns left by the
 * steps before it, so the steps must stay in order. Three steps rebuild a table by copying its
 * rows into a temporary backup table, dropping and recreating the table, then copying the rows
 * back.
 */
package app.db.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solvora.allelix.dao.DaoMaster;

public class MigrationOpenHelper extends DaoMaster.OpenHelper
{
	public MigrationOpenHelper(final Context context, final String name,
		final SQLiteDatabase.CursorFactory factory)
	{
		super(context, name, factory);
	}

	@Override
	public void onCreate(final SQLiteDatabase db)
	{
		// Builds the full current schema in one call, and SQLiteOpenHelper does not call onUpgrade
		// for a database it has just created, so no migration step runs on a new install.
		DaoMaster.createAllTables(db, false);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
		final int newVersion)
	{
		// the message is assembled but not emitted anywhere
		// Steps run one per version in ascending order from oldVersion+1 through newVersion, so
		// going from 9 to 12 runs steps 10, 11 and 12. Each step assumes the previous one ran.
		// When the versions are equal the loop runs zero times.
		for (int version = oldVersion + 1; version <= newVersion; version++)
		{
			// SQLiteOpenHelper runs onUpgrade inside one transaction and records the new version
			// only after it returns, so an exception from any step rolls back every step of this
			// upgrade and the old version stays stored.
			applyMigrationStep(db, version);
		}
	}
	/**
	 * Moves the schema from targetVersion - 1 to targetVersion. A version with no case of its own,
	 * such as 12 or anything above 22, falls to default and changes nothing.
	 */
	private void applyMigrationStep(final SQLiteDatabase db, final int targetVersion)
	{
		switch (targetVersion)
		{
			case 2:
			{
				// SQLite only adds a NOT NULL column when it has a non-null default, so every
				// existing inhabitant row gets GENDER 0.
				db.execSQL("ALTER TABLE INHABITANT ADD COLUMN 'GENDER' INTEGER NOT NULL DEFAULT '0';");
				break;
			}
			case 3:
			{
				//species field added
				db.execSQL("ALTER TABLE INHABITANT ADD COLUMN 'SPECIES' TEXT;");
				db.execSQL("ALTER TABLE INVERTEBRATE ADD COLUMN 'SPECIES' TEXT;");
				db.execSQL("ALTER TABLE PLANT ADD COLUMN 'SPECIES' TEXT;");
				db.execSQL("ALTER TABLE CORAL ADD COLUMN 'SPECIES' TEXT;");
				break;
			}
			case 4:
			{
				// Collects all six statements of the component rebuild in one string, to be split
				// apart and run one at a time below.
				final StringBuilder encodedSQLStatement=new StringBuilder();
				//step 1: backup data
				encodedSQLStatement.append(
					"CREATE TEMPORARY TABLE component_backup (").//
						append("_id,AQUARIUM_ID,MANUFACTURER,MODEL,NOTE,").//
						append("ORIGINAL_ACQUISITION,LAST_MAINTENANCE,NEXT_MAINTENANCE,COMPONENT_COST_ID").//
						append(");");
				encodedSQLStatement.append(
					"INSERT INTO component_backup SELECT _id, AQUARIUM_ID, MANUFACTURER, MODEL, NOTE, ").//
						append("ORIGINAL_ACQUISITION, LAST_MAINTENANCE, NEXT_MAINTENANCE, COMPONENT_COST_ID FROM component;");
				//step 2: alter table
				encodedSQLStatement.append("DROP TABLE component;");
				// AQUARIUM_ID, MANUFACTURER and MODEL are NOT NULL in the new table, so a
				// backed-up row holding null in any of them makes the copy back fail.
				encodedSQLStatement.append("CREATE TABLE component ('_id' INTEGER PRIMARY KEY ,").//
					append("'AQUARIUM_ID' INTEGER NOT NULL ,").//
					append("'MANUFACTURER' TEXT NOT NULL ,").//
					append("'MODEL' TEXT NOT NULL ,").//
					append("'NOTE' TEXT,").//
					append("'ORIGINAL_ACQUISITION' INTEGER,").//
					append("'LAST_MAINTENANCE' INTEGER,").//
					append("'NEXT_MAINTENANCE' INTEGER,").//
					append("'COMPONENT_COST_ID' INTEGER);");
				// INSERT without a column list fills columns by position, so this SELECT must keep
				// the same column order as the CREATE TABLE above.
				encodedSQLStatement.append(
					"INSERT INTO component SELECT _id, AQUARIUM_ID, MANUFACTURER, MODEL, NOTE, ").//
						append("ORIGINAL_ACQUISITION, LAST_MAINTENANCE, NEXT_MAINTENANCE, COMPONENT_COST_ID FROM component_backup;");
				//step 3: delete backup table
				encodedSQLStatement.append("DROP TABLE component_backup;");
				//step 4: execute each statement on its own, execSQL runs only the first one of a batch
				for(final String statement:encodedSQLStatement.toString().split(";"))
				{
					// Splitting on ';' holds only while no literal contains a semicolon. The text
					// after the last ';' is empty and String.split drops trailing empty strings,
					// so exactly six statements run and none is blank.
					db.execSQL(statement);
				}
				break;
			}
			case 5:
			{
				// Existing cost rows get CATEGORY 0 from the default.
				db.execSQL("ALTER TABLE COST ADD COLUMN 'CATEGORY' INTEGER NOT NULL DEFAULT '0';");
				break;
			}
			case 6:
			{
				db.execSQL("ALTER TABLE COST ADD COLUMN 'PURCHASE_LOCATION' TEXT;");
				break;
			}
			case 7:
			{
				// Existing cost rows get AQUARIUM_ID 0 from the default.
				db.execSQL("ALTER TABLE COST ADD COLUMN 'AQUARIUM_ID' INTEGER NOT NULL DEFAULT '0';");
				break;
			}
			case 8:
			{
				//create inventory tables
				db.execSQL("CREATE TABLE 'INVENTORY_COMPONENT' ('_id' INTEGER PRIMARY KEY ,'GTIN' TEXT,'MANUFACTURER' TEXT," +
					"'PRODUCT_NAME' TEXT,'WATTAGE' INTEGER,'RECOMMENDED_DAILY_OPERATING_TIME' INTEGER," +
					"'DAYS_UNTIL_REPLACE' INTEGER,'MTBF' INTEGER,'URI' TEXT);");
				db.execSQL("CREATE TABLE 'INVENTORY_CORAL' ('_id' INTEGER PRIMARY KEY ,'SCIENTIFIC_NAME' TEXT," +
					"'SCIENTIFIC_FAMILY' TEXT,'WATER_CONDITION_ID' INTEGER,'GROWTH_HEIGHT' INTEGER,'FLOW' INTEGER," +
					"'TOXIC' INTEGER,'LIGHT_REQUIREMENT' INTEGER,'DIFFICULTY' INTEGER,'GROWTH_RATE' INTEGER);");
				db.execSQL("CREATE TABLE 'INVENTORY_INHABITANT' ('_id' INTEGER PRIMARY KEY ,'SCIENTIFIC_NAME' TEXT," +
					"'SCIENTIFIC_FAMILY' TEXT,'SOCIAL_BEHAVIOR' INTEGER,'WATER_CONDITION_ID' INTEGER);");
				db.execSQL("CREATE TABLE 'INVENTORY_INVERTEBRATE' ('_id' INTEGER PRIMARY KEY ,'SCIENTIFIC_NAME' TEXT," +
					"'SCIENTIFIC_FAMILY' TEXT,'WATER_CONDITION_ID' INTEGER);");
				// INVENTORY_CORAL_ID is the only NOT NULL reference column here, so every media
				// row must name a coral even when it belongs to another inventory kind.
				db.execSQL("CREATE TABLE 'INVENTORY_MEDIA' ('_id' INTEGER PRIMARY KEY ,'TYPE' INTEGER NOT NULL ," +
					"'FILENAME' TEXT,'AUTHOR' TEXT,'LICENSE' TEXT,'LICENSE_URI' TEXT,'INVENTORY_COMPONENT_ID' INTEGER," +
					"'INVENTORY_INHABITANT_ID' INTEGER,'INVENTORY_PLANT_ID' INTEGER,'INVENTORY_CORAL_ID' INTEGER NOT NULL ," +
					"'INVENTORY_INVERTEBRATE_ID' INTEGER);");
				db.execSQL("CREATE TABLE 'INVENTORY_PLANT' ('_id' INTEGER PRIMARY KEY ,'SCIENTIFIC_NAME' TEXT," +
					"'SCIENTIFIC_FAMILY' TEXT,'WATER_CONDITION_ID' INTEGER,'DIFFICULTY' INTEGER,'GROWTH_RATE' INTEGER," +
					"'GROWTH_HEIGHT' INTEGER,'LIGHT_REQUIREMENT' INTEGER,'POSITION' INTEGER);");
				db.execSQL("CREATE TABLE 'INVENTORY_POPULAR_NAMES' ('_id' INTEGER PRIMARY KEY ,'NAME' TEXT," +
					"'INVENTORY_INHABITANT_ID' INTEGER,'INVENTORY_PLANT_ID' INTEGER,'INVENTORY_CORAL_ID' INTEGER," +
					"'INVENTORY_INVERTEBRATE_ID' INTEGER);");
				db.execSQL("CREATE TABLE 'INVENTORY_WATER_CONDITION' ('_id' INTEGER PRIMARY KEY ,'PH_MIN' REAL," +
					"'PH_MAX' REAL,'TEMPERATURE_MIN' REAL,'TEMPERATURE_MAX' REAL,'TOTAL_HARDNESS_MIN' REAL," +
					"'TOTAL_HARDNESS_MAX' REAL,'CARBONATE_HARDNESS_MIN' REAL,'CARBONATE_HARDNESS_MAX' REAL," +
					"'CALCIUM_MIN' REAL,'CALCIUM_MAX' REAL,'MAGNESIUM_MIN' REAL,'MAGNESIUM_MAX' REAL);");
				break;
			}
			case 9:
			{
				//create news table
				db.execSQL("CREATE TABLE 'LATEST_NEWS' ('_id' INTEGER PRIMARY KEY ,'MESSAGE_ID' INTEGER," +
					"'MESSAGE' TEXT,'LANGUAGE' TEXT,'VALID_FROM' INTEGER,'VALID_UNTIL' INTEGER);");
				break;
			}
			case 10:
			{
				db.execSQL("ALTER TABLE AQUARIUM ADD COLUMN 'GTIN' TEXT;");
				db.execSQL("ALTER TABLE AQUARIUM ADD COLUMN 'EDGE_LENGTH' INTEGER;");
				// COMPONENT is the same table as the lower-case component rebuilt in step 4, since
				// SQLite matches table names without regard to case. These columns mirror those of
				// INVENTORY_COMPONENT from step 8.
				db.execSQL("ALTER TABLE COMPONENT ADD COLUMN 'GTIN' TEXT;");
				db.execSQL("ALTER TABLE COMPONENT ADD COLUMN 'WATTAGE' INTEGER;");
				db.execSQL("ALTER TABLE COMPONENT ADD COLUMN 'RECOMMENDED_DAILY_OPERATING_TIME' INTEGER;");
				db.execSQL("ALTER TABLE COMPONENT ADD COLUMN 'DAYS_UNTIL_REPLACE' INTEGER;");
				db.execSQL("ALTER TABLE COMPONENT ADD COLUMN 'MTBF' INTEGER;");
				break;
			}
			case 11:
			{
				// Only rows whose DECEASED is 0 change, to null. Rows with other values are left
				// as they are, and running the statement again changes nothing.
				db.execSQL("UPDATE INHABITANT SET DECEASED=null WHERE DECEASED=0;");
				db.execSQL("UPDATE INVERTEBRATE SET DECEASED=null WHERE DECEASED=0;");
				db.execSQL("UPDATE PLANT SET DECEASED=null WHERE DECEASED=0;");
				db.execSQL("UPDATE CORAL SET DECEASED=null WHERE DECEASED=0;");
				break;
			}
			case 13:
			{
				db.execSQL("ALTER TABLE INVERTEBRATE ADD COLUMN 'GENDER' INTEGER NOT NULL DEFAULT '0';");
				break;
			}
			case 14:
			{
				db.execSQL("ALTER TABLE TASK ADD COLUMN 'REPETITION' INTEGER;");
				break;
			}
			case 15:
			{
				db.execSQL("ALTER TABLE WATER_CONDITION ADD COLUMN 'TDS' TEXT;");
				db.execSQL("ALTER TABLE WATER_CONDITION ADD COLUMN 'CL' TEXT;");
				db.execSQL("ALTER TABLE WATER_CONDITION ADD COLUMN 'CU' TEXT;");
				break;
			}
			case 16:
			{
				db.execSQL("ALTER TABLE WATER_CONDITION ADD COLUMN 'DENSITY' TEXT;");
				break;
			}
			case 17:
			{
				//step 1: backup data
				db.execSQL("CREATE TEMPORARY TABLE aquarium_backup (_id, GTIN, ORIGINAL_ACQUISITION, " +
					"NAME, IS_MARINE, MANUFACTURER, VOLUME, EDGE_LENGTH, USAGE, NOTE, AQUARIUM_COST_ID);");
				// The backup table's columns carry no types, so values are copied as stored and
				// matched by position to the column list above.
				db.execSQL("INSERT INTO aquarium_backup SELECT _id, GTIN, ORIGINAL_ACQUISITION, " +
					"NAME, IS_MARINE, MANUFACTURER, VOLUME, EDGE_LENGTH, USAGE, NOTE, AQUARIUM_COST_ID " +
					"FROM aquarium;");
				//step 2: alter table
				db.execSQL("DROP TABLE aquarium;");
				// NAME, IS_MARINE, MANUFACTURER, VOLUME and USAGE are NOT NULL, so a backed-up row
				// with null in any of them makes the copy back fail.
				db.execSQL("CREATE TABLE aquarium ('_id' INTEGER PRIMARY KEY ,'GTIN' TEXT,'ORIGINAL_ACQUISITION' INTEGER," +
					"'NAME' TEXT NOT NULL ,'IS_MARINE' INTEGER NOT NULL ,'MANUFACTURER' TEXT NOT NULL ,'VOLUME' TEXT " +
					"NOT NULL ,'EDGE_LENGTH' INTEGER,'USAGE' TEXT NOT NULL ,'NOTE' TEXT,'AQUARIUM_COST_ID' INTEGER);");
				db.execSQL("INSERT INTO aquarium SELECT _id, GTIN, ORIGINAL_ACQUISITION, " +
					"NAME, IS_MARINE, MANUFACTURER, VOLUME, EDGE_LENGTH, USAGE, NOTE, AQUARIUM_COST_ID " +
					"FROM aquarium_backup;");
				//step 3: cleanup
				db.execSQL("DROP TABLE aquarium_backup;");
				break;
			}
			// Reuses the name aquarium_backup. This works because step 17 drops that table before
			// it finishes, and when both steps run in one upgrade, 17 completes first.
			case 18:
			{
				//step 1: backup data
				db.execSQL("CREATE TEMPORARY TABLE aquarium_backup ('_id' INTEGER PRIMARY KEY ," +
					"'GTIN' TEXT,'ORIGINAL_ACQUISITION' INTEGER,'NAME' TEXT NOT NULL ,'WATER_TYPE' " +
					"INTEGER NOT NULL ,'MANUFACTURER' TEXT NOT NULL ,'VOLUME' TEXT " +
					"NOT NULL ,'EDGE_LENGTH' INTEGER,'USAGE' TEXT NOT NULL ,'NOTE' TEXT," +
					"'AQUARIUM_COST_ID' INTEGER);");
				// Positional copy: the fifth selected column, IS_MARINE, lands in the fifth backup
				// column, WATER_TYPE, so a row with IS_MARINE 1 gets WATER_TYPE 1 and IS_MARINE no
				// longer exists after the rebuild.
				db.execSQL("INSERT INTO aquarium_backup SELECT _id, GTIN, ORIGINAL_ACQUISITION, " +
					"NAME, IS_MARINE, MANUFACTURER, VOLUME, EDGE_LENGTH, USAGE, NOTE, AQUARIUM_COST_ID " +
					"FROM aquarium;");
				//step 2: alter table
				db.execSQL("DROP TABLE aquarium;");
				// Same definition as the backup table, so the copy back below selects WATER_TYPE
				// by name in the same position.
				db.execSQL("CREATE TABLE aquarium ('_id' INTEGER PRIMARY KEY ,'GTIN' TEXT," +
					"'ORIGINAL_ACQUISITION' INTEGER,'NAME' TEXT NOT NULL ,'WATER_TYPE' INTEGER" +
					" NOT NULL ,'MANUFACTURER' TEXT NOT NULL ,'VOLUME' TEXT NOT NULL ," +
					"'EDGE_LENGTH' INTEGER,'USAGE' TEXT NOT NULL ,'NOTE' TEXT," +
					"'AQUARIUM_COST_ID' INTEGER);");
				//step 3: save old data into the transformed table
				db.execSQL("INSERT INTO aquarium SELECT _id, GTIN, ORIGINAL_ACQUISITION, " +
					"NAME, WATER_TYPE, MANUFACTURER, VOLUME, EDGE_LENGTH, " +
					"USAGE, NOTE, AQUARIUM_COST_ID " +
					"FROM aquarium_backup;");
				//step 4: cleanup
				db.execSQL("DROP TABLE aquarium_backup;");
				break;
			}
			case 19:
			{
				db.execSQL("ALTER TABLE INVENTORY_INHABITANT ADD COLUMN 'MAX_LENGHT' INTEGER;");
				db.execSQL("ALTER TABLE INVENTORY_INHABITANT ADD COLUMN 'REQUIRED_EDGE_LENGTH' INTEGER;");
				break;
			}
			case 20:
			{
				// The NOT NULL default gives every existing row QUANTITY 1 in all four tables.
				db.execSQL("ALTER TABLE INHABITANT ADD COLUMN 'QUANTITY' INTEGER NOT NULL DEFAULT '1';");
				db.execSQL("ALTER TABLE INVERTEBRATE ADD COLUMN 'QUANTITY' INTEGER NOT NULL DEFAULT '1';");
				db.execSQL("ALTER TABLE PLANT ADD COLUMN 'QUANTITY' INTEGER NOT NULL DEFAULT '1';");
				db.execSQL("ALTER TABLE CORAL ADD COLUMN 'QUANTITY' INTEGER NOT NULL DEFAULT '1';");
				break;
			}
			case 21:
			{
				// Sets QUANTITY to 1 only where it is null, leaving counts already stored
				// unchanged.
				db.execSQL("UPDATE INHABITANT SET QUANTITY=1 WHERE QUANTITY IS NULL;");
				db.execSQL("UPDATE INVERTEBRATE SET QUANTITY=1 WHERE QUANTITY IS NULL;");
				db.execSQL("UPDATE PLANT SET QUANTITY=1 WHERE QUANTITY IS NULL;");
				db.execSQL("UPDATE CORAL SET QUANTITY=1 WHERE QUANTITY IS NULL;");
				break;
			}
			case 22:
			{
				db.execSQL("ALTER TABLE WATER_CONDITION ADD COLUMN 'K' TEXT;");
				break;
			}
			default:
			{
				// Unmatched versions leave the schema as it is, and the loop in onUpgrade moves on
				// to the next version.
				break;
			}
		}
	}
}
