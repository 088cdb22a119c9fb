package com.solvora.allelix.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Entity with lazily loaded relations. Loads, delete, update and refresh need a session attached
 * through __setDaoSession, and throw without one.
 */
public class Aquarium {

    /**
     * Transient, so the session and DAO are not part of Java serialization. A deserialized copy is
     * detached until a session is set again.
     */
    private transient DaoSession daoSession;
    private transient AquariumDao myDao;

    private Long id;
    private String gtin;

    private java.util.Date originalAcquisition;

    private String name;

    /**
     * Primitive, so the no-argument and id-only constructors leave it at 0, unlike the nullable
     * edgeLength.
     */
    private int waterType;

    private String manufacturer;

    private String volume;
    private Integer edgeLength;

    private String usage;

    private String note;

    private Long aquariumCostId;
    private Cost aquariumCost;
    /**
     * Id that the cached aquariumCost was loaded for. When it differs from aquariumCostId, for
     * example after setAquariumCostId, the next getAquariumCost reloads.
     */
    private Long aquariumCost__resolvedKey;

    /**
     * Each list is null until first read and again after its reset method. Null means not loaded,
     * not empty.
     */
    private List<Photo> aquariumPhotos;
    private List<Component> components;
    private List<Coral> corals;
    private List<Cost> cost;
    private List<Diary> diaries;
    private List<Inhabitant> inhabitants;
    private List<Invertebrate> invertebrates;
    private List<Plant> plants;
    private List<Task> tasks;
    private List<WaterCondition> waterConditions;

    public Aquarium() {
    }

    public Aquarium(Long id) {
        this.id = id;
    }

