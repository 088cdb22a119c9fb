package com.solvora.allelix.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "INVENTORY_PLANT".
 */
public class InventoryPlant {

    private Long id;
    private String scientificName;
    private String scientificFamily;
    private Long waterConditionId;
    private Integer difficulty;
    private Integer growthRate;
    private Integer growthHeight;
    private Integer lightRequirement;
    private Integer position;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InventoryPlantDao myDao;

    /**
     * Cached target of waterConditionId, valid only while waterCondition__resolvedKey equals the
     * current id.
     */
    private InventoryWaterCondition waterCondition;
    private Long waterCondition__resolvedKey;

    private List<InventoryMedia> media;

    private List<InventoryPopularNames> popularNames;

    /**
     * No-arg constructor used for entities built before any fields are set.
     */
    public InventoryPlant() {
    }

    public InventoryPlant(Long id) {
        this.id = id;
    }

    public InventoryPlant(Long id, String scientificName, String scientificFamily, Long waterConditionId, Integer difficulty, Integer growthRate, Integer growthHeight, Integer lightRequirement, Integer position) {
        this.id = id;
        this.scientificName = scientificName;
        this.scientificFamily = scientificFamily;
        this.waterConditionId = waterConditionId;
        this.difficulty = difficulty;
        this.growthRate = growthRate;
        this.growthHeight = growthHeight;
        this.lightRequirement = lightRequirement;
        this.position = position;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, which detaches delete, refresh and update.
        myDao = daoSession != null ? daoSession.getInventoryPlantDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getScientificName() {
        return scientificName;
    }

    public void setScientificName(String scientificName) {
        this.scientificName = scientificName;
    }

    public String getScientificFamily() {
        return scientificFamily;
    }

    public void setScientificFamily(String scientificFamily) {
        this.scientificFamily = scientificFamily;
    }

    public Long getWaterConditionId() {
        return waterConditionId;
    }

    public void setWaterConditionId(Long waterConditionId) {
        this.waterConditionId = waterConditionId;
    }

    public Integer getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    public Integer getGrowthRate() {
        return growthRate;
    }

    public void setGrowthRate(Integer growthRate) {
        this.growthRate = growthRate;
    }

    public Integer getGrowthHeight() {
        return growthHeight;
    }

    public void setGrowthHeight(Integer growthHeight) {
        this.growthHeight = growthHeight;
    }

    public Integer getLightRequirement() {
        return lightRequirement;
    }

    public void setLightRequirement(Integer lightRequirement) {
        this.lightRequirement = lightRequirement;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /** To-one relationship, resolved on first access. */
    public InventoryWaterCondition getWaterCondition() {
        Long __key = this.waterConditionId;
        // Reloads whenever the id changed since the last resolve, or nothing has been resolved
        // yet. The detached check runs only on such a reload, so a cached target is still returned
        // after detach.
        if (waterCondition__resolvedKey == null || !waterCondition__resolvedKey.equals(__key)) {
                if (daoSession == null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                InventoryWaterConditionDao targetDao = daoSession.getInventoryWaterConditionDao();
                // The load runs outside the lock. The lock only keeps the cached target and its
                // key consistent with each other.
                InventoryWaterCondition waterConditionNew = targetDao.load(__key);
                synchronized (this) {
                    waterCondition = waterConditionNew;
                	waterCondition__resolvedKey = __key;
                }
            }
        return waterCondition;
    }

    public void setWaterCondition(InventoryWaterCondition waterCondition) {
        synchronized (this) {
            this.waterCondition = waterCondition;
            // The id and resolved key are updated together, so the next getWaterCondition returns
            // this object without a reload. Passing null clears both.
            waterConditionId = waterCondition == null ? null : waterCondition.getId();
            waterCondition__resolvedKey = waterConditionId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<InventoryMedia> getMedia() {
        if (media == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InventoryMediaDao targetDao = daoSession.getInventoryMediaDao();
            // The query runs outside the lock. If two threads race, the re-check below keeps the
            // first list and drops the other.
            List<InventoryMedia> mediaNew = targetDao._queryInventoryPlant_Media(id);
            synchronized (this) {
                if(media == null) {
                    media = mediaNew;
                }
            }
        }
        return media;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMedia() {
        // Synchronized with the assignment in getMedia, so a reset cannot interleave with it.
        media = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<InventoryPopularNames> getPopularNames() {
        if (popularNames == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InventoryPopularNamesDao targetDao = daoSession.getInventoryPopularNamesDao();
            // Same first-wins caching as getMedia, keyed by this plant's id.
            List<InventoryPopularNames> popularNamesNew = targetDao._queryInventoryPlant_PopularNames(id);
            synchronized (this) {
                if(popularNames == null) {
                    popularNames = popularNamesNew;
                }
            }
        }
        return popularNames;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPopularNames() {
        popularNames = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set by __setDaoSession. The same check guards refresh and update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    
    @Override
    public String toString() {
        // Returns null when no scientific name is set.
        return scientificName;
    }

}
