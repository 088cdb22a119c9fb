package com.solvora.allelix.dao;

/**
 * Entity mapped to table COST.
 */
public class Cost {

    private Long id;
    private long aquariumId;
    /** Not-null value. */
    private String title;
    private String note;
    /** Not-null value. */
    private java.util.Date created;
    /** Not-null value. */
    private String value;
    private int category;
    private String purchaseLocation;

    public Cost() {
    }

    public Cost(Long id) {
        this.id = id;
    }

    public Cost(Long id, long aquariumId, String title, String note, java.util.Date created, String value, int category, String purchaseLocation) {
        this.id = id;
        this.aquariumId = aquariumId;
        this.title = title;
        this.note = note;
        this.created = created;
        this.value = value;
        this.category = category;
        this.purchaseLocation = purchaseLocation;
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

    /** Not-null value. */
    public String getTitle() {
        return title;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** Not-null value. */
    public java.util.Date getCreated() {
        return created;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    /** Not-null value. */
    public String getValue() {
        return value;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setValue(String value) {
        this.value = value;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getPurchaseLocation() {
        return purchaseLocation;
    }

    public void setPurchaseLocation(String purchaseLocation) {
        this.purchaseLocation = purchaseLocation;
    }

}