    /**
     * Sets only the foreign key. aquariumCost stays unresolved until the first getAquariumCost
     * call loads it.
     */
    public Aquarium(Long id, String gtin, java.util.Date originalAcquisition, String name, int waterType, String manufacturer, String volume, Integer edgeLength, String usage, String note, Long aquariumCostId) {
        this.id = id;
        this.gtin = gtin;
        this.originalAcquisition = originalAcquisition;
        this.name = name;
        this.waterType = waterType;
        this.manufacturer = manufacturer;
        this.volume = volume;
        this.edgeLength = edgeLength;
        this.usage = usage;
        this.note = note;
        this.aquariumCostId = aquariumCostId;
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

    public java.util.Date getOriginalAcquisition() {
        return originalAcquisition;
    }

    public void setOriginalAcquisition(java.util.Date originalAcquisition) {
        this.originalAcquisition = originalAcquisition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWaterType() {
        return waterType;
    }

    public void setWaterType(int waterType) {
        this.waterType = waterType;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public Integer getEdgeLength() {
        return edgeLength;
    }

    public void setEdgeLength(Integer edgeLength) {
        this.edgeLength = edgeLength;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getAquariumCostId() {
        return aquariumCostId;
    }

    public void setAquariumCostId(Long aquariumCostId) {
        this.aquariumCostId = aquariumCostId;
    }

    /** To-one relationship, resolved on first access. */
    public Cost getAquariumCost() {
        Long __key = this.aquariumCostId;
        // A null aquariumCostId leaves the resolved key null, so every call on an aquarium without
        // a cost goes back to the DAO.
        if (aquariumCost__resolvedKey == null || !aquariumCost__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostDao targetDao = daoSession.getCostDao();
            // Loaded outside the lock. The lock only keeps the cached object and its key in step.
            Cost aquariumCostNew = targetDao.load(__key);
            synchronized (this) {
                aquariumCost = aquariumCostNew;
            	aquariumCost__resolvedKey = __key;
            }
        }
        return aquariumCost;
    }
    
    public void setAquariumCost(Cost aquariumCost) {
        synchronized (this) {
            this.aquariumCost = aquariumCost;
            // Taking the id from the given Cost marks it resolved, so the next get returns this
            // object without a query.
            aquariumCostId = aquariumCost == null ? null : aquariumCost.getId();
            aquariumCost__resolvedKey = aquariumCostId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Photo> getAquariumPhotos() {
        // First access queries outside the lock. If another thread stored a list in the meantime,
        // that list is kept and this result is dropped.
        if (aquariumPhotos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhotoDao targetDao = daoSession.getPhotoDao();
            // Queried by this entity's id. Later changes to related rows show only after
            // resetAquariumPhotos.
            List<Photo> aquariumPhotosNew = targetDao._queryAquarium_AquariumPhotos(id);
            synchronized (this) {
                if (aquariumPhotos == null) {
                    aquariumPhotos = aquariumPhotosNew;
                }
            }
        }
        return aquariumPhotos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAquariumPhotos() {
        // Synchronized like the assignment in the getter. Nothing is loaded here; the next
        // getAquariumPhotos queries again.
        aquariumPhotos = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Component> getComponents() {
        if (components == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ComponentDao targetDao = daoSession.getComponentDao();
            List<Component> componentsNew = targetDao._queryAquarium_Components(id);
            synchronized (this) {
                if (components == null) {
                    components = componentsNew;
                }
            }
        }
        return components;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetComponents() {
        components = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Coral> getCorals() {
        if (corals == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CoralDao targetDao = daoSession.getCoralDao();
            List<Coral> coralsNew = targetDao._queryAquarium_Corals(id);
            synchronized (this) {
                if (corals == null) {
                    corals = coralsNew;
                }
            }
        }
        return corals;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCorals() {
        corals = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Cost> getCost() {
        if (cost == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostDao targetDao = daoSession.getCostDao();
            List<Cost> costNew = targetDao._queryAquarium_Cost(id);
            synchronized (this) {
                if (cost == null) {
                    cost = costNew;
                }
            }
        }
        return cost;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCost() {
        cost = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Diary> getDiaries() {
        if (diaries == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DiaryDao targetDao = daoSession.getDiaryDao();
            List<Diary> diariesNew = targetDao._queryAquarium_Diaries(id);
            synchronized (this) {
                if (diaries == null) {
                    diaries = diariesNew;
                }
            }
        }
        return diaries;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDiaries() {
        diaries = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Inhabitant> getInhabitants() {
        if (inhabitants == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InhabitantDao targetDao = daoSession.getInhabitantDao();
            List<Inhabitant> inhabitantsNew = targetDao._queryAquarium_Inhabitants(id);
            synchronized (this) {
                if (inhabitants == null) {
                    inhabitants = inhabitantsNew;
                }
            }
        }
        return inhabitants;
    }

    /**
     * Sorts the cached list in place, so getInhabitants returns the same reordered list
     * afterwards.
     */
    public List<Inhabitant> getInhabitantsDeceasedLast() {
        List<Inhabitant> inhabitants = getInhabitants();
        // Living entries (deceased null) come first, then deceased ones in ascending order.
        // Collections.sort is stable, so living entries keep their relative order. Example: null,
        // 5, null, 2 becomes null, null, 2, 5.
        Collections.sort(inhabitants, new Comparator<Inhabitant>() {
            @Override
            public int compare(Inhabitant inhabitant, Inhabitant inhabitant2) {
                if (inhabitant.getDeceased() == null && inhabitant2.getDeceased() == null) {
                    return 0;
                }
                if (inhabitant.getDeceased() == null && inhabitant2.getDeceased() != null) {
                    return -1;
                }
                if (inhabitant.getDeceased() != null && inhabitant2.getDeceased() == null) {
                    return 1;
                }
                // Both values are non-null here, so compareTo never receives a null.
                return inhabitant.getDeceased().compareTo(inhabitant2.getDeceased());
            }
        });
        return inhabitants;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetInhabitants() {
        inhabitants = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Invertebrate> getInvertebrates() {
        if (invertebrates == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InvertebrateDao targetDao = daoSession.getInvertebrateDao();
            List<Invertebrate> invertebratesNew = targetDao._queryAquarium_Invertebrates(id);
            synchronized (this) {
                if (invertebrates == null) {
                    invertebrates = invertebratesNew;
                }
            }
        }
        return invertebrates;
    }

    /**
     * Same ordering as getInhabitantsDeceasedLast, and it likewise reorders the list cached by
     * getInvertebrates.
     */
    public List<Invertebrate> getInvertebratesDeceasedLast() {
        List<Invertebrate> invertebrates = getInvertebrates();
        Collections.sort(invertebrates, new Comparator<Invertebrate>() {
            @Override
            public int compare(Invertebrate invertebrate, Invertebrate invertebrate2) {
                if (invertebrate.getDeceased() == null && invertebrate2.getDeceased() == null) {
                    return 0;
                }
                if (invertebrate.getDeceased() == null && invertebrate2.getDeceased() != null) {
                    return -1;
                }
                if (invertebrate.getDeceased() != null && invertebrate2.getDeceased() == null) {
                    return 1;
                }
                return invertebrate.getDeceased().compareTo(invertebrate2.getDeceased());
            }
        });
        return invertebrates;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetInvertebrates() {
        invertebrates = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Plant> getPlants() {
        if (plants == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlantDao targetDao = daoSession.getPlantDao();
            List<Plant> plantsNew = targetDao._queryAquarium_Plants(id);
            synchronized (this) {
                if (plants == null) {
                    plants = plantsNew;
                }
            }
        }
        return plants;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlants() {
        plants = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Task> getTasks() {
        if (tasks == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskDao targetDao = daoSession.getTaskDao();
            List<Task> tasksNew = targetDao._queryAquarium_Tasks(id);
            synchronized (this) {
                if (tasks == null) {
                    tasks = tasksNew;
                }
            }
        }
        return tasks;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTasks() {
        tasks = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WaterCondition> getWaterConditions() {
        if (waterConditions == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WaterConditionDao targetDao = daoSession.getWaterConditionDao();
            List<WaterCondition> waterConditionsNew = targetDao._queryAquarium_WaterConditions(id);
            synchronized (this) {
                if (waterConditions == null) {
                    waterConditions = waterConditionsNew;
                }
            }
        }
        return waterConditions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWaterConditions() {
        waterConditions = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession. A new or deserialized entity has none and throws
        // here.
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. Both fields become null, and any getter whose relation
        // is not yet loaded, plus delete, update and refresh, then throws. Lists already loaded
        // stay readable.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAquariumDao() : null;
    }

}
