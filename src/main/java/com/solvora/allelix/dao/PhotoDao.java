/*
 * Maps Photo objects to and from the PHOTO SQLite table through the greenDAO base class and serves
 * the photo lists of seven owning entity types. createTable and dropTable manage the schema, and
 * bindValues writes an entity into a prepared insert or update statement. readKey and the two
 * readEntity methods rebuild entities from cursor rows, and all of these rely on the same column
 * order. Each _query method lazily builds one cached query that filters on a single owner-id
 * column, then binds the caller's id on a thread-bound copy and returns the matching photos.
 */
package com.solvora.allelix.dao;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import com.solvora.allelix.dao.Photo;

/** 
 * DAO for table PHOTO.
*/
public class PhotoDao extends AbstractDao<Photo, Long> {

    public static final String TABLENAME = "PHOTO";

    /**
     * Properties of entity Photo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give the column position used for cursor offsets, and the bind indexes in
         * bindValues are the ordinal plus one; for example, PlantPhotoId at ordinal 10 binds at
         * index 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StorageLocation = new Property(1, String.class, "storageLocation", false, "STORAGE_LOCATION");
        public final static Property Created = new Property(2, java.util.Date.class, "created", false, "CREATED");
        public final static Property DefaultPhoto = new Property(3, boolean.class, "defaultPhoto", false, "DEFAULT_PHOTO");
        public final static Property AquariumPhotoId = new Property(4, Long.class, "aquariumPhotoId", false, "AQUARIUM_PHOTO_ID");
        public final static Property ComponentPhotoId = new Property(5, Long.class, "componentPhotoId", false, "COMPONENT_PHOTO_ID");
        public final static Property CoralPhotoId = new Property(6, Long.class, "coralPhotoId", false, "CORAL_PHOTO_ID");
        public final static Property DiaryPhotoId = new Property(7, Long.class, "diaryPhotoId", false, "DIARY_PHOTO_ID");
        public final static Property InhabitantPhotoId = new Property(8, Long.class, "inhabitantPhotoId", false, "INHABITANT_PHOTO_ID");
        public final static Property InvertebratePhotoId = new Property(9, Long.class, "invertebratePhotoId", false, "INVERTEBRATE_PHOTO_ID");
        public final static Property PlantPhotoId = new Property(10, Long.class, "plantPhotoId", false, "PLANT_PHOTO_ID");
    };

    /**
     * Each field caches one built relationship query. It starts null, is set once under the lock
     * in its _query method, and is then reused on every later call.
     */
    private Query<Photo> aquarium_AquariumPhotosQuery;
    private Query<Photo> inhabitant_InhabitantPhotosQuery;
    private Query<Photo> invertebrate_InvertebratePhotosQuery;
    private Query<Photo> plant_PlantPhotosQuery;
    private Query<Photo> component_ComponentPhotosQuery;
    private Query<Photo> coral_CoralPhotosQuery;
    private Query<Photo> diary_DiaryPhotosQuery;

    public PhotoDao(DaoConfig config) {
        super(config);
    }
    
    public PhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint yields plain CREATE TABLE, which fails if PHOTO already exists;
        // passing true avoids that failure.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEFAULT_PHOTO is the one NOT NULL column, matching the primitive boolean in Photo. The
        // seven owner-id columns are nullable, so a photo can lack an owner of any given type.
        db.execSQL("CREATE TABLE " + constraint + "'PHOTO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STORAGE_LOCATION' TEXT," + // 1: storageLocation
                "'CREATED' INTEGER," + // 2: created
                "'DEFAULT_PHOTO' INTEGER NOT NULL ," + // 3: defaultPhoto
                "'AQUARIUM_PHOTO_ID' INTEGER," + // 4: aquariumPhotoId
                "'COMPONENT_PHOTO_ID' INTEGER," + // 5: componentPhotoId
                "'CORAL_PHOTO_ID' INTEGER," + // 6: coralPhotoId
                "'DIARY_PHOTO_ID' INTEGER," + // 7: diaryPhotoId
                "'INHABITANT_PHOTO_ID' INTEGER," + // 8: inhabitantPhotoId
                "'INVERTEBRATE_PHOTO_ID' INTEGER," + // 9: invertebratePhotoId
                "'PLANT_PHOTO_ID' INTEGER);"); // 10: plantPhotoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHOTO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Photo entity) {
        // The prepared statement is reused across entities, so earlier bindings are cleared first.
        // Every null field below is then skipped and binds as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String storageLocation = entity.getStorageLocation();
        if (storageLocation != null) {
            stmt.bindString(2, storageLocation);
        }
 
