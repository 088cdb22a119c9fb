/*
 * Holds one row of INVENTORY_POPULAR_NAMES: a key, a name, and four nullable ids, each of which
 * can tie the name to an inhabitant, plant, coral or invertebrate row. Its DAO builds it with the
 * six-argument constructor, reads it through the getters and fills it through the setters.
 */
package com.solvora.allelix.dao;

/**
 * Entity mapped to table "INVENTORY_POPULAR_NAMES".
 */
public class InventoryPopularNames {

    private Long id;
    private String name;
    /**
     * Each of these four fields holds an owner's _id or null; InventoryPopularNamesDao filters on
     * them to list one owner's names.
     */
    private Long inventoryInhabitantId;
    private Long inventoryPlantId;
    private Long inventoryCoralId;
    private Long inventoryInvertebrateId;

    public InventoryPopularNames() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public InventoryPopularNames(Long id) {
        this.id = id;
    }

    public InventoryPopularNames(Long id, String name, Long inventoryInhabitantId, Long inventoryPlantId, Long inventoryCoralId, Long inventoryInvertebrateId) {
        this.id = id;
        this.name = name;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Long getInventoryCoralId() {
        return inventoryCoralId;
    }

    public void setInventoryCoralId(Long inventoryCoralId) {
        this.inventoryCoralId = inventoryCoralId;
    }

    public Long getInventoryInvertebrateId() {
        return inventoryInvertebrateId;
    }

    public void setInventoryInvertebrateId(Long inventoryInvertebrateId) {
        this.inventoryInvertebrateId = inventoryInvertebrateId;
    }

    /**
     * Returns only the name, without the id or owner ids.
     */
    @Override
    public String toString(){
        return this.name;
    }

}
