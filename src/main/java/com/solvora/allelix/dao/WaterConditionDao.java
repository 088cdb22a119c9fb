/*
 * Maps WaterCondition objects to rows of the WATER_CONDITION SQLite table for greenDAO's
 * AbstractDao. The ordinals in Properties set each column's position everywhere else: the order of
 * columns in createTable, the bind position in bindValues (ordinal plus one) and the cursor offset
 * in both readEntity methods. AbstractDao calls bindValues when it writes an entity, readKey and
 * readEntity when it loads rows, and updateKeyAfterInsert after an insert. The per-aquarium query
 * is built once, then shared, and each call runs it through a per-thread copy.
 */
package com.solvora.allelix.dao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

/** 
 * DAO for table "WATER_CONDITION".
*/
public class WaterConditionDao extends AbstractDao<WaterCondition, Long> {

    /**
     * createTable and dropTable write the table name as their own string literals instead of using
     * this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "WATER_CONDITION";

    /**
     * Properties of entity WaterCondition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument, true, marks the primary key, which maps to the "_id" column. Each
         * ordinal (0 here) must match the column's position in createTable, its bind index minus
         * one in bindValues, and its cursor offset in readEntity.
         */
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "_id");
        /**
         * The type is primitive long because AQUARIUM_ID is declared NOT NULL, which is why
         * readEntity reads it without an isNull check.
         */
        public final static de.greenrobot.dao.Property AquariumId = new de.greenrobot.dao.Property(1, long.class, "aquariumId", false, "AQUARIUM_ID");
        public final static de.greenrobot.dao.Property Note = new de.greenrobot.dao.Property(2, String.class, "note", false, "NOTE");
        public final static de.greenrobot.dao.Property Gh = new de.greenrobot.dao.Property(3, String.class, "gh", false, "GH");
        public final static de.greenrobot.dao.Property Kh = new de.greenrobot.dao.Property(4, String.class, "kh", false, "KH");
        public final static de.greenrobot.dao.Property Ph = new de.greenrobot.dao.Property(5, String.class, "ph", false, "PH");
        public final static de.greenrobot.dao.Property Conductance = new de.greenrobot.dao.Property(6, String.class, "conductance", false, "CONDUCTANCE");
        public final static de.greenrobot.dao.Property No2 = new de.greenrobot.dao.Property(7, String.class, "no2", false, "NO2");
        public final static de.greenrobot.dao.Property No3 = new de.greenrobot.dao.Property(8, String.class, "no3", false, "NO3");
        public final static de.greenrobot.dao.Property Nh3 = new de.greenrobot.dao.Property(9, String.class, "nh3", false, "NH3");
        public final static de.greenrobot.dao.Property Nh4 = new de.greenrobot.dao.Property(10, String.class, "nh4", false, "NH4");
        public final static de.greenrobot.dao.Property Po4 = new de.greenrobot.dao.Property(11, String.class, "po4", false, "PO4");
        public final static de.greenrobot.dao.Property Fe = new de.greenrobot.dao.Property(12, String.class, "fe", false, "FE");
        public final static de.greenrobot.dao.Property Sio2 = new de.greenrobot.dao.Property(13, String.class, "sio2", false, "SIO2");
        public final static de.greenrobot.dao.Property O = new de.greenrobot.dao.Property(14, String.class, "o", false, "O");
        public final static de.greenrobot.dao.Property Co2 = new de.greenrobot.dao.Property(15, String.class, "co2", false, "CO2");
        public final static de.greenrobot.dao.Property Ca = new de.greenrobot.dao.Property(16, String.class, "ca", false, "CA");
        public final static de.greenrobot.dao.Property Mg = new de.greenrobot.dao.Property(17, String.class, "mg", false, "MG");
        public final static de.greenrobot.dao.Property Salinity = new de.greenrobot.dao.Property(18, String.class, "salinity", false, "SALINITY");
        public final static de.greenrobot.dao.Property Density = new de.greenrobot.dao.Property(19, String.class, "density", false, "DENSITY");
        public final static de.greenrobot.dao.Property Temperature = new de.greenrobot.dao.Property(20, String.class, "temperature", false, "TEMPERATURE");
        public final static de.greenrobot.dao.Property Flow = new de.greenrobot.dao.Property(21, String.class, "flow", false, "FLOW");
        public final static de.greenrobot.dao.Property Tds = new de.greenrobot.dao.Property(22, String.class, "tds", false, "TDS");
        public final static de.greenrobot.dao.Property Cl = new de.greenrobot.dao.Property(23, String.class, "cl", false, "CL");
        public final static de.greenrobot.dao.Property Cu = new de.greenrobot.dao.Property(24, String.class, "cu", false, "CU");
        /**
         * Created is a java.util.Date, but it is stored as an INTEGER of epoch milliseconds.
         * bindValues writes getTime(), and readEntity rebuilds the Date from that long.
         */
        public final static de.greenrobot.dao.Property Created = new de.greenrobot.dao.Property(25, java.util.Date.class, "created", false, "CREATED");
        /**
         * K sits last, at ordinal 26, after Created. Its column is likewise the last one in
         * createTable, bind index 27 and cursor offset 26.
         */
        public final static de.greenrobot.dao.Property K = new de.greenrobot.dao.Property(26, String.class, "k", false, "K");
    }

    /**
     * Stays null until the first call to _queryAquarium_WaterConditions, which builds it once
     * under a lock on this DAO and reuses it after that.
     */
    private Query<WaterCondition> aquarium_WaterConditionsQuery;

    /**
     * Builds the DAO without a session, so the entity gets no session reference.
     */
    public WaterConditionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session up to AbstractDao so that entities loaded through this DAO can be tied to
     * it.
     */
    public WaterConditionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, with ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // 'WATER_CONDITION' (", and with false it is a plain CREATE TABLE that fails if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in ordinal order from 0 to 26. AQUARIUM_ID and CREATED are the
        // only NOT NULL columns, matching the two values that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "'WATER_CONDITION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'AQUARIUM_ID' INTEGER NOT NULL ," + // 1: aquariumId
                "'NOTE' TEXT," + // 2: note
                "'GH' TEXT," + // 3: gh
                "'KH' TEXT," + // 4: kh
                "'PH' TEXT," + // 5: ph
                "'CONDUCTANCE' TEXT," + // 6: conductance
                "'NO2' TEXT," + // 7: no2
                "'NO3' TEXT," + // 8: no3
                "'NH3' TEXT," + // 9: nh3
                "'NH4' TEXT," + // 10: nh4
                "'PO4' TEXT," + // 11: po4
                "'FE' TEXT," + // 12: fe
                "'SIO2' TEXT," + // 13: sio2
                "'O' TEXT," + // 14: o
                "'CO2' TEXT," + // 15: co2
                "'CA' TEXT," + // 16: ca
                "'MG' TEXT," + // 17: mg
                "'SALINITY' TEXT," + // 18: salinity
                "'DENSITY' TEXT," + // 19: density
                "'TEMPERATURE' TEXT," + // 20: temperature
                "'FLOW' TEXT," + // 21: flow
                "'TDS' TEXT," + // 22: tds
                "'CL' TEXT," + // 23: cl
                "'CU' TEXT," + // 24: cu
                "'CREATED' INTEGER NOT NULL," + // 25: created
                "'K' TEXT);"); // 26: k
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives "DROP TABLE IF EXISTS 'WATER_CONDITION'". With false,
        // dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WATER_CONDITION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WaterCondition entity) {
        // The statement is reused from one entity to the next. Without clearing it, a field that
        // is null on this entity would keep the previous entity's bound value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so it is written as NULL and SQLite assigns a new
        // rowid to the INTEGER PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // This is bound without a null check because getAquariumId returns a primitive long.
        stmt.bindLong(2, entity.getAquariumId());
 
        // Each nullable text column follows this pattern: a null field skips the bind, so after
        // clearBindings the column is stored as NULL. The bind index is the property ordinal plus
        // one, so note, ordinal 2, binds at 3.
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(3, note);
        }
 
        String gh = entity.getGh();
        if (gh != null) {
            stmt.bindString(4, gh);
        }
 
        String kh = entity.getKh();
        if (kh != null) {
            stmt.bindString(5, kh);
        }
 
        String ph = entity.getPh();
        if (ph != null) {
            stmt.bindString(6, ph);
        }
 
        String conductance = entity.getConductance();
        if (conductance != null) {
            stmt.bindString(7, conductance);
        }
 
        String no2 = entity.getNo2();
        if (no2 != null) {
            stmt.bindString(8, no2);
        }
 
        String no3 = entity.getNo3();
        if (no3 != null) {
            stmt.bindString(9, no3);
        }
 
        String nh3 = entity.getNh3();
        if (nh3 != null) {
            stmt.bindString(10, nh3);
        }
 
        String nh4 = entity.getNh4();
        if (nh4 != null) {
            stmt.bindString(11, nh4);
        }
 
        String po4 = entity.getPo4();
        if (po4 != null) {
            stmt.bindString(12, po4);
        }
 
        String fe = entity.getFe();
        if (fe != null) {
            stmt.bindString(13, fe);
        }
 
        String sio2 = entity.getSio2();
        if (sio2 != null) {
            stmt.bindString(14, sio2);
        }
 
        String o = entity.getO();
        if (o != null) {
            stmt.bindString(15, o);
        }
 
        String co2 = entity.getCo2();
        if (co2 != null) {
            stmt.bindString(16, co2);
        }
 
        String ca = entity.getCa();
        if (ca != null) {
            stmt.bindString(17, ca);
        }
 
        String mg = entity.getMg();
        if (mg != null) {
            stmt.bindString(18, mg);
        }
 
        String salinity = entity.getSalinity();
        if (salinity != null) {
            stmt.bindString(19, salinity);
        }
 
        String density = entity.getDensity();
        if (density != null) {
            stmt.bindString(20, density);
        }
 
        String temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindString(21, temperature);
        }
 
        String flow = entity.getFlow();
        if (flow != null) {
            stmt.bindString(22, flow);
        }
 
        String tds = entity.getTds();
        if (tds != null) {
            stmt.bindString(23, tds);
        }
 
        String cl = entity.getCl();
        if (cl != null) {
            stmt.bindString(24, cl);
        }
 
        String cu = entity.getCu();
        if (cu != null) {
            stmt.bindString(25, cu);
        }
        // Created is always bound as epoch milliseconds, so the entity must have a non-null Date.
        // A null value throws NullPointerException on getTime().
        stmt.bindLong(26, entity.getCreated().getTime());
 
        // K binds at 27, one past its ordinal of 26, after the Created value at 26.
        String k = entity.getK();
        if (k != null) {
            stmt.bindString(27, k);
        }
    }

    @Override
    public Long getKey(WaterCondition entity) {
        // Returns null for a null entity as well as for one that has not been inserted yet and has
        // no id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor, so the id is at offset +
        // 0. For example, a row whose columns start at index 5 reads its id from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public WaterCondition readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order. The isNull checks turn SQL NULL
        // into Java null, because getLong would otherwise return 0. Created is read as a long and
        // wrapped in a Date, so a stored value of 1000 becomes a Date one second after the epoch.
        WaterCondition entity = new WaterCondition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // aquariumId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // note
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gh
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // kh
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ph
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // conductance
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // no2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // no3
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nh3
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // nh4
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // po4
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fe
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sio2
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // o
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // co2
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ca
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // mg
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // salinity
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // density
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // temperature
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // flow
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // tds
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // cl
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // cu
            new java.util.Date(cursor.getLong(offset + 25)), // created
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // k
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WaterCondition entity, int offset) {
        // Overwrites every field of an existing instance from the cursor row in place, using the
        // same offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAquariumId(cursor.getLong(offset + 1));
        entity.setNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGh(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKh(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPh(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setConductance(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNo2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNo3(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNh3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNh4(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPo4(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFe(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSio2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setO(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCo2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCa(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMg(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSalinity(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDensity(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTemperature(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFlow(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTds(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCu(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // There is no isNull check here because CREATED is NOT NULL. The stored milliseconds
        // become a new Date object.
        entity.setCreated(new java.util.Date(cursor.getLong(offset + 25)));
        entity.setK(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WaterCondition entity, long rowId) {
        // Stores the SQLite rowId on the entity, so that later calls to getKey and update use the
        // id the database assigned. The same value is returned to AbstractDao.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write changes back to existing rows through this DAO.
        return true;
    }
    
    /** Queries the water conditions of the given aquarium. */
    public List<WaterCondition> _queryAquarium_WaterConditions(long aquariumId) {
        // The lock ensures that only one thread builds and assigns the shared query, even if
        // several threads make their first call at the same time.
        synchronized (this) {
            if (aquarium_WaterConditionsQuery == null) {
                QueryBuilder<WaterCondition> queryBuilder = queryBuilder();
                // eq(null) creates the query's parameter 0 as a placeholder. Each call fills it
                // with the real aquarium id through setParameter.
                queryBuilder.where(Properties.AquariumId.eq(null));
                aquarium_WaterConditionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance tied to the calling thread, so setting its
        // parameter does not affect other threads using the same built query.
        Query<WaterCondition> query = aquarium_WaterConditionsQuery.forCurrentThread();
        // Index 0 is the only parameter, the one created by the AquariumId condition. For example,
        // aquariumId 7 selects the rows whose AQUARIUM_ID is 7.
        query.setParameter(0, aquariumId);
        // list loads every matching row at once. An aquarium with no measurements gives an empty
        // list.
        return query.list();
    }

}