        java.util.Date created = entity.getCreated();
        if (created != null) {
            // The creation time is written as epoch milliseconds from getTime(); for example, a
            // Date of 2500 ms becomes 2500.
            stmt.bindLong(3, created.getTime());
        }
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        stmt.bindLong(4, entity.getDefaultPhoto() ? 1l: 0l);
 
        // Each owner id below binds only when set. A null leaves NULL in the column, so the row is
        // left out of that owner's relationship query.
        Long aquariumPhotoId = entity.getAquariumPhotoId();
        if (aquariumPhotoId != null) {
            stmt.bindLong(5, aquariumPhotoId);
        }
 
        Long componentPhotoId = entity.getComponentPhotoId();
        if (componentPhotoId != null) {
            stmt.bindLong(6, componentPhotoId);
        }
 
        Long coralPhotoId = entity.getCoralPhotoId();
        if (coralPhotoId != null) {
            stmt.bindLong(7, coralPhotoId);
        }
 
        Long diaryPhotoId = entity.getDiaryPhotoId();
        if (diaryPhotoId != null) {
            stmt.bindLong(8, diaryPhotoId);
        }
 
        Long inhabitantPhotoId = entity.getInhabitantPhotoId();
        if (inhabitantPhotoId != null) {
            stmt.bindLong(9, inhabitantPhotoId);
        }
 
        Long invertebratePhotoId = entity.getInvertebratePhotoId();
        if (invertebratePhotoId != null) {
            stmt.bindLong(10, invertebratePhotoId);
        }
 
