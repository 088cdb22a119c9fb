/*
 * Gson-bound root of the backend inventory: keyed maps of components, corals, inhabitants,
 * invertebrates and plants, plus a plain news collection.
 */
package com.solvora.allelix.backend.model;

import java.util.Collection;
import java.util.HashMap;

public class InventoryDTO {

    private HashMap<String, ComponentDTO> components;
    private HashMap<String, CoralDTO> corals;
    private HashMap<String, InhabitantDTO> inhabitants;
    private HashMap<String, InvertebrateDTO> invertebrates;
    private Collection<NewsDTO> news;
    private HashMap<String, PlantDTO> plants;

    /**
     * Each map getter returns the map's live values view; if the JSON lacked that key the map is
     * null and the call throws NullPointerException.
     */
    public Collection<ComponentDTO> getComponents() {
        return components.values();
    }

    public Collection<CoralDTO> getCorals() {
        return corals.values();
    }

    public Collection<InhabitantDTO> getInhabitants() {
        return inhabitants.values();
    }

    public Collection<InvertebrateDTO> getInvertebrates() {
        return invertebrates.values();
    }

    public Collection<NewsDTO> getNews() {
        return news;
    }

    public Collection<PlantDTO> getPlants() {
        return plants.values();
    }
}
