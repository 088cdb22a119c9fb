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

import com.solvora.allelix.dao.Aquarium;

/** 
 * DAO for table AQUARIUM.
*/
public class AquariumDao extends AbstractDao<Aquarium, Long> {

    public static final String TABLENAME = "AQUARIUM";

    /**
     * Properties of entity Aquarium.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Gtin = new Property(1, String.class, "gtin", false, "GTIN");
        public final static Property OriginalAcquisition = new Property(2, java.util.Date.class, "originalAcquisition", false, "ORIGINAL_ACQUISITION");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property WaterType = new Property(4, int.class, "waterType", false, "WATER_TYPE");
        public final static Property Manufacturer = new Property(5, String.class, "manufacturer", false, "MANUFACTURER");
        public final static Property Volume = new Property(6, String.class, "volume", false, "VOLUME");
        public final static Property EdgeLength = new Property(7, Integer.class, "edgeLength", false, "EDGE_LENGTH");
        public final static Property Usage = new Property(8, String.class, "usage", false, "USAGE");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
        public final static Property AquariumCostId = new Property(10, Long.class, "aquariumCostId", false, "AQUARIUM_COST_ID");
    };

    private DaoSession daoSession;


    public AquariumDao(DaoConfig config) {
        super(config);
    }
    
    public AquariumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AQUARIUM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GTIN' TEXT," + // 1: gtin
                "'ORIGINAL_ACQUISITION' INTEGER," + // 2: originalAcquisition
                "'NAME' TEXT NOT NULL ," + // 3: name
                "'WATER_TYPE' INTEGER NOT NULL ," + // 4: waterType
                "'MANUFACTURER' TEXT NOT NULL ," + // 5: manufacturer
                "'VOLUME' TEXT NOT NULL ," + // 6: volume
                "'EDGE_LENGTH' INTEGER," + // 7: edgeLength
                "'USAGE' TEXT NOT NULL ," + // 8: usage
                "'NOTE' TEXT," + // 9: note
                "'AQUARIUM_COST_ID' INTEGER);"); // 10: aquariumCostId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AQUARIUM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Aquarium entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String gtin = entity.getGtin();
        if (gtin != null) {
            stmt.bindString(2, gtin);
        }
 
        java.util.Date originalAcquisition = entity.getOriginalAcquisition();
        if (originalAcquisition != null) {
            stmt.bindLong(3, originalAcquisition.getTime());
        }
        stmt.bindString(4, entity.getName());
        stmt.bindLong(5, entity.getWaterType());
        stmt.bindString(6, entity.getManufacturer());
        stmt.bindString(7, entity.getVolume());
 
        Integer edgeLength = entity.getEdgeLength();
        if (edgeLength != null) {
            stmt.bindLong(8, edgeLength);
        }
        stmt.bindString(9, entity.getUsage());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
 
        Long aquariumCostId = entity.getAquariumCostId();
        if (aquariumCostId != null) {
            stmt.bindLong(11, aquariumCostId);
        }
    }

    @Override
    protected void attachEntity(Aquarium entity) {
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
    public Aquarium readEntity(Cursor cursor, int offset) {
        Aquarium entity = new Aquarium( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gtin
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // originalAcquisition
            cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // waterType
            cursor.getString(offset + 5), // manufacturer
            cursor.getString(offset + 6), // volume
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // edgeLength
            cursor.getString(offset + 8), // usage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // note
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // aquariumCostId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Aquarium entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGtin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOriginalAcquisition(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setName(cursor.getString(offset + 3));
        entity.setWaterType(cursor.getInt(offset + 4));
        entity.setManufacturer(cursor.getString(offset + 5));
        entity.setVolume(cursor.getString(offset + 6));
        entity.setEdgeLength(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUsage(cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAquariumCostId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Aquarium entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Aquarium entity) {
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
            SqlUtils.appendColumns(builder, "T0", daoSession.getCostDao().getAllColumns());
            builder.append(" FROM AQUARIUM T");
            builder.append(" LEFT JOIN COST T0 ON T.'AQUARIUM_COST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Aquarium loadCurrentDeep(Cursor cursor, boolean lock) {
        Aquarium entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Cost aquariumCost = loadCurrentOther(daoSession.getCostDao(), cursor, offset);
        entity.setAquariumCost(aquariumCost);

        return entity;    
    }

    public Aquarium loadDeep(Long key) {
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
    public List<Aquarium> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Aquarium> list = new ArrayList<Aquarium>(count);
        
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
    
    protected List<Aquarium> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Aquarium> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
