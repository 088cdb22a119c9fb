/*
 * Holds one media row as a plain bean with no DAO session, so it has no lazy relations and no
 * active delete, update or refresh; values enter only through the constructors and setters and
 * leave only through the getters.
 */
package com.solvora.allelix.dao;

/**
 * Entity mapped to table INVENTORY_MEDIA.
 */
public class InventoryMedia {

    private Long id;
    /**
     * Primitive int, so an entity built with the no-arg or id-only constructor reports type 0,
     * never null.
     */
    private int type;
    private String filename;
    private String author;
    private String license;
    private String licenseUri;
    /**
     * The owner references are boxed Long and stay null until set, except inventoryCoralId below.
     */
    private Long inventoryComponentId;
    private Long inventoryInhabitantId;
    private Long inventoryPlantId;
    /**
     * Unlike the other owner ids this is a primitive long, so it can never be null; an entity that
     * never had it set reports 0.
     */
    private long inventoryCoralId;
    private Long inventoryInvertebrateId;

    public InventoryMedia() {
    }

    /**
     * Sets only the key; every other reference field stays null while type and inventoryCoralId
     * stay 0.
     */
    public InventoryMedia(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order; because inventoryCoralId is a primitive long, passing a null
     * Long here throws NullPointerException on unboxing.
     */
    public InventoryMedia(Long id, int type, String filename, String author, String license, String licenseUri, Long inventoryComponentId, Long inventoryInhabitantId, Long inventoryPlantId, long inventoryCoralId, Long inventoryInvertebrateId) {
        this.id = id;
        this.type = type;
        this.filename = filename;
        this.author = author;
        this.license = license;
        this.licenseUri = licenseUri;
        this.inventoryComponentId = inventoryComponentId;
        this.inventoryInhabitantId = inventoryInhabitantId;
        this.inventoryPlantId = inventoryPlantId;
        this.inventoryCoralId = inventoryCoralId;
        this.inventoryInvertebrateId = inventoryInvertebrateId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLicenseUri() {
        return licenseUri;
    }

    public void setLicenseUri(String licenseUri) {
        this.licenseUri = licenseUri;
    }

    public Long getInventoryComponentId() {
        return inventoryComponentId;
    }

    public void setInventoryComponentId(Long inventoryComponentId) {
        this.inventoryComponentId = inventoryComponentId;
    }

    public Long getInventoryInhabitantId() {
        return inventoryInhabitantId;
    }

    public void setInventoryInhabitantId(Long inventoryInhabitantId) {
        this.inventoryInhabitantId = inventoryInhabitantId;
    }

    public Long getInventoryPlantId() {
        return inventoryPlantId;
    }

    public void setInventoryPlantId(Long inventoryPlantId) {
        this.inventoryPlantId = inventoryPlantId;
    }

    public long getInventoryCoralId() {
        return inventoryCoralId;
    }

    public void setInventoryCoralId(long inventoryCoralId) {
        this.inventoryCoralId = inventoryCoralId;
    }

    public Long getInventoryInvertebrateId() {
        return inventoryInvertebrateId;
    }

    public void setInventoryInvertebrateId(Long inventoryInvertebrateId) {
        this.inventoryInvertebrateId = inventoryInvertebrateId;
    }

}
