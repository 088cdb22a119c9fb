/*
 * Fixed set of cost categories, each carrying the Android string resource id used to show its
 * label. getStringId hands that id back unchanged.
 */
package com.solvora.allelix.util.dao.type;

import com.solvora.allelix.R;

public enum CostCategory {
    MISCELLANEOUS (R.string.cost_misc),
    AQUARIUM (R.string.cost_aquarium),
    COMPONENT (R.string.cost_component),
    CORAL (R.string.cost_coral),
    INHABITANT (R.string.cost_inhabitant),
    INVERTEBRATE (R.string.cost_invertebrate),
    PLANT (R.string.cost_plant),
    FERTILIZER (R.string.cost_fertilizer),
    MAINTENANCE (R.string.cost_maintenance),
    ELECTRICITY (R.string.cost_electricity),
    FOOD (R.string.cost_food);

    /**
     * Holds a string resource id, not text, so it must be resolved through a Context or Resources
     * to get the label.
     */
    private int name;

    CostCategory (int nameStringId) {
        this.name = nameStringId;
    }

    public int getStringId() {
        return name;
    }

}
