/*
 * Task holds one TASK row as mutable fields, and once TaskDao attaches a DaoSession through
 * __setDaoSession it can load its Component and persist itself. getComponent loads the Component
 * whose id equals componentId and caches it together with the key it was loaded for, while
 * setComponent updates the object and the key together. The delete, update and refresh methods
 * hand the entity to the TaskDao from that session and throw DaoException while none is attached.
 */
package com.solvora.allelix.dao;

import com.solvora.allelix.dao.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table TASK.
 */
public class Task {

    /**
     * Nullable: TaskDao leaves the key unbound when it is null and sets it from the new row id
     * after an insert.
     */
    private Long id;
    /**
     * Primitive because AQUARIUM_ID is NOT NULL; TaskDao matches on it to list the tasks of one
     * aquarium.
     */
    private long aquariumId;
    /**
     * Stored as epoch milliseconds from getTime(), with null kept as SQL NULL.
     */
    private java.util.Date due;
    /**
     * Nullable Integer wrappers: a null value is written as SQL NULL and read back as null rather
     * than 0.
     */
    private Integer repeat;
    private Integer repetition;
    private String title;
    private String note;
    private Integer category;
    /**
     * Foreign key to the COMPONENT row's _id, which getComponent checks against
     * component__resolvedKey.
     */
    private Long componentId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TaskDao myDao;

    private Component component;
    /**
     * The componentId value that the cached component was loaded for; null means nothing has been
     * resolved yet.
     */
    private Long component__resolvedKey;


    public Task() {
    }

    public Task(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches cursor columns 0 to 8 as TaskDao.readEntity reads them.
     */
    public Task(Long id, long aquariumId, java.util.Date due, Integer repeat, Integer repetition, String title, String note, Integer category, Long componentId) {
        this.id = id;
        this.aquariumId = aquariumId;
        this.due = due;
        this.repeat = repeat;
        this.repetition = repetition;
        this.title = title;
        this.note = note;
        this.category = category;
        this.componentId = componentId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the delete, update and refresh methods throw
        // afterwards.
        myDao = daoSession != null ? daoSession.getTaskDao() : null;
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

    public java.util.Date getDue() {
        return due;
    }

    public void setDue(java.util.Date due) {
        this.due = due;
    }

    public Integer getRepeat() {
        return repeat;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    public Integer getRepetition() {
        return repetition;
    }

    public void setRepetition(Integer repetition) {
        this.repetition = repetition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Long getComponentId() {
        return componentId;
    }

    public void setComponentId(Long componentId) {
        this.componentId = componentId;
    }

    /** To-one relationship, resolved on first access. */
    public Component getComponent() {
        Long __key = this.componentId;
        // The Component is reloaded when nothing has been resolved yet or componentId has changed
        // since the last load. For example, after a load for key 3, setComponentId(4) makes the
        // next call load key 4.
        if (component__resolvedKey == null || !component__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ComponentDao targetDao = daoSession.getComponentDao();
            Component componentNew = targetDao.load(__key);
            // The load runs outside the lock, and the lock only makes the cached object and its
            // key change together.
            synchronized (this) {
                component = componentNew;
            	component__resolvedKey = __key;
            }
        }
        return component;
    }

    public void setComponent(Component component) {
        synchronized (this) {
            this.component = component;
            // A null component clears componentId. Setting the resolved key lets the next
            // getComponent return this object without a query, unless its id is null.
            componentId = component == null ? null : component.getId();
            component__resolvedKey = componentId;
        }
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
