/*
 * Maps InventoryComponent objects to the INVENTORY_COMPONENT table for greenDAO. Properties gives
 * each field's column index and name, createTable and dropTable manage the schema, bindValues
 * writes an entity into a prepared statement, and the two readEntity methods read a cursor row
 * back. Every column except the key is nullable, so each bind and each read checks for null. The
 * three numeric fields are Integer rather than int, so a missing value stays null instead of
 * turning into 0. The index order 0 to 8 is shared by Properties, CREATE TABLE, binding (index
 * plus one) and cursor reads. attachEntity passes the session on so that a loaded component can
 * fetch its media list.
 */
package com.solvora.allelix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.solvora.allelix.dao.InventoryComponent;

/** 
 * DAO for table INVENTORY_COMPONENT.
*/
public class InventoryComponentDao extends AbstractDao<InventoryComponent, Long> {

    /**
     * Must match the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "INVENTORY_COMPONENT";

    /**
     * Properties of entity InventoryComponent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary-key property; as a Long, a null id is left unbound on insert so SQLite
         * assigns the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Gtin = new Property(1, String.class, "gtin", false, "GTIN");
        public final static Property Manufacturer = new Property(2, String.class, "manufacturer", false, "MANUFACTURER");
        public final static Property ProductName = new Property(3, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property Wattage = new Property(4, String.class, "wattage", false, "WATTAGE");
        /**
         * Integer columns, with null stored as SQL NULL, unlike primitive int fields, which would
         * always hold a number.
         */
        public final static Property RecommendedDailyOperatingTime = new Property(5, Integer.class, "recommendedDailyOperatingTime", false, "RECOMMENDED_DAILY_OPERATING_TIME");
        public final static Property DaysUntilReplace = new Property(6, Integer.class, "daysUntilReplace", false, "DAYS_UNTIL_REPLACE");
        public final static Property Mtbf = new Property(7, Integer.class, "mtbf", false, "MTBF");
        public final static Property Uri = new Property(8, String.class, "uri", false, "URI");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity then gives entities a null
     * session, and their getMedia throws DaoException.
     */
    private DaoSession daoSession;


    public InventoryComponentDao(DaoConfig config) {
        super(config);
    }
    
    public InventoryComponentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, an existing table is left as it is instead of the statement
        // failing.
        db.execSQL("CREATE TABLE " + constraint + "'INVENTORY_COMPONENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GTIN' TEXT," + // 1: gtin
                "'MANUFACTURER' TEXT," + // 2: manufacturer
                "'PRODUCT_NAME' TEXT," + // 3: productName
                "'WATTAGE' TEXT," + // 4: wattage
                "'RECOMMENDED_DAILY_OPERATING_TIME' INTEGER," + // 5: recommendedDailyOperatingTime
                "'DAYS_UNTIL_REPLACE' INTEGER," + // 6: daysUntilReplace
                "'MTBF' INTEGER," + // 7: mtbf
                "'URI' TEXT);"); // 8: uri
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INVENTORY_COMPONENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InventoryComponent entity) {
        // Cleared first because the statement is reused; a null field then binds as NULL rather
        // than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The bind index is the column index plus one, e.g. gtin at column 1 goes to parameter
            // 2.
            stmt.bindLong(1, id);
        }
 
        String gtin = entity.getGtin();
        if (gtin != null) {
            stmt.bindString(2, gtin);
        }
 
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(3, manufacturer);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(4, productName);
        }
 
        String wattage = entity.getWattage();
        if (wattage != null) {
            stmt.bindString(5, wattage);
        }
 
        Integer recommendedDailyOperatingTime = entity.getRecommendedDailyOperatingTime();
        if (recommendedDailyOperatingTime != null) {
            // The Integer is unboxed and widened for bindLong, e.g. 8 binds as 8L; the null check
            // comes first because unboxing null would throw.
            stmt.bindLong(6, recommendedDailyOperatingTime);
        }
 
        Integer daysUntilReplace = entity.getDaysUntilReplace();
        if (daysUntilReplace != null) {
            stmt.bindLong(7, daysUntilReplace);
        }
 
        Integer mtbf = entity.getMtbf();
        if (mtbf != null) {
            stmt.bindLong(8, mtbf);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(9, uri);
        }
    }

    @Override
    protected void attachEntity(InventoryComponent entity) {
        super.attachEntity(entity);
        // Gives the entity its session, after which getMedia and the delete, update and refresh
        // shortcuts work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is read at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InventoryComponent readEntity(Cursor cursor, int offset) {
        // Values are passed in constructor order, which matches the column order; getInt results
        // are boxed to Integer, and NULL columns stay null.
        InventoryComponent entity = new InventoryComponent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gtin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // manufacturer
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // wattage
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // recommendedDailyOperatingTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // daysUntilReplace
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // mtbf
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // uri
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InventoryComponent entity, int offset) {
        // Overwrites every field of an existing instance, writing null where a column is NULL,
        // instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGtin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setManufacturer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWattage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecommendedDailyOperatingTime(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDaysUntilReplace(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMtbf(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUri(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InventoryComponent entity, long rowId) {
        // The row id from the insert becomes the entity's id, e.g. rowId 3 gives getId() == 3L.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InventoryComponent entity) {
        // A null entity yields a null key rather than a NullPointerException.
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
    
}
