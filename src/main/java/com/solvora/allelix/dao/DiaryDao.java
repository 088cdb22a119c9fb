/*
 * Maps Diary objects to rows of the DIARY table for the greenDAO framework. The Properties
 * constants fix each field's column index and name, createTable and dropTable manage the schema,
 * bindValues writes an entity into a prepared statement, and the two readEntity methods read a
 * cursor row back. Column order 0 to 4 is shared by Properties, the CREATE statement, the bind
 * indexes (each one higher, because SQLite parameters start at 1) and the cursor offsets, so all
 * four must change together. Entities passed through attachEntity receive the session, and
 * _queryAquarium_Diaries returns the diaries that belong to one aquarium.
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

import com.solvora.allelix.dao.Diary;

/** 
 * DAO for table DIARY.
*/
public class DiaryDao extends AbstractDao<Diary, Long> {

    public static final String TABLENAME = "DIARY";

    /**
     * Properties of entity Diary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (the true argument) and maps to "_id";
         * because it is a Long, a null id is left unbound on insert and SQLite assigns the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so it is always bound and is read without a null check, matching the
         * NOT NULL column.
         */
        public final static Property AquariumId = new Property(1, long.class, "aquariumId", false, "AQUARIUM_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
        /**
         * Stored in an INTEGER column as milliseconds since the epoch (Date.getTime()) and rebuilt
         * with new Date(long) when read.
         */
        public final static Property Created = new Property(4, java.util.Date.class, "created", false, "CREATED");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;

    /**
     * Built on the first relationship lookup and reused after that; only its parameter changes
     * between calls.
     */
    private Query<Diary> aquarium_DiariesQuery;

    public DiaryDao(DaoConfig config) {
        super(config);
    }
    
    public DiaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DIARY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'AQUARIUM_ID' INTEGER NOT NULL ," + // 1: aquariumId
                "'TITLE' TEXT," + // 2: title
                "'NOTE' TEXT," + // 3: note
                "'CREATED' INTEGER);"); // 4: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DIARY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Diary entity) {
        // The statement is reused, so bindings are cleared first; a null field then leaves its
        // parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAquariumId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
 
        java.util.Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(5, created.getTime());
        }
    }

    @Override
    protected void attachEntity(Diary entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which may also hold other
        // tables' columns, so every read adds it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Diary readEntity(Cursor cursor, int offset) {
        Diary entity = new Diary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // aquariumId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // note
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // created
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Diary entity, int offset) {
        // Overwrites every field of an existing instance, writing null where a column is NULL,
        // instead of creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAquariumId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Diary entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, e.g. rowId 12 gives getId()
        // == 12L.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Diary entity) {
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
    
    /** Internal query to resolve the "diaries" to-many relationship of Aquarium. */
    public List<Diary> _queryAquarium_Diaries(long aquariumId) {
        synchronized (this) {
            if (aquarium_DiariesQuery == null) {
                QueryBuilder<Diary> queryBuilder = queryBuilder();
                // eq(null) only reserves a placeholder parameter; each call fills it at index 0
                // with the real aquarium id.
                queryBuilder.where(Properties.AquariumId.eq(null));
                aquarium_DiariesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setParameter here does not change a
        // query that another thread is running.
        Query<Diary> query = aquarium_DiariesQuery.forCurrentThread();
        query.setParameter(0, aquariumId);
        return query.list();
    }

}
