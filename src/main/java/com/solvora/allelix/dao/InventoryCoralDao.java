package com.solvora.allelix.dao;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.internal.DaoConfig;

import com.solvora.allelix.dao.InventoryCoral;

/** 
 * DAO for table INVENTORY_CORAL.
*/
public class InventoryCoralDao extends AbstractDao<InventoryCoral, Long> {

    public static final String TABLENAME = "INVENTORY_CORAL";

    /**
     * Properties of entity InventoryCoral.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScientificName = new Property(1, String.class, "scientificName", false, "SCIENTIFIC_NAME");
        public final static Property ScientificFamily = new Property(2, String.class, "scientificFamily", false, "SCIENTIFIC_FAMILY");
        public final static Property WaterConditionId = new Property(3, Long.class, "waterConditionId", false, "WATER_CONDITION_ID");
        public final static Property GrowthHeight = new Property(4, Integer.class, "growthHeight", false, "GROWTH_HEIGHT");
        public final static Property Flow = new Property(5, Integer.class, "flow", false, "FLOW");
        public final static Property Toxic = new Property(6, Boolean.class, "toxic", false, "TOXIC");
        public final static Property LightRequirement = new Property(7, Integer.class, "lightRequirement", false, "LIGHT_REQUIREMENT");
        public final static Property Difficulty = new Property(8, Integer.class, "difficulty", false, "DIFFICULTY");
        public final static Property GrowthRate = new Property(9, Integer.class, "growthRate", false, "GROWTH_RATE");
    };

    private DaoSession daoSession;


    public InventoryCoralDao(DaoConfig config) {
        super(config);
    }
    
    public InventoryCoralDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INVENTORY_CORAL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SCIENTIFIC_NAME' TEXT," + // 1: scientificName
                "'SCIENTIFIC_FAMILY' TEXT," + // 2: scientificFamily
                "'WATER_CONDITION_ID' INTEGER," + // 3: waterConditionId
                "'GROWTH_HEIGHT' INTEGER," + // 4: growthHeight
                "'FLOW' INTEGER," + // 5: flow
                "'TOXIC' INTEGER," + // 6: toxic
                "'LIGHT_REQUIREMENT' INTEGER," + // 7: lightRequirement
                "'DIFFICULTY' INTEGER," + // 8: difficulty
                "'GROWTH_RATE' INTEGER);"); // 9: growthRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVENTORY_CORAL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InventoryCoral entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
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
 
        Integer growthHeight = entity.getGrowthHeight();
        if (growthHeight != null) {
            stmt.bindLong(5, growthHeight);
        }
 
        Integer flow = entity.getFlow();
        if (flow != null) {
            stmt.bindLong(6, flow);
        }
 
        Boolean toxic = entity.getToxic();
        if (toxic != null) {
            stmt.bindLong(7, toxic ? 1l: 0l);
        }
 
        Integer lightRequirement = entity.getLightRequirement();
        if (lightRequirement != null) {
            stmt.bindLong(8, lightRequirement);
        }
 
        Integer difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindLong(9, difficulty);
        }
 
        Integer growthRate = entity.getGrowthRate();
        if (growthRate != null) {
            stmt.bindLong(10, growthRate);
        }
    }

    @Override
    protected void attachEntity(InventoryCoral entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InventoryCoral readEntity(Cursor cursor, int offset) {
        InventoryCoral entity = new InventoryCoral( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scientificName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scientificFamily
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // waterConditionId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // growthHeight
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // flow
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // toxic
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // lightRequirement
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // difficulty
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // growthRate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InventoryCoral entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScientificName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScientificFamily(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWaterConditionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setGrowthHeight(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFlow(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setToxic(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLightRequirement(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDifficulty(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGrowthRate(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InventoryCoral entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InventoryCoral entity) {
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
    
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getInventoryWaterConditionDao().getAllColumns());
            builder.append(" FROM INVENTORY_CORAL T");
            builder.append(" LEFT JOIN INVENTORY_WATER_CONDITION T0 ON T.'WATER_CONDITION_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected InventoryCoral loadCurrentDeep(Cursor cursor, boolean lock) {
        InventoryCoral entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        InventoryWaterCondition waterCondition = loadCurrentOther(daoSession.getInventoryWaterConditionDao(), cursor, offset);
        entity.setWaterCondition(waterCondition);

        return entity;    
    }

    public InventoryCoral loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<InventoryCoral> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<InventoryCoral> list = new ArrayList<InventoryCoral>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<InventoryCoral> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<InventoryCoral> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
