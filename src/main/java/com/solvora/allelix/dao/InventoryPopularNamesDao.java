/*
 * Maps InventoryPopularNames objects to the six-column INVENTORY_POPULAR_NAMES table for the
 * greenDAO base class. One column order is shared by Properties, CREATE TABLE, the 1-based bind
 * positions and the cursor offsets. The class also serves four lookups, one per owner id column,
 * each returning the rows whose column equals a given id. Each lookup builds its query once, under
 * a lock on this DAO, and then runs a per-thread copy with its single parameter set to the
 * requested id.
 */
package com.solvora.allelix.dao;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "INVENTORY_POPULAR_NAMES".
*/
public class InventoryPopularNamesDao extends de.greenrobot.dao.AbstractDao<InventoryPopularNames, Long> {

    /**
     * The SQL below writes the table name literally, so a rename must change it there too.
     */
    public static final String TABLENAME = "INVENTORY_POPULAR_NAMES";

    /**
     * Properties of entity InventoryPopularNames.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, mapped to column "_id".
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        public final static de.greenrobot.dao.Property Name = new de.greenrobot.dao.Property(1, String.class, "name", false, "NAME");
        /**
         * These four owner columns are the ones the _query methods filter on.
         */
        public final static de.greenrobot.dao.Property InventoryInhabitantId = new de.greenrobot.dao.Property(2, Long.class, "inventoryInhabitantId", false, "INVENTORY_INHABITANT_ID");
        public final static de.greenrobot.dao.Property InventoryPlantId = new de.greenrobot.dao.Property(3, Long.class, "inventoryPlantId", false, "INVENTORY_PLANT_ID");
        public final static de.greenrobot.dao.Property InventoryCoralId = new de.greenrobot.dao.Property(4, Long.class, "inventoryCoralId", false, "INVENTORY_CORAL_ID");
        public final static de.greenrobot.dao.Property InventoryInvertebrateId = new de.greenrobot.dao.Property(5, Long.class, "inventoryInvertebrateId", false, "INVENTORY_INVERTEBRATE_ID");
    }

    /**
     * Each query is built lazily by its matching _query method, under synchronized(this), and kept
     * for later calls.
     */
    private Query<InventoryPopularNames> inventoryCoral_PopularNamesQuery;
    private Query<InventoryPopularNames> inventoryInhabitant_PopularNamesQuery;
    private Query<InventoryPopularNames> inventoryInvertebrate_PopularNamesQuery;
    private Query<InventoryPopularNames> inventoryPlant_PopularNamesQuery;

    public InventoryPopularNamesDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike the plant DAO, this class keeps no session field, and none of its methods use one.
     */
    public InventoryPopularNamesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(android.database.sqlite.SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes _id the SQLite rowid, which updateKeyAfterInsert copies
        // back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'INVENTORY_POPULAR_NAMES' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'INVENTORY_INHABITANT_ID' INTEGER," + // 2: inventoryInhabitantId
                "'INVENTORY_PLANT_ID' INTEGER," + // 3: inventoryPlantId
                "'INVENTORY_CORAL_ID' INTEGER," + // 4: inventoryCoralId
                "'INVENTORY_INVERTEBRATE_ID' INTEGER);"); // 5: inventoryInvertebrateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(android.database.sqlite.SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVENTORY_POPULAR_NAMES'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(android.database.sqlite.SQLiteStatement stmt, InventoryPopularNames entity) {
        // The statement can be reused, so clearing it makes each skipped null field bind as SQL
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one above the Properties ordinal: id at 1 through
            // inventoryInvertebrateId at 6.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long inventoryInhabitantId = entity.getInventoryInhabitantId();
        if (inventoryInhabitantId != null) {
            stmt.bindLong(3, inventoryInhabitantId);
        }
 
        Long inventoryPlantId = entity.getInventoryPlantId();
        if (inventoryPlantId != null) {
            stmt.bindLong(4, inventoryPlantId);
        }
 
        Long inventoryCoralId = entity.getInventoryCoralId();
        if (inventoryCoralId != null) {
            stmt.bindLong(5, inventoryCoralId);
        }
 
        Long inventoryInvertebrateId = entity.getInventoryInvertebrateId();
        if (inventoryInvertebrateId != null) {
            stmt.bindLong(6, inventoryInvertebrateId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(android.database.Cursor cursor, int offset) {
        // The key is the first column of the entity, at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InventoryPopularNames readEntity(android.database.Cursor cursor, int offset) {
        // isNull is checked first because getLong returns 0 for NULL, which would otherwise turn a
        // missing owner id into 0.
        InventoryPopularNames entity = new InventoryPopularNames(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // inventoryInhabitantId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // inventoryPlantId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // inventoryCoralId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // inventoryInvertebrateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(android.database.Cursor cursor, InventoryPopularNames entity, int offset) {
        // Fills an existing object from the row in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInventoryInhabitantId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setInventoryPlantId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setInventoryCoralId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setInventoryInvertebrateId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InventoryPopularNames entity, long rowId) {
        // Stores the rowid SQLite assigned to _id as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InventoryPopularNames entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the "popularNames" to-many relationship of InventoryCoral. */
    public List<InventoryPopularNames> _queryInventoryCoral_PopularNames(Long inventoryCoralId) {
        // Locking the DAO ensures that only one thread builds the query; every caller afterwards
        // shares that instance.
        synchronized (this) {
            if (inventoryCoral_PopularNamesQuery == null) {
                QueryBuilder<InventoryPopularNames> queryBuilder = queryBuilder();
                // eq(null) is only a placeholder; parameter 0 is replaced with the real id before
                // each run.
                queryBuilder.where(Properties.InventoryCoralId.eq(null));
                inventoryCoral_PopularNamesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back this thread's own copy, so setting the parameter does not
        // change a query another thread is running.
        Query<InventoryPopularNames> query = inventoryCoral_PopularNamesQuery.forCurrentThread();
        // Parameter 0 is the only condition; for example, coral id 7 lists every row whose
        // INVENTORY_CORAL_ID is 7.
        query.setParameter(0, inventoryCoralId);
        // All matching rows are loaded into the returned list at once.
        return query.list();
    }

    /** Internal query to resolve the "popularNames" to-many relationship of InventoryInhabitant. */
    public List<InventoryPopularNames> _queryInventoryInhabitant_PopularNames(Long inventoryInhabitantId) {
        synchronized (this) {
            if (inventoryInhabitant_PopularNamesQuery == null) {
                QueryBuilder<InventoryPopularNames> queryBuilder = queryBuilder();
                // Same pattern as the coral lookup, filtering on INVENTORY_INHABITANT_ID.
                queryBuilder.where(Properties.InventoryInhabitantId.eq(null));
                inventoryInhabitant_PopularNamesQuery = queryBuilder.build();
            }
        }
        Query<InventoryPopularNames> query = inventoryInhabitant_PopularNamesQuery.forCurrentThread();
        // Binds the inhabitant id as the single parameter on this thread's copy.
        query.setParameter(0, inventoryInhabitantId);
        return query.list();
    }

    /** Internal query to resolve the "popularNames" to-many relationship of InventoryInvertebrate. */
    public List<InventoryPopularNames> _queryInventoryInvertebrate_PopularNames(Long inventoryInvertebrateId) {
        synchronized (this) {
            if (inventoryInvertebrate_PopularNamesQuery == null) {
                QueryBuilder<InventoryPopularNames> queryBuilder = queryBuilder();
                // Same pattern, filtering on INVENTORY_INVERTEBRATE_ID.
                queryBuilder.where(Properties.InventoryInvertebrateId.eq(null));
                inventoryInvertebrate_PopularNamesQuery = queryBuilder.build();
            }
        }
        Query<InventoryPopularNames> query = inventoryInvertebrate_PopularNamesQuery.forCurrentThread();
        // Binds the invertebrate id as the single parameter on this thread's copy.
        query.setParameter(0, inventoryInvertebrateId);
        return query.list();
    }

    /** Internal query to resolve the "popularNames" to-many relationship of InventoryPlant. */
    public List<InventoryPopularNames> _queryInventoryPlant_PopularNames(Long inventoryPlantId) {
        synchronized (this) {
            if (inventoryPlant_PopularNamesQuery == null) {
                QueryBuilder<InventoryPopularNames> queryBuilder = queryBuilder();
                // Same pattern, filtering on INVENTORY_PLANT_ID, which lists the names belonging
                // to one plant.
                queryBuilder.where(Properties.InventoryPlantId.eq(null));
                inventoryPlant_PopularNamesQuery = queryBuilder.build();
            }
        }
        Query<InventoryPopularNames> query = inventoryPlant_PopularNamesQuery.forCurrentThread();
        // Binds the plant id as the single parameter on this thread's copy.
        query.setParameter(0, inventoryPlantId);
        return query.list();
    }

}
