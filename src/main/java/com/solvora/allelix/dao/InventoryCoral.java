package com.solvora.allelix.dao;

import java.util.List;
import com.solvora.allelix.dao.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table INVENTORY_CORAL.
 */
public class InventoryCoral {

    private Long id;
    private String scientificName;
    private String scientificFamily;
    private Long waterConditionId;
    private Integer growthHeight;
    private Integer flow;
    private Boolean toxic;
    private Integer lightRequirement;
    private Integer difficulty;
    private Integer growthRate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InventoryCoralDao myDao;

    private InventoryWaterCondition waterCondition;
    private Long waterCondition__resolvedKey;

    private List<InventoryMedia> media;
    private List<InventoryPopularNames> popularNames;

    public InventoryCoral() {
    }

    public InventoryCoral(Long id) {
        this.id = id;
    }

    public InventoryCoral(Long id, String scientificName, String scientificFamily, Long waterConditionId, Integer growthHeight, Integer flow, Boolean toxic, Integer lightRequirement, Integer difficulty, Integer growthRate) {
        this.id = id;
        this.scientificName = scientificName;
        this.scientificFamily = scientificFamily;
        this.waterConditionId = waterConditionId;
        this.growthHeight = growthHeight;
        this.flow = flow;
        this.toxic = toxic;
        this.lightRequirement = lightRequirement;
        this.difficulty = difficulty;
        this.growthRate = growthRate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getInventoryCoralDao() : null;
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

    public Integer getGrowthHeight() {
        return growthHeight;
    }

    public void setGrowthHeight(Integer growthHeight) {
        this.growthHeight = growthHeight;
    }

    public Integer getFlow() {
        return flow;
    }

    public void setFlow(Integer flow) {
        this.flow = flow;
    }

    public Boolean getToxic() {
        return toxic;
    }

    public void setToxic(Boolean toxic) {
        this.toxic = toxic;
    }

    public Integer getLightRequirement() {
        return lightRequirement;
    }

    public void setLightRequirement(Integer lightRequirement) {
        this.lightRequirement = lightRequirement;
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

    /** To-one relationship, resolved on first access. */
    public InventoryWaterCondition getWaterCondition() {
        Long __key = this.waterConditionId;
        if (waterCondition__resolvedKey == null || !waterCondition__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InventoryWaterConditionDao targetDao = daoSession.getInventoryWaterConditionDao();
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
            List<InventoryMedia> mediaNew = targetDao._queryInventoryCoral_Media(id);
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
        media = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<InventoryPopularNames> getPopularNames() {
        if (popularNames == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InventoryPopularNamesDao targetDao = daoSession.getInventoryPopularNamesDao();
            List<InventoryPopularNames> popularNamesNew = targetDao._queryInventoryCoral_PopularNames(id);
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

    @Override
    public String toString() {
        return scientificName;
    }

}
