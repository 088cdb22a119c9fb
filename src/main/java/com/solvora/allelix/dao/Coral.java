/*
 * Holds one CORAL row as a plain object and, once CoralDao attaches it through __setDaoSession,
 * resolves its links lazily through the shared DaoSession. The cost link is loaded by coralCostId
 * and cached beside the key it was loaded for, so changing that id makes the next getCoralCost
 * reload. The photo list is queried once and kept until resetCoralPhotos clears it. The delete,
 * update and refresh calls forward to the session's CoralDao and throw DaoException while the
 * entity is detached.
 */
package com.solvora.allelix.dao;

import java.util.List;
import com.solvora.allelix.dao.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table CORAL.
 */
public class Coral {

    /**
     * Stays null until insert, when CoralDao.updateKeyAfterInsert copies the new row id into it.
     */
    private Long id;
    /**
     * Maps to a NOT NULL column, and CoralDao._queryAquarium_Corals selects corals by this value.
     */
    private long aquariumId;
    private String name;
    private String species;
    private String family;
    /**
     * CoralDao.bindValues stores dates as epoch milliseconds through getTime, and readEntity
     * rebuilds them with new Date.
     */
    private java.util.Date deceased;
    private String note;
    private java.util.Date originalAcquisition;
    /**
     * Nullable key of a COST row; CoralDao.getSelectDeep left-joins COST on it.
     */
    private Long coralCostId;
    private int quantity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CoralDao myDao;

    private Cost coralCost;
    /**
     * Key that coralCost was last loaded or set for; while it is null, the cost counts as
     * unresolved.
     */
    private Long coralCost__resolvedKey;

    /**
     * Null means not yet queried; getCoralPhotos fills it and resetCoralPhotos clears it.
     */
    private List<Photo> coralPhotos;

    public Coral() {
    }

    public Coral(Long id) {
        this.id = id;
    }

    public Coral(Long id, long aquariumId, String name, String species, String family, java.util.Date deceased, String note, java.util.Date originalAcquisition, Long coralCostId, int quantity) {
        this.id = id;
        this.aquariumId = aquariumId;
        this.name = name;
        this.species = species;
        this.family = family;
        this.deceased = deceased;
        this.note = note;
        this.originalAcquisition = originalAcquisition;
        this.coralCostId = coralCostId;
        this.quantity = quantity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the active operations below throw until the entity
        // is attached again.
        myDao = daoSession != null ? daoSession.getCoralDao() : null;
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

    public Long getCoralCostId() {
        return coralCostId;
    }

    public void setCoralCostId(Long coralCostId) {
        this.coralCostId = coralCostId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /** To-one relationship, resolved on first access. */
    public Cost getCoralCost() {
        Long __key = this.coralCostId;
        // Reloads whenever the id differs from the resolved key, e.g. resolved key 5 and
        // setCoralCostId(7) gives a mismatch and a new load; while both are null the lookup
        // repeats on every call.
        if (coralCost__resolvedKey == null || !coralCost__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostDao targetDao = daoSession.getCostDao();
            // The load runs outside the lock; the lock only makes the cached object and its key
            // change together.
            Cost coralCostNew = targetDao.load(__key);
            synchronized (this) {
                coralCost = coralCostNew;
            	coralCost__resolvedKey = __key;
            }
        }
        return coralCost;
    }

    public void setCoralCost(Cost coralCost) {
        synchronized (this) {
            this.coralCost = coralCost;
            // Keeps the id and resolved key equal, so a later get returns this object without a
            // load whenever its id is non-null.
            coralCostId = coralCost == null ? null : coralCost.getId();
            coralCost__resolvedKey = coralCostId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Photo> getCoralPhotos() {
        if (coralPhotos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhotoDao targetDao = daoSession.getPhotoDao();
            // Selects photos by this coral's id, so the entity should already be saved.
            List<Photo> coralPhotosNew = targetDao._queryCoral_CoralPhotos(id);
            synchronized (this) {
                // Checks again under the lock, so a list stored first by another thread wins and
                // this result is dropped.
                if(coralPhotos == null) {
                    coralPhotos = coralPhotosNew;
                }
            }
        }
        return coralPhotos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCoralPhotos() {
        coralPhotos = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Null when the entity was never attached or was given a null session.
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
