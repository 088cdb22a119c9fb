/*
 * Maps LatestNews objects to and from the LATEST_NEWS SQLite table for the greenDAO base class.
 * The static createTable and dropTable methods manage the schema. bindValues fills insert and
 * update statements, and readKey and the two readEntity methods turn cursor rows back into
 * objects. updateKeyAfterInsert copies the new row id into the entity. The column order in
 * Properties, the CREATE statement, the bind indexes and the cursor offsets must all stay aligned.
 */
package com.solvora.allelix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.solvora.allelix.dao.LatestNews;

/** 
 * DAO for table LATEST_NEWS.
*/
public class LatestNewsDao extends AbstractDao<LatestNews, Long> {

    public static final String TABLENAME = "LATEST_NEWS";

    /**
     * Properties of entity LatestNews.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in cursor reads, and its bind
         * index in bindValues is the ordinal plus one; for example, Language is ordinal 3 and bind
         * index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, Integer.class, "messageId", false, "MESSAGE_ID");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Language = new Property(3, String.class, "language", false, "LANGUAGE");
        public final static Property ValidFrom = new Property(4, java.util.Date.class, "validFrom", false, "VALID_FROM");
        public final static Property ValidUntil = new Property(5, java.util.Date.class, "validUntil", false, "VALID_UNTIL");
    };


    public LatestNewsDao(DaoConfig config) {
        super(config);
    }
    
    public LatestNewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it an alias of SQLite's rowid, so an
        // insert with no bound id gets a fresh number. No other column carries NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'LATEST_NEWS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MESSAGE_ID' INTEGER," + // 1: messageId
                "'MESSAGE' TEXT," + // 2: message
                "'LANGUAGE' TEXT," + // 3: language
                "'VALID_FROM' INTEGER," + // 4: validFrom
                "'VALID_UNTIL' INTEGER);"); // 5: validUntil
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LATEST_NEWS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LatestNews entity) {
        // The prepared statement is reused across entities, so old bindings are cleared first. A
        // field that is null now is skipped below and binds as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer messageId = entity.getMessageId();
        if (messageId != null) {
            // SQLiteStatement offers bindLong but no int variant, so the Integer is unboxed and
            // widened to long.
            stmt.bindLong(2, messageId);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(4, language);
        }
 
        java.util.Date validFrom = entity.getValidFrom();
        if (validFrom != null) {
            // Dates are stored as milliseconds since the epoch; a Date whose getTime() is 1500 is
            // written as 1500.
            stmt.bindLong(5, validFrom.getTime());
        }
 
        java.util.Date validUntil = entity.getValidUntil();
        if (validUntil != null) {
            stmt.bindLong(6, validUntil.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at offset + 0; a NULL there gives a null
        // key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LatestNews readEntity(Cursor cursor, int offset) {
        // offset lets the same reader start partway into a wider row; with offset 0 the message
        // text comes from column 2.
        LatestNews entity = new LatestNews( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // language
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // validFrom
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // validUntil
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LatestNews entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Fills an existing instance using the same column mapping as the constructor version
        // above, so the two must be changed together.
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLanguage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValidFrom(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setValidUntil(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LatestNews entity, long rowId) {
        // rowId is the value SQLite assigned to _id, so the entity holds its new key as soon as
        // the insert returns.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LatestNews entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refresh existing instances through the setter-based
        // readEntity above.
        return true;
    }
    
}
