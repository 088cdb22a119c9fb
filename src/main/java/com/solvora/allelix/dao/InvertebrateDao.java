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

import com.solvora.allelix.dao.Invertebrate;

/** 
 * DAO for table INVERTEBRATE.
*/
public class InvertebrateDao extends AbstractDao<Invertebrate, Long> {

    public static final String TABLENAME = "INVERTEBRATE";

    /**
     * Properties of entity Invertebrate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AquariumId = new Property(1, long.class, "aquariumId", false, "AQUARIUM_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Species = new Property(4, String.class, "species", false, "SPECIES");
        public final static Property Family = new Property(5, String.class, "family", false, "FAMILY");
        public final static Property Gender = new Property(6, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(7, java.util.Date.class, "birthday", false, "BIRTHDAY");
        public final static Property Deceased = new Property(8, java.util.Date.class, "deceased", false, "DECEASED");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
        public final static Property OriginalAcquisition = new Property(10, java.util.Date.class, "originalAcquisition", false, "ORIGINAL_ACQUISITION");
        public final static Property InvertebrateCostId = new Property(11, Long.class, "invertebrateCostId", false, "INVERTEBRATE_COST_ID");
        public final static Property Quantity = new Property(12, int.class, "quantity", false, "QUANTITY");
    };

    private DaoSession daoSession;

    private Query<Invertebrate> aquarium_InvertebratesQuery;

    public InvertebrateDao(DaoConfig config) {
        super(config);
    }
    
    public InvertebrateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INVERTEBRATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'AQUARIUM_ID' INTEGER NOT NULL ," + // 1: aquariumId
                "'NAME' TEXT," + // 2: name
                "'NICKNAME' TEXT," + // 3: nickname
                "'SPECIES' TEXT," + // 4: species
                "'FAMILY' TEXT," + // 5: family
                "'GENDER' INTEGER NOT NULL ," + // 6: gender
                "'BIRTHDAY' INTEGER," + // 7: birthday
                "'DECEASED' INTEGER," + // 8: deceased
                "'NOTE' TEXT," + // 9: note
                "'ORIGINAL_ACQUISITION' INTEGER," + // 10: originalAcquisition
                "'INVERTEBRATE_COST_ID' INTEGER," + // 11: invertebrateCostId
                "'QUANTITY' INTEGER NOT NULL );"); // 12: quantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVERTEBRATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Invertebrate entity) {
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
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        String species = entity.getSpecies();
        if (species != null) {
            stmt.bindString(5, species);
        }
 
        String family = entity.getFamily();
        if (family != null) {
            stmt.bindString(6, family);
        }
        stmt.bindLong(7, entity.getGender());
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(8, birthday.getTime());
        }
 
        java.util.Date deceased = entity.getDeceased();
        if (deceased != null) {
            stmt.bindLong(9, deceased.getTime());
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
 
        java.util.Date originalAcquisition = entity.getOriginalAcquisition();
        if (originalAcquisition != null) {
            stmt.bindLong(11, originalAcquisition.getTime());
        }
 
        Long invertebrateCostId = entity.getInvertebrateCostId();
        if (invertebrateCostId != null) {
            stmt.bindLong(12, invertebrateCostId);
        }
        stmt.bindLong(13, entity.getQuantity());
    }

    @Override
    protected void attachEntity(Invertebrate entity) {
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
    public Invertebrate readEntity(Cursor cursor, int offset) {
        Invertebrate entity = new Invertebrate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // aquariumId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // species
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // family
            cursor.getInt(offset + 6), // gender
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // birthday
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // deceased
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // note
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // originalAcquisition
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // invertebrateCostId
            cursor.getInt(offset + 12) // quantity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Invertebrate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAquariumId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpecies(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFamily(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.getInt(offset + 6));
        entity.setBirthday(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setDeceased(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOriginalAcquisition(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setInvertebrateCostId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setQuantity(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Invertebrate entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Invertebrate entity) {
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
    
    /** Internal query to resolve the "invertebrates" to-many relationship of Aquarium. */
    public List<Invertebrate> _queryAquarium_Invertebrates(long aquariumId) {
        synchronized (this) {
            if (aquarium_InvertebratesQuery == null) {
                QueryBuilder<Invertebrate> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AquariumId.eq(null));
                aquarium_InvertebratesQuery = queryBuilder.build();
            }
        }
        Query<Invertebrate> query = aquarium_InvertebratesQuery.forCurrentThread();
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
            builder.append(" FROM INVERTEBRATE T");
            builder.append(" LEFT JOIN COST T0 ON T.'INVERTEBRATE_COST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Invertebrate loadCurrentDeep(Cursor cursor, boolean lock) {
        Invertebrate entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Cost invertebrateCost = loadCurrentOther(daoSession.getCostDao(), cursor, offset);
        entity.setInvertebrateCost(invertebrateCost);

        return entity;    
    }

    public Invertebrate loadDeep(Long key) {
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
    public List<Invertebrate> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Invertebrate> list = new ArrayList<Invertebrate>(count);
        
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
    
    protected List<Invertebrate> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Invertebrate> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