        Long plantPhotoId = entity.getPlantPhotoId();
        if (plantPhotoId != null) {
            stmt.bindLong(11, plantPhotoId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, and a NULL key column is returned as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Photo readEntity(Cursor cursor, int offset) {
        // Builds a new Photo from eleven columns starting at offset, so the same reader still
        // works when the Photo columns follow other columns in a joined row.
        Photo entity = new Photo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // storageLocation
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // created
            cursor.getShort(offset + 3) != 0, // defaultPhoto
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // aquariumPhotoId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // componentPhotoId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // coralPhotoId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // diaryPhotoId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // inhabitantPhotoId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // invertebratePhotoId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // plantPhotoId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Photo entity, int offset) {
        // Overwrites every field of an existing Photo with the same column mapping as the
        // constructor form above, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStorageLocation(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreated(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        // getShort != 0 turns the stored flag back into a boolean, so 1 gives true and 0 gives
        // false.
        entity.setDefaultPhoto(cursor.getShort(offset + 3) != 0);
        entity.setAquariumPhotoId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setComponentPhotoId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCoralPhotoId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDiaryPhotoId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setInhabitantPhotoId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setInvertebratePhotoId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setPlantPhotoId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Photo entity, long rowId) {
        // rowId is the value SQLite gave the INTEGER PRIMARY KEY column, so the entity holds its
        // key right after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Photo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refresh an existing instance in place through the
        // setter-based readEntity.
        return true;
    }
    
    /** Internal query to resolve the "aquariumPhotos" to-many relationship of Aquarium. */
    public List<Photo> _queryAquarium_AquariumPhotos(Long aquariumPhotoId) {
        // The lock ensures that only one thread builds the shared query; without it, two callers
        // could race and each build and assign a query.
        synchronized (this) {
            if (aquarium_AquariumPhotosQuery == null) {
                QueryBuilder<Photo> queryBuilder = queryBuilder();
                // eq(null) only reserves the query's first parameter slot; the real owner id is
                // supplied later through setParameter(0, ...).
                queryBuilder.where(Properties.AquariumPhotoId.eq(null));
                aquarium_AquariumPhotosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance bound to the calling thread, so setting its
        // parameter does not disturb a call running on another thread.
        Query<Photo> query = aquarium_AquariumPhotosQuery.forCurrentThread();
        query.setParameter(0, aquariumPhotoId);
        // list() runs the query and loads every matching row; with aquariumPhotoId 7 it returns
        // all photos whose AQUARIUM_PHOTO_ID is 7, or an empty list when there are none.
        return query.list();
    }

    /** Internal query to resolve the "inhabitantPhotos" to-many relationship of Inhabitant. */
    public List<Photo> _queryInhabitant_InhabitantPhotos(Long inhabitantPhotoId) {
        // Uses the same lazy build-then-bind pattern as the aquarium query, but filters on
        // INHABITANT_PHOTO_ID and binds the inhabitant id as parameter 0.
        synchronized (this) {
            if (inhabitant_InhabitantPhotosQuery == null) {
                QueryBuilder<Photo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.InhabitantPhotoId.eq(null));
                inhabitant_InhabitantPhotosQuery = queryBuilder.build();
            }
        }
        Query<Photo> query = inhabitant_InhabitantPhotosQuery.forCurrentThread();
        query.setParameter(0, inhabitantPhotoId);
        return query.list();
    }

    /** Internal query to resolve the "invertebratePhotos" to-many relationship of Invertebrate. */
    public List<Photo> _queryInvertebrate_InvertebratePhotos(Long invertebratePhotoId) {
        // Uses the same lazy build-then-bind pattern, here on INVERTEBRATE_PHOTO_ID.
        synchronized (this) {
            if (invertebrate_InvertebratePhotosQuery == null) {
                QueryBuilder<Photo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.InvertebratePhotoId.eq(null));
                invertebrate_InvertebratePhotosQuery = queryBuilder.build();
            }
        }
        Query<Photo> query = invertebrate_InvertebratePhotosQuery.forCurrentThread();
        query.setParameter(0, invertebratePhotoId);
        return query.list();
    }

    /** Internal query to resolve the "plantPhotos" to-many relationship of Plant. */
    public List<Photo> _queryPlant_PlantPhotos(Long plantPhotoId) {
        // Uses the same pattern on PLANT_PHOTO_ID.
        synchronized (this) {
            if (plant_PlantPhotosQuery == null) {
                QueryBuilder<Photo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PlantPhotoId.eq(null));
                plant_PlantPhotosQuery = queryBuilder.build();
            }
        }
        Query<Photo> query = plant_PlantPhotosQuery.forCurrentThread();
        query.setParameter(0, plantPhotoId);
        return query.list();
    }

    /** Internal query to resolve the "componentPhotos" to-many relationship of Component. */
    public List<Photo> _queryComponent_ComponentPhotos(Long componentPhotoId) {
        // Uses the same pattern on COMPONENT_PHOTO_ID.
        synchronized (this) {
            if (component_ComponentPhotosQuery == null) {
                QueryBuilder<Photo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ComponentPhotoId.eq(null));
                component_ComponentPhotosQuery = queryBuilder.build();
            }
        }
        Query<Photo> query = component_ComponentPhotosQuery.forCurrentThread();
        query.setParameter(0, componentPhotoId);
        return query.list();
    }

    /** Internal query to resolve the "coralPhotos" to-many relationship of Coral. */
    public List<Photo> _queryCoral_CoralPhotos(Long coralPhotoId) {
        // Uses the same pattern on CORAL_PHOTO_ID.
        synchronized (this) {
            if (coral_CoralPhotosQuery == null) {
                QueryBuilder<Photo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CoralPhotoId.eq(null));
                coral_CoralPhotosQuery = queryBuilder.build();
            }
        }
        Query<Photo> query = coral_CoralPhotosQuery.forCurrentThread();
        query.setParameter(0, coralPhotoId);
        return query.list();
    }

    /** Internal query to resolve the "diaryPhotos" to-many relationship of Diary. */
    public List<Photo> _queryDiary_DiaryPhotos(Long diaryPhotoId) {
        // Uses the same pattern on DIARY_PHOTO_ID. The property passed to eq must match the field
        // cached here, or the photo lists of two owner types would mix.
        synchronized (this) {
            if (diary_DiaryPhotosQuery == null) {
                QueryBuilder<Photo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DiaryPhotoId.eq(null));
                diary_DiaryPhotosQuery = queryBuilder.build();
            }
        }
        Query<Photo> query = diary_DiaryPhotosQuery.forCurrentThread();
        query.setParameter(0, diaryPhotoId);
        return query.list();
    }

}
