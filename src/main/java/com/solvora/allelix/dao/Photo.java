/*
 * Plain data holder for one PHOTO row: a storage location, a creation time, a default flag and
 * several nullable owner ids. Each owner id names the row of one owning type, and PhotoDao queries
 * that type's photo list by the matching column.
 */
package com.solvora.allelix.dao;

/**
 * Entity mapped to table PHOTO.
 */
public class Photo {

    /**
     * Null until insert; PhotoDao.updateKeyAfterInsert then sets it to the SQLite row id.
     */
    private Long id;
    private String storageLocation;
    private java.util.Date created;
    /**
     * This field is a primitive, so it is never null. PhotoDao stores it as 1 or 0 in a NOT NULL
     * column and reads any nonzero value back as true.
     */
    private boolean defaultPhoto;
    /**
     * Each of these seven owner ids may be null. A photo appears in an owner's list only when the
     * matching column equals that owner's id, and nothing here limits a photo to a single owner.
     */
    private Long aquariumPhotoId;
    private Long componentPhotoId;
    private Long coralPhotoId;
    private Long diaryPhotoId;
    private Long inhabitantPhotoId;
    private Long invertebratePhotoId;
    private Long plantPhotoId;

    public Photo() {
    }

    public Photo(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the table's column order 0 to 10, which PhotoDao.readEntity relies on
     * when it calls this constructor.
     */
    public Photo(Long id, String storageLocation, java.util.Date created, boolean defaultPhoto, Long aquariumPhotoId, Long componentPhotoId, Long coralPhotoId, Long diaryPhotoId, Long inhabitantPhotoId, Long invertebratePhotoId, Long plantPhotoId) {
        this.id = id;
        this.storageLocation = storageLocation;
        this.created = created;
        this.defaultPhoto = defaultPhoto;
        this.aquariumPhotoId = aquariumPhotoId;
        this.componentPhotoId = componentPhotoId;
        this.coralPhotoId = coralPhotoId;
        this.diaryPhotoId = diaryPhotoId;
        this.inhabitantPhotoId = inhabitantPhotoId;
        this.invertebratePhotoId = invertebratePhotoId;
        this.plantPhotoId = plantPhotoId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(String storageLocation) {
        this.storageLocation = storageLocation;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    /**
     * This getter is named getDefaultPhoto rather than isDefaultPhoto, and PhotoDao.bindValues
     * calls it by this name.
     */
    public boolean getDefaultPhoto() {
        return defaultPhoto;
    }

    public void setDefaultPhoto(boolean defaultPhoto) {
        this.defaultPhoto = defaultPhoto;
    }

    public Long getAquariumPhotoId() {
        return aquariumPhotoId;
    }

    public void setAquariumPhotoId(Long aquariumPhotoId) {
        this.aquariumPhotoId = aquariumPhotoId;
    }

    public Long getComponentPhotoId() {
        return componentPhotoId;
    }

    public void setComponentPhotoId(Long componentPhotoId) {
        this.componentPhotoId = componentPhotoId;
    }

    public Long getCoralPhotoId() {
        return coralPhotoId;
    }

    public void setCoralPhotoId(Long coralPhotoId) {
        this.coralPhotoId = coralPhotoId;
    }

    public Long getDiaryPhotoId() {
        return diaryPhotoId;
    }

    public void setDiaryPhotoId(Long diaryPhotoId) {
        this.diaryPhotoId = diaryPhotoId;
    }

    public Long getInhabitantPhotoId() {
        return inhabitantPhotoId;
    }

    public void setInhabitantPhotoId(Long inhabitantPhotoId) {
        this.inhabitantPhotoId = inhabitantPhotoId;
    }

    public Long getInvertebratePhotoId() {
        return invertebratePhotoId;
    }

    public void setInvertebratePhotoId(Long invertebratePhotoId) {
        this.invertebratePhotoId = invertebratePhotoId;
    }

    public Long getPlantPhotoId() {
        return plantPhotoId;
    }

    public void setPlantPhotoId(Long plantPhotoId) {
        this.plantPhotoId = plantPhotoId;
    }

}
