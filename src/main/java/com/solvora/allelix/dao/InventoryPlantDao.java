/*
 * Maps InventoryPlant objects to rows of the INVENTORY_PLANT table for the greenDAO base class.
 * The base class calls bindValues to write a row and readKey or readEntity to read one back from a
 * cursor at a given column offset. The nine columns keep one fixed order, shared by the Properties
 * ordinals, the CREATE TABLE statement, the 1-based bind positions and the cursor offsets, so a
 * column change must be made in all four. The deep methods add a LEFT JOIN to the water condition
 * table and fill each plant with its water condition from the same result row. They depend on the
 * session passed to the two-argument constructor.
 */
package com.solvora.allelix.dao;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "INVENTORY_PLANT".
*/

public class InventoryPlantDao extends de.greenrobot.dao.AbstractDao<InventoryPlant, Long> {

    /**
     * The SQL strings below spell the table name out literally instead of using this constant, so
     * a rename has to change them as well.
     */
    public static final String TABLENAME = "INVENTORY_PLANT";

    /**
     * Properties of entity InventoryPlant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries its column index, Java type, field name, primary-key flag and
         * column name; only Id is flagged as the key, and it maps to the "_id" column.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property ScientificName = new de.greenrobot.dao.Property(1, String.class, "scientificName", false, "SCIENTIFIC_NAME");
        public final static de.greenrobot.dao.Property ScientificFamily = new de.greenrobot.dao.Property(2, String.class, "scientificFamily", false, "SCIENTIFIC_FAMILY");
        /**
         * Holds the _id of a water condition row; getSelectDeep joins on this column.
         */
        public final static de.greenrobot.dao.Property WaterConditionId = new de.greenrobot.dao.Property(3, Long.class, "waterConditionId", false, "WATER_CONDITION_ID");
        public final static de.greenrobot.dao.Property Difficulty = new de.greenrobot.dao.Property(4, Integer.class, "difficulty", false, "DIFFICULTY");
        public final static de.greenrobot.dao.Property GrowthRate = new de.greenrobot.dao.Property(5, Integer.class, "growthRate", false, "GROWTH_RATE");
        public final static de.greenrobot.dao.Property GrowthHeight = new de.greenrobot.dao.Property(6, Integer.class, "growthHeight", false, "GROWTH_HEIGHT");
        public final static de.greenrobot.dao.Property LightRequirement = new de.greenrobot.dao.Property(7, Integer.class, "lightRequirement", false, "LIGHT_REQUIREMENT");
        public final static de.greenrobot.dao.Property Position = new de.greenrobot.dao.Property(8, Integer.class, "position", false, "POSITION");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so the deep queries need the session constructor.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built once by getSelectDeep and then reused.
     */
    private String selectDeep;

    public InventoryPlantDao(DaoConfig config) {
        super(config);
    }
    
