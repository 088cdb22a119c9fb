/*
 * Maps rows of the INVENTORY_MEDIA table to InventoryMedia entities for greenDAO, and returns the
 * media attached to a component, inhabitant, plant, coral or invertebrate. The static methods
 * create and drop the table. bindValues writes an entity into a prepared insert or update
 * statement, and the two readEntity methods rebuild one from a cursor row. The column order in
 * Properties, createTable, bindValues and readEntity must stay identical, because each uses fixed
 * positions. Each _query method builds and caches one filtered query on first use, and
 * InventoryPlant.getMedia calls _queryInventoryPlant_Media to load a plant's media list.
 */
package com.solvora.allelix.dao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.List;

import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INVENTORY_MEDIA".
*/
public class InventoryMediaDao extends AbstractDao<InventoryMedia, Long> {

    public static final String TABLENAME = "INVENTORY_MEDIA";

    /**
     * Properties of entity InventoryMedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position: bindValues binds it at ordinal + 1 and readEntity
         * reads it at offset + ordinal, so Filename (2) binds at index 3 and reads from offset +
         * 2; the true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Filename = new Property(2, String.class, "filename", false, "FILENAME");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property License = new Property(4, String.class, "license", false, "LICENSE");
        public final static Property LicenseUri = new Property(5, String.class, "licenseUri", false, "LICENSE_URI");
        public final static Property InventoryComponentId = new Property(6, Long.class, "inventoryComponentId", false, "INVENTORY_COMPONENT_ID");
        public final static Property InventoryInhabitantId = new Property(7, Long.class, "inventoryInhabitantId", false, "INVENTORY_INHABITANT_ID");
        public final static Property InventoryPlantId = new Property(8, Long.class, "inventoryPlantId", false, "INVENTORY_PLANT_ID");
        /**
         * Unlike the other foreign keys, this one uses primitive long, which matches its NOT NULL
         * column in createTable.
         */
        public final static Property InventoryCoralId = new Property(9, long.class, "inventoryCoralId", false, "INVENTORY_CORAL_ID");
        public final static Property InventoryInvertebrateId = new Property(10, Long.class, "inventoryInvertebrateId", false, "INVENTORY_INVERTEBRATE_ID");
    };


    /**
     * Without a DaoSession, entities loaded here get no session for resolving relations.
     */
    public InventoryMediaDao(DaoConfig config) {
        super(config);
    }
    
    public InventoryMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists is skipped instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'INVENTORY_MEDIA' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' INTEGER NOT NULL ," + // 1: type
                "'FILENAME' TEXT," + // 2: filename
                "'AUTHOR' TEXT," + // 3: author
                "'LICENSE' TEXT," + // 4: license
                "'LICENSE_URI' TEXT," + // 5: licenseUri
                "'INVENTORY_COMPONENT_ID' INTEGER," + // 6: inventoryComponentId
                "'INVENTORY_INHABITANT_ID' INTEGER," + // 7: inventoryInhabitantId
                "'INVENTORY_PLANT_ID' INTEGER," + // 8: inventoryPlantId
                "'INVENTORY_CORAL_ID' INTEGER NOT NULL ," + // 9: inventoryCoralId
                "'INVENTORY_INVERTEBRATE_ID' INTEGER);"); // 10: inventoryInvertebrateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVENTORY_MEDIA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InventoryMedia entity) {
        // The statement is reused across entities, so the old values are cleared first; any field
        // skipped below because it is null stays unbound and is written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The type is a primitive int in a NOT NULL column, so it is bound on every call without a
        // null check.
        stmt.bindLong(2, entity.getType());
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(3, filename);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String license = entity.getLicense();
        if (license != null) {
            stmt.bindString(5, license);
        }
 
        String licenseUri = entity.getLicenseUri();
        if (licenseUri != null) {
            stmt.bindString(6, licenseUri);
        }
 
        Long inventoryComponentId = entity.getInventoryComponentId();
        if (inventoryComponentId != null) {
            stmt.bindLong(7, inventoryComponentId);
        }
 
        Long inventoryInhabitantId = entity.getInventoryInhabitantId();
        if (inventoryInhabitantId != null) {
            stmt.bindLong(8, inventoryInhabitantId);
        }
 
        Long inventoryPlantId = entity.getInventoryPlantId();
        if (inventoryPlantId != null) {
            stmt.bindLong(9, inventoryPlantId);
        }
        // The coral id is primitive and NOT NULL, so like the type it is always bound.
        stmt.bindLong(10, entity.getInventoryCoralId());
 
        Long inventoryInvertebrateId = entity.getInventoryInvertebrateId();
        if (inventoryInvertebrateId != null) {
            stmt.bindLong(11, inventoryInvertebrateId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, so it is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InventoryMedia readEntity(Cursor cursor, int offset) {
        // The offset is the cursor column where this entity's block starts; with offset 0, _id
        // comes from column 0 and licenseUri from column 5, and each nullable column gives null
        // when its cell is NULL.
        InventoryMedia entity = new InventoryMedia(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filename
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // license
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // licenseUri
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // inventoryComponentId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // inventoryInhabitantId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // inventoryPlantId
            cursor.getLong(offset + 9), // inventoryCoralId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // inventoryInvertebrateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InventoryMedia entity, int offset) {
        // Overwrites every field of an existing instance from the row, so no stale value survives
        // the reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setFilename(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLicense(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLicenseUri(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInventoryComponentId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setInventoryInhabitantId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setInventoryPlantId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setInventoryCoralId(cursor.getLong(offset + 9));
        entity.setInventoryInvertebrateId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InventoryMedia entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so SQLite's row id is the key itself, and copying
        // it into the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InventoryMedia entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows rows of this table to be updated as well as inserted and deleted.
        return true;
    }
    
    /**
     * Returns the media rows whose component id equals the argument; the query is built on the
     * first call only, under the DAO lock, so that concurrent first callers build it just once.
     */
    public List<InventoryMedia> _queryInventoryComponent_Media(Long inventoryComponentId) {
        synchronized (this) {
            if (inventoryComponent_MediaQuery == null) {
                QueryBuilder<InventoryMedia> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real id is set on each call.
                queryBuilder.where(Properties.InventoryComponentId.eq(null));
                inventoryComponent_MediaQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter here cannot alter a query that another thread is running.
        Query<InventoryMedia> query = inventoryComponent_MediaQuery.forCurrentThread();
        query.setParameter(0, inventoryComponentId);
        return query.list();
    }

    /**
     * Cache for the component query; it is assigned only on the first call to
     * _queryInventoryComponent_Media.
     */
    private Query<InventoryMedia> inventoryComponent_MediaQuery;

    /**
     * Same lazy build, per-thread copy and parameter binding as the component query, but it
     * filters on the inhabitant id.
     */
    public List<InventoryMedia> _queryInventoryInhabitant_Media(Long inventoryInhabitantId) {
        synchronized (this) {
            if (inventoryInhabitant_MediaQuery == null) {
                QueryBuilder<InventoryMedia> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.InventoryInhabitantId.eq(null));
                inventoryInhabitant_MediaQuery = queryBuilder.build();
            }
        }
        Query<InventoryMedia> query = inventoryInhabitant_MediaQuery.forCurrentThread();
        query.setParameter(0, inventoryInhabitantId);
        return query.list();
    }

    /**
     * Cache for the inhabitant query; it is set on the first call to
     * _queryInventoryInhabitant_Media.
     */
    private Query<InventoryMedia> inventoryInhabitant_MediaQuery;

    /**
     * Called by InventoryPlant.getMedia with the plant's id, and returns the media rows linked to
     * that plant.
     */
    public List<InventoryMedia> _queryInventoryPlant_Media(Long inventoryPlantId) {
        synchronized (this) {
            if (inventoryPlant_MediaQuery == null) {
                QueryBuilder<InventoryMedia> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.InventoryPlantId.eq(null));
                inventoryPlant_MediaQuery = queryBuilder.build();
            }
        }
        Query<InventoryMedia> query = inventoryPlant_MediaQuery.forCurrentThread();
        query.setParameter(0, inventoryPlantId);
        return query.list();
    }

    /**
     * Cache for the plant query; it is set on the first call to _queryInventoryPlant_Media.
     */
    private Query<InventoryMedia> inventoryPlant_MediaQuery;

    /**
     * Takes a primitive long, matching the NOT NULL coral column, so a caller can never pass null
     * here.
     */
    public List<InventoryMedia> _queryInventoryCoral_Media(long inventoryCoralId) {
        synchronized (this) {
            if (inventoryCoral_MediaQuery == null) {
                QueryBuilder<InventoryMedia> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.InventoryCoralId.eq(null));
                inventoryCoral_MediaQuery = queryBuilder.build();
            }
        }
        Query<InventoryMedia> query = inventoryCoral_MediaQuery.forCurrentThread();
        query.setParameter(0, inventoryCoralId);
        return query.list();
    }

    /**
     * Cache for the coral query; it is set on the first call to _queryInventoryCoral_Media.
     */
    private Query<InventoryMedia> inventoryCoral_MediaQuery;

    /**
     * Same pattern as the other relation queries, filtering on the invertebrate id.
     */
    public List<InventoryMedia> _queryInventoryInvertebrate_Media(Long inventoryInvertebrateId) {
        synchronized (this) {
            if (inventoryInvertebrate_MediaQuery == null) {
                QueryBuilder<InventoryMedia> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.InventoryInvertebrateId.eq(null));
                inventoryInvertebrate_MediaQuery = queryBuilder.build();
            }
        }
        Query<InventoryMedia> query = inventoryInvertebrate_MediaQuery.forCurrentThread();
        query.setParameter(0, inventoryInvertebrateId);
        return query.list();
    }

    /**
     * Cache for the invertebrate query; it is set on the first call to
     * _queryInventoryInvertebrate_Media.
     */
    private Query<InventoryMedia> inventoryInvertebrate_MediaQuery;

}
