/*
 * Maps Cost entities to rows of the COST table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, and bindValues writes an entity's fields into an insert or update
 * statement. The two readEntity methods and readKey turn a cursor row back into an entity or its
 * key. The Properties ordinals, the CREATE TABLE column order, the 1-based bind positions and the
 * cursor offsets must all agree, so a column that is added or moved has to change in all four
 * places together. _queryAquarium_Cost lists one aquarium's costs with a query that is built once
 * and then reused.
 */
package com.solvora.allelix.dao;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.Date;
import java.util.List;

/** 
 * DAO for table "COST".
*/
public class CostDao extends AbstractDao<Cost, Long> {

    public static final String TABLENAME = "COST";

    /**
     * Properties of entity Cost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id. Each ordinal equals the cursor offset used in
         * readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AquariumId = new Property(1, long.class, "aquariumId", false, "AQUARIUM_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
        /**
         * The date is stored as an INTEGER of epoch milliseconds, not as text.
         */
        public final static Property Created = new Property(4, java.util.Date.class, "created", false, "CREATED");
        public final static Property Value = new Property(5, String.class, "value", false, "VALUE");
        public final static Property Category = new Property(6, int.class, "category", false, "CATEGORY");
        public final static Property PurchaseLocation = new Property(7, String.class, "purchaseLocation", false, "PURCHASE_LOCATION");
    };

    /**
     * Built lazily on the first call of _queryAquarium_Cost and reused after that; its creation is
     * guarded by synchronized (this).
     */
    private Query aquarium_CostQuery;

    public CostDao(DaoConfig config) {
        super(config);
    }
    
    public CostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COST' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'AQUARIUM_ID' INTEGER NOT NULL ," + // 1: aquariumId
                "'TITLE' TEXT NOT NULL ," + // 2: title
                "'NOTE' TEXT," + // 3: note
                "'CREATED' INTEGER NOT NULL ," + // 4: created
                "'VALUE' TEXT NOT NULL ," + // 5: value
                "'CATEGORY' INTEGER NOT NULL ," + // 6: category
                "'PURCHASE_LOCATION' TEXT);"); // 7: purchaseLocation
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COST'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Cost entity) {
        // The statement is reused across entities, so clearing it first stops a previous entity's
        // note or location from staying bound when this entity's value is null; parameters left
        // unbound are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite picks a new rowid for the INTEGER
        // PRIMARY KEY, and updateKeyAfterInsert then stores that rowid back on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAquariumId());
        // Title, created and value go into NOT NULL columns and are bound without a null check, so
        // they must be set before any insert; Android's bindString rejects a null string.
        stmt.bindString(3, entity.getTitle());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
        // The Date is turned into epoch milliseconds here and read back with new
        // Date(cursor.getLong(...)).
        stmt.bindLong(5, entity.getCreated().getTime());
        stmt.bindString(6, entity.getValue());
        stmt.bindLong(7, entity.getCategory());
 
        String purchaseLocation = entity.getPurchaseLocation();
        if (purchaseLocation != null) {
            stmt.bindString(8, purchaseLocation);
        }
    }

    public Long getKey(Cost entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor row; it is 0 for a plain
        // query on COST alone.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public Cost readEntity(Cursor cursor, int offset) {
        Cost entity = new Cost( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // aquariumId
            cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // note
            new java.util.Date(cursor.getLong(offset + 4)), // created
            cursor.getString(offset + 5), // value
            cursor.getInt(offset + 6), // category
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // purchaseLocation
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity in place, using the same offsets as the
     * constructor form above.
     */
    public void readEntity(Cursor cursor, Cost entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAquariumId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // CREATED is NOT NULL, so no isNull check is made before building the Date.
        entity.setCreated(new java.util.Date(cursor.getLong(offset + 4)));
        entity.setValue(cursor.getString(offset + 5));
        entity.setCategory(cursor.getInt(offset + 6));
        entity.setPurchaseLocation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    protected Long updateKeyAfterInsert(Cost entity, long rowId) {
        // The rowId returned by the insert becomes the id, so an entity inserted with a null id
        // comes back holding its key.
        entity.setId(rowId);
        return rowId;
    }

    /** Internal query for the costs of one aquarium. */
    public List<Cost> _queryAquarium_Cost(long aquariumId) {
        synchronized (this) {
            if (aquarium_CostQuery == null) {
                QueryBuilder queryBuilder = queryBuilder();
                // The null is only a placeholder; the real aquariumId is set as parameter 0 on
                // each call.
                queryBuilder.where(Properties.AquariumId.eq(null));
                aquarium_CostQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the query, so setting the parameter
        // here does not disturb another thread that is using the shared query.
        Query query = aquarium_CostQuery.forCurrentThread();
        query.setParameter(0, aquariumId);
        return query.list();
    }

}