    public InventoryPlantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(android.database.sqlite.SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid;
        // updateKeyAfterInsert relies on this to copy a new row's id into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'INVENTORY_PLANT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SCIENTIFIC_NAME' TEXT," + // 1: scientificName
                "'SCIENTIFIC_FAMILY' TEXT," + // 2: scientificFamily
                "'WATER_CONDITION_ID' INTEGER," + // 3: waterConditionId
                "'DIFFICULTY' INTEGER," + // 4: difficulty
                "'GROWTH_RATE' INTEGER," + // 5: growthRate
                "'GROWTH_HEIGHT' INTEGER," + // 6: growthHeight
                "'LIGHT_REQUIREMENT' INTEGER," + // 7: lightRequirement
                "'POSITION' INTEGER);"); // 8: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(android.database.sqlite.SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVENTORY_PLANT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, InventoryPlant entity) {
        // The statement can be reused for another entity, so clearing first leaves every skipped
        // null field bound as SQL NULL rather than holding the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one above the Properties ordinal: id goes to 1 and
            // position goes to 9.
            stmt.bindLong(1, id);
        }
 
        String scientificName = entity.getScientificName();
        if (scientificName != null) {
            stmt.bindString(2, scientificName);
        }
 
        String scientificFamily = entity.getScientificFamily();
        if (scientificFamily != null) {
            stmt.bindString(3, scientificFamily);
        }
 
        Long waterConditionId = entity.getWaterConditionId();
        if (waterConditionId != null) {
            stmt.bindLong(4, waterConditionId);
        }
 
        Integer difficulty = entity.getDifficulty();
        if (difficulty != null) {
            // Integer values are widened to long here because SQLiteStatement binds all integers
            // through bindLong.
            stmt.bindLong(5, difficulty);
        }
 
        Integer growthRate = entity.getGrowthRate();
        if (growthRate != null) {
            stmt.bindLong(6, growthRate);
        }
 
        Integer growthHeight = entity.getGrowthHeight();
        if (growthHeight != null) {
            stmt.bindLong(7, growthHeight);
        }
 
        Integer lightRequirement = entity.getLightRequirement();
        if (lightRequirement != null) {
            stmt.bindLong(8, lightRequirement);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(9, position);
        }
    }

    @Override
    protected void attachEntity(InventoryPlant entity) {
        super.attachEntity(entity);
        // After the base class has registered the entity, it is given this DAO's session; with the
        // one-argument constructor that value is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(android.database.Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at offset plus 0; a NULL _id gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InventoryPlant readEntity(android.database.Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong and getInt return 0 for NULL.
        // The offset lets the same code read plant columns that start further along a joined row.
        InventoryPlant entity = new InventoryPlant(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scientificName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scientificFamily
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // waterConditionId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // difficulty
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // growthRate
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // growthHeight
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // lightRequirement
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // position
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(android.database.Cursor cursor, InventoryPlant entity, int offset) {
        // Fills an existing object from the row in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScientificName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScientificFamily(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWaterConditionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDifficulty(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGrowthRate(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGrowthHeight(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLightRequirement(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPosition(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InventoryPlant entity, long rowId) {
        // rowId is the value SQLite assigned to _id, so the entity now carries its database key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InventoryPlant entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Builds the SELECT with a LEFT JOIN on the water condition table, cached after the first call. */
    protected String getSelectDeep() {
        // Built only on the first call; later calls return the same string.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Plant columns come first under alias T, so they take cursor positions 0 to 8; the
            // water condition columns follow under alias T0.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getInventoryWaterConditionDao().getAllColumns());
            builder.append(" FROM INVENTORY_PLANT T");
            // A LEFT JOIN keeps plants whose WATER_CONDITION_ID is NULL or matches no row; their
            // T0 columns come back NULL.
            builder.append(" LEFT JOIN INVENTORY_WATER_CONDITION T0 ON T.'WATER_CONDITION_ID'=T0.'_id'");
            // The trailing space lets loadDeep and queryDeep append their clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected InventoryPlant loadCurrentDeep(android.database.Cursor cursor, boolean lock) {
        // The plant's columns start at cursor position 0; the lock flag is passed on unchanged.
        InventoryPlant entity = loadCurrent(cursor, 0, lock);
        // The water condition columns begin right after the plant's nine, so the offset here is 9.
        int offset = getAllColumns().length;

        InventoryWaterCondition waterCondition = loadCurrentOther(daoSession.getInventoryWaterConditionDao(), cursor, offset);
        entity.setWaterCondition(waterCondition);

        return entity;    
    }

    public InventoryPlant loadDeep(Long key) {
        // The WHERE clause below binds a single key value, so the table must have exactly one
        // primary key column.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test against a placeholder for the primary key column of alias T.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument, for example 42L becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null; a result with more than one row throws, reporting the
            // row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Only one row is read here, so the entity is loaded with locking enabled.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new InventoryPlant objects. */
    public List<InventoryPlant> loadAllDeepFromCursor(android.database.Cursor cursor) {
        // The row count sizes both the list and the identity scope's reserved room.
        int count = cursor.getCount();
        List<InventoryPlant> list = new ArrayList<InventoryPlant>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, which is why each row is
            // loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking happens in finally, so a failing row does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list without touching the identity scope.
        return list;
    }
    
    protected List<InventoryPlant> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even if loading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<InventoryPlant> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the deep SELECT, so it must begin with a clause such as
        // "WHERE ". It may use alias T for plant columns and T0 for water condition columns, and
        // selectionArg fills its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
