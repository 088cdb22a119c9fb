/*
 * Finds the stored water condition for a scientific name by searching the inhabitant, plant,
 * invertebrate and coral inventories in that order.
 */
package app.aquarium.service;

import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.dao.InventoryCoral;
import com.solvora.allelix.dao.InventoryInhabitant;
import com.solvora.allelix.dao.InventoryInvertebrate;
import com.solvora.allelix.dao.InventoryPlant;
import com.solvora.allelix.dao.InventoryWaterCondition;

public abstract class WaterConditionLookup extends BaseDaoUtils {

    // The first inventory entry found for the name decides, even if it has no water condition.
    public static InventoryWaterCondition findByScientificName(String scientificName) {
        InventoryInhabitant inhabitant = InventoryInhabitantRepository.findByScientificName(scientificName);
        if (inhabitant != null) {
            return inhabitant.getWaterCondition();
        }

        InventoryPlant plant = InventoryPlantRepository.findByScientificName(scientificName);
        if (plant != null) {
            return plant.getWaterCondition();
        }

        InventoryInvertebrate invertebrate = InventoryInvertebrateRepository.findByScientificName(scientificName);
        if (invertebrate != null) {
            return invertebrate.getWaterCondition();
        }

        InventoryCoral coral = InventoryCoralRepository.findByScientificName(scientificName);
        if (coral != null) {
            return coral.getWaterCondition();
        }

        // Null when none of the four inventories has the name; each lookup uses unique(), which
        // throws if one table holds the name twice.
        return null;
    }

}
