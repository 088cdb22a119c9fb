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

import com.solvora.allelix.dao.InventoryInvertebrate;

/** 
 * DAO for table INVENTORY_INVERTEBRATE.
*/
public class InventoryInvertebrateDao extends AbstractDao<InventoryInvertebrate, Long> {

    public static final String TABLENAME = "INVENTORY_INVERTEBRATE";

    /**
     * Properties of entity InventoryInvertebrate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScientificName = new Property(1, String.class, "scientificName", false, "SCIENTIFIC_NAME");
        public final static Property ScientificFamily = new Property(2, String.class, "scientificFamily", false, "SCIENTIFIC_FAMILY");
        public final static Property WaterConditionId = new Property(3, Long.class, "waterConditionId", false, "WATER_CONDITION_ID");
    };

    private DaoSession daoSession;


    public InventoryInvertebrateDao(DaoConfig config) {
        super(config);
    }
    
    public InventoryInvertebrateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INVENTORY_INVERTEBRATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SCIENTIFIC_NAME' TEXT," + // 1: scientificName
                "'SCIENTIFIC_FAMILY' TEXT," + // 2: scientificFamily
                "'WATER_CONDITION_ID' INTEGER);"); // 3: waterConditionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVENTORY_INVERTEBRATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InventoryInvertebrate entity) {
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
    }

    @Override
    protected void attachEntity(InventoryInvertebrate entity) {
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
    public InventoryInvertebrate readEntity(Cursor cursor, int offset) {
        InventoryInvertebrate entity = new InventoryInvertebrate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scientificName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scientificFamily
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // waterConditionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InventoryInvertebrate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScientificName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScientificFamily(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWaterConditionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InventoryInvertebrate entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InventoryInvertebrate entity) {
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
            builder.append(" FROM INVENTORY_INVERTEBRATE T");
            builder.append(" LEFT JOIN INVENTORY_WATER_CONDITION T0 ON T.'WATER_CONDITION_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected InventoryInvertebrate loadCurrentDeep(Cursor cursor, boolean lock) {
        InventoryInvertebrate entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        InventoryWaterCondition waterCondition = loadCurrentOther(daoSession.getInventoryWaterConditionDao(), cursor, offset);
        entity.setWaterCondition(waterCondition);

        return entity;    
    }

    public InventoryInvertebrate loadDeep(Long key) {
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
    public List<InventoryInvertebrate> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<InventoryInvertebrate> list = new ArrayList<InventoryInvertebrate>(count);
        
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
    
    protected List<InventoryInvertebrate> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<InventoryInvertebrate> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
