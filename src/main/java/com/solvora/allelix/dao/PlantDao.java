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

import com.solvora.allelix.dao.Plant;

/** 
 * DAO for table PLANT.
*/
public class PlantDao extends AbstractDao<Plant, Long> {

    public static final String TABLENAME = "PLANT";

    /**
     * Properties of entity Plant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AquariumId = new Property(1, long.class, "aquariumId", false, "AQUARIUM_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Species = new Property(3, String.class, "species", false, "SPECIES");
        public final static Property Family = new Property(4, String.class, "family", false, "FAMILY");
        public final static Property Deceased = new Property(5, java.util.Date.class, "deceased", false, "DECEASED");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        public final static Property OriginalAcquisition = new Property(7, java.util.Date.class, "originalAcquisition", false, "ORIGINAL_ACQUISITION");
        public final static Property PlantCostId = new Property(8, Long.class, "plantCostId", false, "PLANT_COST_ID");
        public final static Property Quantity = new Property(9, int.class, "quantity", false, "QUANTITY");
    };

    private DaoSession daoSession;

    private Query<Plant> aquarium_PlantsQuery;

    public PlantDao(DaoConfig config) {
        super(config);
    }
    
    public PlantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PLANT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'AQUARIUM_ID' INTEGER NOT NULL ," + // 1: aquariumId
                "'NAME' TEXT," + // 2: name
                "'SPECIES' TEXT," + // 3: species
                "'FAMILY' TEXT," + // 4: family
                "'DECEASED' INTEGER," + // 5: deceased
                "'NOTE' TEXT," + // 6: note
                "'ORIGINAL_ACQUISITION' INTEGER," + // 7: originalAcquisition
                "'PLANT_COST_ID' INTEGER," + // 8: plantCostId
                "'QUANTITY' INTEGER NOT NULL );"); // 9: quantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLANT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Plant entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAquariumId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String species = entity.getSpecies();
        if (species != null) {
            stmt.bindString(4, species);
        }
 
        String family = entity.getFamily();
        if (family != null) {
            stmt.bindString(5, family);
        }
 
        java.util.Date deceased = entity.getDeceased();
        if (deceased != null) {
            stmt.bindLong(6, deceased.getTime());
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
 
        java.util.Date originalAcquisition = entity.getOriginalAcquisition();
        if (originalAcquisition != null) {
            stmt.bindLong(8, originalAcquisition.getTime());
        }
 
        Long plantCostId = entity.getPlantCostId();
        if (plantCostId != null) {
            stmt.bindLong(9, plantCostId);
        }
        stmt.bindLong(10, entity.getQuantity());
    }

    @Override
    protected void attachEntity(Plant entity) {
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
    public Plant readEntity(Cursor cursor, int offset) {
        Plant entity = new Plant( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // aquariumId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // species
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // family
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // deceased
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // originalAcquisition
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // plantCostId
            cursor.getInt(offset + 9) // quantity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Plant entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAquariumId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSpecies(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFamily(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeceased(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOriginalAcquisition(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setPlantCostId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setQuantity(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Plant entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Plant entity) {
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
    
    /** Internal query to resolve the "plants" to-many relationship of Aquarium. */
    public List<Plant> _queryAquarium_Plants(long aquariumId) {
        synchronized (this) {
            if (aquarium_PlantsQuery == null) {
                QueryBuilder<Plant> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AquariumId.eq(null));
                aquarium_PlantsQuery = queryBuilder.build();
            }
        }
        Query<Plant> query = aquarium_PlantsQuery.forCurrentThread();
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
            builder.append(" FROM PLANT T");
            builder.append(" LEFT JOIN COST T0 ON T.'PLANT_COST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Plant loadCurrentDeep(Cursor cursor, boolean lock) {
        Plant entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Cost plantCost = loadCurrentOther(daoSession.getCostDao(), cursor, offset);
        entity.setPlantCost(plantCost);

        return entity;    
    }

    public Plant loadDeep(Long key) {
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
    public List<Plant> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Plant> list = new ArrayList<Plant>(count);
        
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
    
    protected List<Plant> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Plant> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
