/*
 * Maps InventoryWaterCondition to an SQLite table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, and bindValues copies an entity's fields into a prepared statement.
 * readEntity turns a cursor row back into an entity, and updateKeyAfterInsert stores the generated
 * row id on the entity. The column order in Properties, createTable, bindValues and readEntity
 * must stay the same, because each of them addresses columns by position, not by name.
 */
package com.solvora.allelix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class InventoryWaterConditionDao extends AbstractDao<InventoryWaterCondition, Long> {

    /**
     * createTable and dropTable spell this table name out literally instead of using this
     * constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "INVENTORY_WATER_CONDITION";

    /**
     * Properties of entity InventoryWaterCondition.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal equals its cursor offset in readEntity and is one less than its
         * bind index in bindValues. Only Id is marked as the primary key, and it maps to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PhMin = new Property(1, String.class, "phMin", false, "PH_MIN");
        public final static Property PhMax = new Property(2, String.class, "phMax", false, "PH_MAX");
        public final static Property TemperatureMin = new Property(3, String.class, "temperatureMin", false, "TEMPERATURE_MIN");
        public final static Property TemperatureMax = new Property(4, String.class, "temperatureMax", false, "TEMPERATURE_MAX");
        public final static Property TotalHardnessMin = new Property(5, String.class, "totalHardnessMin", false, "TOTAL_HARDNESS_MIN");
        public final static Property TotalHardnessMax = new Property(6, String.class, "totalHardnessMax", false, "TOTAL_HARDNESS_MAX");
        public final static Property CarbonateHardnessMin = new Property(7, String.class, "carbonateHardnessMin", false, "CARBONATE_HARDNESS_MIN");
        public final static Property CarbonateHardnessMax = new Property(8, String.class, "carbonateHardnessMax", false, "CARBONATE_HARDNESS_MAX");
        public final static Property CalciumMin = new Property(9, String.class, "calciumMin", false, "CALCIUM_MIN");
        public final static Property CalciumMax = new Property(10, String.class, "calciumMax", false, "CALCIUM_MAX");
        public final static Property MagnesiumMin = new Property(11, String.class, "magnesiumMin", false, "MAGNESIUM_MIN");
        public final static Property MagnesiumMax = new Property(12, String.class, "magnesiumMax", false, "MAGNESIUM_MAX");
    };


    public InventoryWaterConditionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes both the configuration and the session to AbstractDao. The single-argument
     * constructor above passes only the configuration.
     */
    public InventoryWaterConditionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins "CREATE TABLE IF NOT EXISTS
        // 'INVENTORY_WATER_CONDITION' (". With false, it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, "_id INTEGER PRIMARY KEY" makes the column an alias of the rowid. An insert
        // that leaves id unbound therefore gets a generated value, which updateKeyAfterInsert
        // copies back. The other columns are TEXT with no NOT NULL, so null bounds are allowed.
        db.execSQL("CREATE TABLE " + constraint + "'INVENTORY_WATER_CONDITION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PH_MIN' TEXT," + // 1: phMin
                "'PH_MAX' TEXT," + // 2: phMax
                "'TEMPERATURE_MIN' TEXT," + // 3: temperatureMin
                "'TEMPERATURE_MAX' TEXT," + // 4: temperatureMax
                "'TOTAL_HARDNESS_MIN' TEXT," + // 5: totalHardnessMin
                "'TOTAL_HARDNESS_MAX' TEXT," + // 6: totalHardnessMax
                "'CARBONATE_HARDNESS_MIN' TEXT," + // 7: carbonateHardnessMin
                "'CARBONATE_HARDNESS_MAX' TEXT," + // 8: carbonateHardnessMax
                "'CALCIUM_MIN' TEXT," + // 9: calciumMin
                "'CALCIUM_MAX' TEXT," + // 10: calciumMax
                "'MAGNESIUM_MIN' TEXT," + // 11: magnesiumMin
                "'MAGNESIUM_MAX' TEXT);"); // 12: magnesiumMax
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, the SQL is "DROP TABLE IF EXISTS 'INVENTORY_WATER_CONDITION'", which
        // does nothing on a missing table. With false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVENTORY_WATER_CONDITION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InventoryWaterCondition entity) {
        // Clearing first matters when the statement is reused. A field that is null in this entity
        // must not keep the value bound for the previous entity. A parameter left unbound is
        // written as NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one more than the Property ordinals. So id goes to index 1,
        // and magnesiumMax (ordinal 12) goes to index 13.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null String is skipped rather than bound, so the column is stored as NULL. The same
        // pattern repeats for each bound below.
        String phMin = entity.getPhMin();
        if (phMin != null) {
            stmt.bindString(2, phMin);
        }
 
        String phMax = entity.getPhMax();
        if (phMax != null) {
            stmt.bindString(3, phMax);
        }
 
        String temperatureMin = entity.getTemperatureMin();
        if (temperatureMin != null) {
            stmt.bindString(4, temperatureMin);
        }
 
        String temperatureMax = entity.getTemperatureMax();
        if (temperatureMax != null) {
            stmt.bindString(5, temperatureMax);
        }
 
        String totalHardnessMin = entity.getTotalHardnessMin();
        if (totalHardnessMin != null) {
            stmt.bindString(6, totalHardnessMin);
        }
 
        String totalHardnessMax = entity.getTotalHardnessMax();
        if (totalHardnessMax != null) {
            stmt.bindString(7, totalHardnessMax);
        }
 
        String carbonateHardnessMin = entity.getCarbonateHardnessMin();
        if (carbonateHardnessMin != null) {
            stmt.bindString(8, carbonateHardnessMin);
        }
 
        String carbonateHardnessMax = entity.getCarbonateHardnessMax();
        if (carbonateHardnessMax != null) {
            stmt.bindString(9, carbonateHardnessMax);
        }
 
        String calciumMin = entity.getCalciumMin();
        if (calciumMin != null) {
            stmt.bindString(10, calciumMin);
        }
 
        String calciumMax = entity.getCalciumMax();
        if (calciumMax != null) {
            stmt.bindString(11, calciumMax);
        }
 
        String magnesiumMin = entity.getMagnesiumMin();
        if (magnesiumMin != null) {
            stmt.bindString(12, magnesiumMin);
        }
 
        String magnesiumMax = entity.getMagnesiumMax();
        if (magnesiumMax != null) {
            stmt.bindString(13, magnesiumMax);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(InventoryWaterCondition entity) {
        // Returns null for a null entity, and also for an entity whose id has not been assigned
        // yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true declares that entities of this type may be changed in place. The setters
        // and the second readEntity overload, which refills an existing object, support that.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public InventoryWaterCondition readEntity(Cursor cursor, int offset) {
    	// Column i is read at offset + i, so a row can start partway through a wider cursor. For
    	// example, with offset 13, id is at 13 and magnesiumMax is at 25. isNull is checked before
    	// each getter so that a NULL column becomes null instead of whatever getLong or getString
    	// returns for it.
    	InventoryWaterCondition entity = new InventoryWaterCondition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phMin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phMax
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // temperatureMin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // temperatureMax
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // totalHardnessMin
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // totalHardnessMax
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // carbonateHardnessMin
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // carbonateHardnessMax
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // calciumMin
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // calciumMax
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // magnesiumMin
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // magnesiumMax
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InventoryWaterCondition entity, int offset) {
        // Overwrites every field of the given object, setting a field to null where its column is
        // NULL, so no value from the object's previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhMin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhMax(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTemperatureMin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemperatureMax(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalHardnessMin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotalHardnessMax(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCarbonateHardnessMin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCarbonateHardnessMax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCalciumMin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCalciumMax(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMagnesiumMin(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMagnesiumMax(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InventoryWaterCondition entity, long rowId) {
        // Stores the row id returned by the insert on the entity, so later calls to getKey find
        // the row. For example, saving an entity whose id is null, where the insert returns 7,
        // leaves getId() equal to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which sits at the same position (offset + 0) that readEntity
        // uses for id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
        
    
    
}
