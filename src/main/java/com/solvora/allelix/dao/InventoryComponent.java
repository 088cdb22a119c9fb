package com.solvora.allelix.dao;

import java.util.List;
import com.solvora.allelix.dao.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table INVENTORY_COMPONENT.
 */
public class InventoryComponent {

    private Long id;
    private String gtin;
    private String manufacturer;
    private String productName;
    private String wattage;
    private Integer recommendedDailyOperatingTime;
    private Integer daysUntilReplace;
    private Integer mtbf;
    private String uri;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InventoryComponentDao myDao;

    private List<InventoryMedia> media;

    public InventoryComponent() {
    }

    public InventoryComponent(Long id) {
        this.id = id;
    }

    public InventoryComponent(Long id, String gtin, String manufacturer, String productName, String wattage, Integer recommendedDailyOperatingTime, Integer daysUntilReplace, Integer mtbf, String uri) {
        this.id = id;
        this.gtin = gtin;
        this.manufacturer = manufacturer;
        this.productName = productName;
        this.wattage = wattage;
        this.recommendedDailyOperatingTime = recommendedDailyOperatingTime;
        this.daysUntilReplace = daysUntilReplace;
        this.mtbf = mtbf;
        this.uri = uri;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getInventoryComponentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getWattage() {
        return wattage;
    }

    public void setWattage(String wattage) {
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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<InventoryMedia> getMedia() {
        if (media == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InventoryMediaDao targetDao = daoSession.getInventoryMediaDao();
            List<InventoryMedia> mediaNew = targetDao._queryInventoryComponent_Media(id);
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
        return productName;
    }

}
