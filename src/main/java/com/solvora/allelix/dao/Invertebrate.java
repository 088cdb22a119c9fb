/*
 * Maps one invertebrate row to a bean that also reaches related rows: a Cost through
 * invertebrateCostId and a list of Photo rows keyed by this entity's id. Both relations are loaded
 * lazily through the DaoSession handed in by __setDaoSession, so they and the delete, update and
 * refresh shortcuts throw DaoException until a session is attached. The to-one cache is kept in
 * step with its foreign key by comparing it with a resolved key. The to-many list is cached until
 * resetInvertebratePhotos clears it.
 */
package com.solvora.allelix.dao;

import java.util.List;
import com.solvora.allelix.dao.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table INVERTEBRATE.
 */
public class Invertebrate {

    private Long id;
    /**
     * Primitive long, so it cannot be null and reads 0 when never set.
     */
    private long aquariumId;
    private String name;
    private String nickname;
    private String species;
    private String family;
    private int gender;
    private java.util.Date birthday;
    private java.util.Date deceased;
    private String note;
    private java.util.Date originalAcquisition;
    /**
     * Foreign key for the Cost relation; changing it directly does not clear invertebrateCost, but
     * the next getInvertebrateCost call notices the mismatch and reloads.
     */
    private Long invertebrateCostId;
    private int quantity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InvertebrateDao myDao;

    private Cost invertebrateCost;
    /**
     * Key the cached invertebrateCost was loaded for; null means not resolved yet.
     */
    private Long invertebrateCost__resolvedKey;

    /**
     * Null means not loaded; filled by getInvertebratePhotos and cleared by
     * resetInvertebratePhotos.
     */
    private List<Photo> invertebratePhotos;

    public Invertebrate() {
    }

    public Invertebrate(Long id) {
        this.id = id;
    }

    public Invertebrate(Long id, long aquariumId, String name, String nickname, String species, String family, int gender, java.util.Date birthday, java.util.Date deceased, String note, java.util.Date originalAcquisition, Long invertebrateCostId, int quantity) {
        this.id = id;
        this.aquariumId = aquariumId;
        this.name = name;
        this.nickname = nickname;
        this.species = species;
        this.family = family;
        this.gender = gender;
        this.birthday = birthday;
        this.deceased = deceased;
        this.note = note;
        this.originalAcquisition = originalAcquisition;
        this.invertebrateCostId = invertebrateCostId;
        this.quantity = quantity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh
        // throw.
        myDao = daoSession != null ? daoSession.getInvertebrateDao() : null;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public java.util.Date getBirthday() {
        return birthday;
    }

    public void setBirthday(java.util.Date birthday) {
        this.birthday = birthday;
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

    public Long getInvertebrateCostId() {
        return invertebrateCostId;
    }

    public void setInvertebrateCostId(Long invertebrateCostId) {
        this.invertebrateCostId = invertebrateCostId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /** To-one relationship, resolved on first access. */
    public Cost getInvertebrateCost() {
        Long __key = this.invertebrateCostId;
        // Reloads when never resolved or when the key moved; for example, after resolving cost 5
        // and then calling setInvertebrateCostId(7), the resolved key 5 differs from 7, so Cost 7
        // is loaded. A resolved key of null, as after setInvertebrateCost(null), also triggers a
        // query on every call.
        if (invertebrateCost__resolvedKey == null || !invertebrateCost__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostDao targetDao = daoSession.getCostDao();
            // The load runs outside the lock; only the paired assignment of object and resolved
            // key below is synchronized, so readers never see one updated without the other.
            Cost invertebrateCostNew = targetDao.load(__key);
            synchronized (this) {
                invertebrateCost = invertebrateCostNew;
            	invertebrateCost__resolvedKey = __key;
            }
        }
        return invertebrateCost;
    }

    public void setInvertebrateCost(Cost invertebrateCost) {
        synchronized (this) {
            this.invertebrateCost = invertebrateCost;
            // Derives the foreign key from the given object and marks it resolved, so the next
            // getInvertebrateCost returns this object without a query.
            invertebrateCostId = invertebrateCost == null ? null : invertebrateCost.getId();
            invertebrateCost__resolvedKey = invertebrateCostId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Photo> getInvertebratePhotos() {
        if (invertebratePhotos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhotoDao targetDao = daoSession.getPhotoDao();
            // Queries by this entity's own id, so an entity not yet inserted passes a null id.
            List<Photo> invertebratePhotosNew = targetDao._queryInvertebrate_InvertebratePhotos(id);
            synchronized (this) {
                // Rechecked under the lock so that if two threads race, the list assigned first is
                // kept and the later query result is discarded.
                if(invertebratePhotos == null) {
                    invertebratePhotos = invertebratePhotosNew;
                }
            }
        }
        return invertebratePhotos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetInvertebratePhotos() {
        // The next getInvertebratePhotos call queries the database again.
        invertebratePhotos = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // A detached entity fails here with DaoException instead of reaching a null DAO.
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
