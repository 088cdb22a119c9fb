/*
 * Plant holds one PLANT row as mutable fields, and once PlantDao attaches a DaoSession through
 * __setDaoSession it can fetch related rows and persist itself. getPlantCost loads the Cost whose
 * id equals plantCostId and caches it together with the key it was loaded for, and getPlantPhotos
 * caches the photos that reference this plant's id. The delete, update and refresh methods hand
 * the entity to the PlantDao taken from that session. Until a session is attached, each of these
 * methods throws DaoException.
 */
package com.solvora.allelix.dao;

import java.util.List;
import com.solvora.allelix.dao.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table PLANT.
 */
public class Plant {

    /**
     * Nullable: PlantDao leaves the key unbound when it is null and then sets it from the new row
     * id after an insert.
     */
    private Long id;
    /**
     * Primitive because AQUARIUM_ID is NOT NULL; PlantDao matches on it to list the plants of one
     * aquarium.
     */
    private long aquariumId;
    private String name;
    private String species;
    private String family;
    /**
     * PlantDao stores both dates as epoch milliseconds from getTime(), and a null date as SQL
     * NULL.
     */
    private java.util.Date deceased;
    private String note;
    private java.util.Date originalAcquisition;
    /**
     * Foreign key to the COST row's _id; getPlantCost compares it against plantCost__resolvedKey
     * to decide whether to reload.
     */
    private Long plantCostId;
    /**
     * Stored in a NOT NULL column, so an unset quantity is saved as 0.
     */
    private int quantity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlantDao myDao;

    /**
     * Cached Cost, valid only while plantCost__resolvedKey equals plantCostId.
     */
    private Cost plantCost;
    /**
     * The plantCostId value that plantCost was loaded for; null means nothing has been resolved
     * yet.
     */
    private Long plantCost__resolvedKey;

    /**
     * Null until the first getPlantPhotos call and again after resetPlantPhotos.
     */
    private List<Photo> plantPhotos;

    public Plant() {
    }

    public Plant(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches column indexes 0 to 9, which PlantDao.readEntity relies on when it
     * builds a Plant from a cursor.
     */
    public Plant(Long id, long aquariumId, String name, String species, String family, java.util.Date deceased, String note, java.util.Date originalAcquisition, Long plantCostId, int quantity) {
        this.id = id;
        this.aquariumId = aquariumId;
        this.name = name;
        this.species = species;
        this.family = family;
        this.deceased = deceased;
        this.note = note;
        this.originalAcquisition = originalAcquisition;
        this.plantCostId = plantCostId;
        this.quantity = quantity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the delete, update and refresh methods throw
        // afterwards.
        myDao = daoSession != null ? daoSession.getPlantDao() : null;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public java.util.Date getDeceased() {
        return deceased;
    }

    public void setDeceased(java.util.Date deceased) {
        this.deceased = deceased;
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

    public Long getPlantCostId() {
        return plantCostId;
    }

    public void setPlantCostId(Long plantCostId) {
        this.plantCostId = plantCostId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /** To-one relationship, resolved on first access. */
    public Cost getPlantCost() {
        // The key is read once so that the comparison and the load use the same value.
        Long __key = this.plantCostId;
        // The Cost is reloaded when nothing has been resolved yet or the key has changed. For
        // example, after a load for key 5, setPlantCostId(7) makes the next call load key 7. While
        // the resolved key is null, every call goes to the DAO.
        if (plantCost__resolvedKey == null || !plantCost__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostDao targetDao = daoSession.getCostDao();
            Cost plantCostNew = targetDao.load(__key);
            // The load runs outside the lock, and the lock only makes the cached Cost and its key
            // change together.
            synchronized (this) {
                plantCost = plantCostNew;
            	plantCost__resolvedKey = __key;
            }
        }
        return plantCost;
    }

    public void setPlantCost(Cost plantCost) {
        synchronized (this) {
            this.plantCost = plantCost;
            // Keeps the foreign key in step with the object, and null clears it. Setting the
            // resolved key lets the next getPlantCost return this object without a query, unless
            // the Cost has no id yet.
            plantCostId = plantCost == null ? null : plantCost.getId();
            plantCost__resolvedKey = plantCostId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Photo> getPlantPhotos() {
        if (plantPhotos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhotoDao targetDao = daoSession.getPhotoDao();
            // Selects the photos by this plant's id; the result stays cached until
            // resetPlantPhotos.
            List<Photo> plantPhotosNew = targetDao._queryPlant_PlantPhotos(id);
            synchronized (this) {
                // This second check inside the lock keeps a list that another thread stored first,
                // so all callers share one instance.
                if(plantPhotos == null) {
                    plantPhotos = plantPhotosNew;
                }
            }
        }
        return plantPhotos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlantPhotos() {
        plantPhotos = null;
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

}
