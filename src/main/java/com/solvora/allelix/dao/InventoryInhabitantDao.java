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

import com.solvora.allelix.dao.InventoryInhabitant;

/** 
 * DAO for table INVENTORY_INHABITANT.
*/
public class InventoryInhabitantDao extends AbstractDao<InventoryInhabitant, Long> {

    public static final String TABLENAME = "INVENTORY_INHABITANT";

    /**
     * Properties of entity InventoryInhabitant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ScientificName = new Property(1, String.class, "scientificName", false, "SCIENTIFIC_NAME");
        public final static Property ScientificFamily = new Property(2, String.class, "scientificFamily", false, "SCIENTIFIC_FAMILY");
        public final static Property SocialBehavior = new Property(3, Integer.class, "socialBehavior", false, "SOCIAL_BEHAVIOR");
        public final static Property WaterConditionId = new Property(4, Long.class, "waterConditionId", false, "WATER_CONDITION_ID");
        public final static Property MaxLenght = new Property(5, Integer.class, "maxLenght", false, "MAX_LENGHT");
        public final static Property RequiredEdgeLength = new Property(6, Integer.class, "requiredEdgeLength", false, "REQUIRED_EDGE_LENGTH");
    };

    private DaoSession daoSession;


    public InventoryInhabitantDao(DaoConfig config) {
        super(config);
    }
    
    public InventoryInhabitantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INVENTORY_INHABITANT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SCIENTIFIC_NAME' TEXT," + // 1: scientificName
                "'SCIENTIFIC_FAMILY' TEXT," + // 2: scientificFamily
                "'SOCIAL_BEHAVIOR' INTEGER," + // 3: socialBehavior
                "'WATER_CONDITION_ID' INTEGER," + // 4: waterConditionId
                "'MAX_LENGHT' INTEGER," + // 5: maxLenght
                "'REQUIRED_EDGE_LENGTH' INTEGER);"); // 6: requiredEdgeLength
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVENTORY_INHABITANT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InventoryInhabitant entity) {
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
 
        Integer socialBehavior = entity.getSocialBehavior();
        if (socialBehavior != null) {
            stmt.bindLong(4, socialBehavior);
        }
 
        Long waterConditionId = entity.getWaterConditionId();
        if (waterConditionId != null) {
            stmt.bindLong(5, waterConditionId);
        }
 
        Integer maxLenght = entity.getMaxLenght();
        if (maxLenght != null) {
            stmt.bindLong(6, maxLenght);
        }
 
        Integer requiredEdgeLength = entity.getRequiredEdgeLength();
        if (requiredEdgeLength != null) {
            stmt.bindLong(7, requiredEdgeLength);
        }
    }

    @Override
    protected void attachEntity(InventoryInhabitant entity) {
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
    public InventoryInhabitant readEntity(Cursor cursor, int offset) {
        InventoryInhabitant entity = new InventoryInhabitant( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // scientificName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scientificFamily
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // socialBehavior
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // waterConditionId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // maxLenght
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // requiredEdgeLength
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InventoryInhabitant entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScientificName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScientificFamily(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSocialBehavior(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setWaterConditionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setMaxLenght(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRequiredEdgeLength(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InventoryInhabitant entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InventoryInhabitant entity) {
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
            builder.append(" FROM INVENTORY_INHABITANT T");
            builder.append(" LEFT JOIN INVENTORY_WATER_CONDITION T0 ON T.'WATER_CONDITION_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected InventoryInhabitant loadCurrentDeep(Cursor cursor, boolean lock) {
        InventoryInhabitant entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        InventoryWaterCondition waterCondition = loadCurrentOther(daoSession.getInventoryWaterConditionDao(), cursor, offset);
        entity.setWaterCondition(waterCondition);

        return entity;    
    }

    public InventoryInhabitant loadDeep(Long key) {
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
    public List<InventoryInhabitant> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<InventoryInhabitant> list = new ArrayList<InventoryInhabitant>(count);
        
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
    
    protected List<InventoryInhabitant> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<InventoryInhabitant> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
