/*
 * A greenDAO entity for one row of table COMPONENT, its fields matching the columns in order.
 * ComponentDao.readEntity builds it through the full constructor, and attachEntity then calls
 * __setDaoSession. That session is what the lazy relations need: the Cost is loaded through
 * CostDao by componentCostId, and the photos are queried through PhotoDao by id. delete, update
 * and refresh forward to ComponentDao and throw DaoException while the entity is detached.
 */
package com.solvora.allelix.dao;

import java.util.List;
import com.solvora.allelix.dao.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table COMPONENT.
 */
public class Component {

    private Long id;
    /**
     * A primitive long for the NOT NULL column AQUARIUM_ID, so it is 0 until set.
     * ComponentDao._queryAquarium_Components selects components by this value.
     */
    private long aquariumId;
    /** Not-null value. */
    private String manufacturer;
    /** Not-null value. */
    private String model;
    private String note;
    /**
     * ComponentDao stores these three dates as epoch milliseconds via getTime and reads them back
     * with new Date(long). A null date leaves the column unbound, so it stays NULL.
     */
    private java.util.Date originalAcquisition;
    private java.util.Date lastMaintenance;
    private java.util.Date nextMaintenance;
    /**
     * The id of the linked COST row. getComponentCost compares it with componentCost__resolvedKey
     * to decide whether the cached Cost is stale.
     */
    private Long componentCostId;
    private String gtin;
    private Integer wattage;
    private Integer recommendedDailyOperatingTime;
    private Integer daysUntilReplace;
    private Integer mtbf;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ComponentDao myDao;

    private Cost componentCost;
    /**
     * The key that componentCost was loaded for; null means not resolved yet. Example: the cost is
     * loaded for key 5, then setComponentCostId(7) is called, so the next getComponentCost sees 5
     * ≠ 7 and loads again.
     */
    private Long componentCost__resolvedKey;

    /**
     * Null until the first getComponentPhotos call. After that the cached list is returned until
     * resetComponentPhotos clears it.
     */
    private List<Photo> componentPhotos;

    /**
     * Leaves manufacturer and model null. Their columns are NOT NULL and bindValues binds them
     * unconditionally, so both must be set before the entity is saved.
     */
    public Component() {
    }

    public Component(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order of ComponentDao.readEntity. This constructor does not
     * attach a session; attachEntity does that afterwards.
     */
    public Component(Long id, long aquariumId, String manufacturer, String model, String note, java.util.Date originalAcquisition, java.util.Date lastMaintenance, java.util.Date nextMaintenance, Long componentCostId, String gtin, Integer wattage, Integer recommendedDailyOperatingTime, Integer daysUntilReplace, Integer mtbf) {
        this.id = id;
        this.aquariumId = aquariumId;
        this.manufacturer = manufacturer;
        this.model = model;
        this.note = note;
        this.originalAcquisition = originalAcquisition;
        this.lastMaintenance = lastMaintenance;
        this.nextMaintenance = nextMaintenance;
        this.componentCostId = componentCostId;
        this.gtin = gtin;
        this.wattage = wattage;
        this.recommendedDailyOperatingTime = recommendedDailyOperatingTime;
        this.daysUntilReplace = daysUntilReplace;
        this.mtbf = mtbf;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both fields. The relation getters and
        // delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getComponentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAquariumId() {
        return aquariumId;
    }

    public void setAquariumId(long aquariumId) {
        this.aquariumId = aquariumId;
    }

    /** Not-null value. */
    public String getManufacturer() {
        return manufacturer;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /** Not-null value. */
    public String getModel() {
        return model;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setModel(String model) {
        this.model = model;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public java.util.Date getOriginalAcquisition() {
        return originalAcquisition;
    }

    public void setOriginalAcquisition(java.util.Date originalAcquisition) {
        this.originalAcquisition = originalAcquisition;
    }

    public java.util.Date getLastMaintenance() {
        return lastMaintenance;
    }

    public void setLastMaintenance(java.util.Date lastMaintenance) {
        this.lastMaintenance = lastMaintenance;
    }

    public java.util.Date getNextMaintenance() {
        return nextMaintenance;
    }

    public void setNextMaintenance(java.util.Date nextMaintenance) {
        this.nextMaintenance = nextMaintenance;
    }

    public Long getComponentCostId() {
        return componentCostId;
    }

    public void setComponentCostId(Long componentCostId) {
        this.componentCostId = componentCostId;
    }

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public Integer getWattage() {
        return wattage;
    }

    public void setWattage(Integer wattage) {
        this.wattage = wattage;
    }

    public Integer getRecommendedDailyOperatingTime() {
        return recommendedDailyOperatingTime;
    }

    public void setRecommendedDailyOperatingTime(Integer recommendedDailyOperatingTime) {
        this.recommendedDailyOperatingTime = recommendedDailyOperatingTime;
    }

    public Integer getDaysUntilReplace() {
        return daysUntilReplace;
    }

    public void setDaysUntilReplace(Integer daysUntilReplace) {
        this.daysUntilReplace = daysUntilReplace;
    }

    public Integer getMtbf() {
        return mtbf;
    }

    public void setMtbf(Integer mtbf) {
        this.mtbf = mtbf;
    }

    /** To-one relationship, resolved on first access. */
    public Cost getComponentCost() {
        Long __key = this.componentCostId;
        // Reloads when nothing has been resolved yet or when the foreign key changed since the
        // last load.
        if (componentCost__resolvedKey == null || !componentCost__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostDao targetDao = daoSession.getCostDao();
            // The load runs outside the lock. The object and its key are then stored together
            // under the lock, so other threads see a matching pair.
            Cost componentCostNew = targetDao.load(__key);
            synchronized (this) {
                componentCost = componentCostNew;
            	componentCost__resolvedKey = __key;
            }
        }
        return componentCost;
    }

    public void setComponentCost(Cost componentCost) {
        synchronized (this) {
            this.componentCost = componentCost;
            // Setting the object also sets the foreign key and marks it resolved, so the getter
            // returns this Cost without a query. The table changes only on update().
            componentCostId = componentCost == null ? null : componentCost.getId();
            componentCost__resolvedKey = componentCostId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Photo> getComponentPhotos() {
        if (componentPhotos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhotoDao targetDao = daoSession.getPhotoDao();
            // Selects the photos linked to this component's id, so the entity needs its id, which
            // it has after insert or load.
            List<Photo> componentPhotosNew = targetDao._queryComponent_ComponentPhotos(id);
            synchronized (this) {
                // Another thread may have filled the list during the query. In that case the
                // earlier list is kept and this result is dropped.
                if(componentPhotos == null) {
                    componentPhotos = componentPhotosNew;
                }
            }
        }
        return componentPhotos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetComponentPhotos() {
        // Synchronized so that clearing the list cannot interleave with the locked assignment in
        // getComponentPhotos.
        componentPhotos = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, which ComponentDao.attachEntity calls on
        // insert and load.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
