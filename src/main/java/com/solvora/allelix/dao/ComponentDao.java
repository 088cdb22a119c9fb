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
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import com.solvora.allelix.dao.Component;

/** 
 * DAO for table COMPONENT.
*/
public class ComponentDao extends AbstractDao<Component, Long> {

    public static final String TABLENAME = "COMPONENT";

    /**
     * Properties of entity Component.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AquariumId = new Property(1, long.class, "aquariumId", false, "AQUARIUM_ID");
        public final static Property Manufacturer = new Property(2, String.class, "manufacturer", false, "MANUFACTURER");
        public final static Property Model = new Property(3, String.class, "model", false, "MODEL");
        public final static Property Note = new Property(4, String.class, "note", false, "NOTE");
        public final static Property OriginalAcquisition = new Property(5, java.util.Date.class, "originalAcquisition", false, "ORIGINAL_ACQUISITION");
        public final static Property LastMaintenance = new Property(6, java.util.Date.class, "lastMaintenance", false, "LAST_MAINTENANCE");
        public final static Property NextMaintenance = new Property(7, java.util.Date.class, "nextMaintenance", false, "NEXT_MAINTENANCE");
        public final static Property ComponentCostId = new Property(8, Long.class, "componentCostId", false, "COMPONENT_COST_ID");
        public final static Property Gtin = new Property(9, String.class, "gtin", false, "GTIN");
        public final static Property Wattage = new Property(10, Integer.class, "wattage", false, "WATTAGE");
        public final static Property RecommendedDailyOperatingTime = new Property(11, Integer.class, "recommendedDailyOperatingTime", false, "RECOMMENDED_DAILY_OPERATING_TIME");
        public final static Property DaysUntilReplace = new Property(12, Integer.class, "daysUntilReplace", false, "DAYS_UNTIL_REPLACE");
        public final static Property Mtbf = new Property(13, Integer.class, "mtbf", false, "MTBF");
    };

    private DaoSession daoSession;

    private Query<Component> aquarium_ComponentsQuery;

    public ComponentDao(DaoConfig config) {
        super(config);
    }
    
    public ComponentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COMPONENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'AQUARIUM_ID' INTEGER NOT NULL ," + // 1: aquariumId
                "'MANUFACTURER' TEXT NOT NULL ," + // 2: manufacturer
                "'MODEL' TEXT NOT NULL ," + // 3: model
                "'NOTE' TEXT," + // 4: note
                "'ORIGINAL_ACQUISITION' INTEGER," + // 5: originalAcquisition
                "'LAST_MAINTENANCE' INTEGER," + // 6: lastMaintenance
                "'NEXT_MAINTENANCE' INTEGER," + // 7: nextMaintenance
                "'COMPONENT_COST_ID' INTEGER," + // 8: componentCostId
                "'GTIN' TEXT," + // 9: gtin
                "'WATTAGE' INTEGER," + // 10: wattage
                "'RECOMMENDED_DAILY_OPERATING_TIME' INTEGER," + // 11: recommendedDailyOperatingTime
                "'DAYS_UNTIL_REPLACE' INTEGER," + // 12: daysUntilReplace
                "'MTBF' INTEGER);"); // 13: mtbf
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPONENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Component entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAquariumId());
        stmt.bindString(3, entity.getManufacturer());
        stmt.bindString(4, entity.getModel());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
 
        java.util.Date originalAcquisition = entity.getOriginalAcquisition();
        if (originalAcquisition != null) {
            stmt.bindLong(6, originalAcquisition.getTime());
        }
 
        java.util.Date lastMaintenance = entity.getLastMaintenance();
        if (lastMaintenance != null) {
            stmt.bindLong(7, lastMaintenance.getTime());
        }
 
        java.util.Date nextMaintenance = entity.getNextMaintenance();
        if (nextMaintenance != null) {
            stmt.bindLong(8, nextMaintenance.getTime());
        }
 
        Long componentCostId = entity.getComponentCostId();
        if (componentCostId != null) {
            stmt.bindLong(9, componentCostId);
        }
 
        String gtin = entity.getGtin();
        if (gtin != null) {
            stmt.bindString(10, gtin);
        }
 
        Integer wattage = entity.getWattage();
        if (wattage != null) {
            stmt.bindLong(11, wattage);
        }
 
        Integer recommendedDailyOperatingTime = entity.getRecommendedDailyOperatingTime();
        if (recommendedDailyOperatingTime != null) {
            stmt.bindLong(12, recommendedDailyOperatingTime);
        }
 
        Integer daysUntilReplace = entity.getDaysUntilReplace();
        if (daysUntilReplace != null) {
            stmt.bindLong(13, daysUntilReplace);
        }
 
        Integer mtbf = entity.getMtbf();
        if (mtbf != null) {
            stmt.bindLong(14, mtbf);
        }
    }

    @Override
    protected void attachEntity(Component entity) {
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
    public Component readEntity(Cursor cursor, int offset) {
        Component entity = new Component( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // aquariumId
            cursor.getString(offset + 2), // manufacturer
            cursor.getString(offset + 3), // model
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // note
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // originalAcquisition
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // lastMaintenance
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // nextMaintenance
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // componentCostId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // gtin
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // wattage
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // recommendedDailyOperatingTime
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // daysUntilReplace
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // mtbf
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Component entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAquariumId(cursor.getLong(offset + 1));
        entity.setManufacturer(cursor.getString(offset + 2));
        entity.setModel(cursor.getString(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOriginalAcquisition(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setLastMaintenance(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setNextMaintenance(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setComponentCostId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setGtin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWattage(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRecommendedDailyOperatingTime(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDaysUntilReplace(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setMtbf(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Component entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Component entity) {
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
    
    /** Internal query to resolve the "components" to-many relationship of Aquarium. */
    public List<Component> _queryAquarium_Components(long aquariumId) {
        synchronized (this) {
            if (aquarium_ComponentsQuery == null) {
                QueryBuilder<Component> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AquariumId.eq(null));
                aquarium_ComponentsQuery = queryBuilder.build();
            }
        }
        Query<Component> query = aquarium_ComponentsQuery.forCurrentThread();
        query.setParameter(0, aquariumId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCostDao().getAllColumns());
            builder.append(" FROM COMPONENT T");
            builder.append(" LEFT JOIN COST T0 ON T.'COMPONENT_COST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Component loadCurrentDeep(Cursor cursor, boolean lock) {
        Component entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Cost componentCost = loadCurrentOther(daoSession.getCostDao(), cursor, offset);
        entity.setComponentCost(componentCost);

        return entity;    
    }

    public Component loadDeep(Long key) {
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
    public List<Component> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Component> list = new ArrayList<Component>(count);
        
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
    
    protected List<Component> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Component> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
