/*
 * Finds the water conditions for a scientific name by trying four inventory tables in a fixed
 * order: inhabitants, plants, invertebrates, then corals. The first table that holds the name
 * decides the result, and later tables are not queried. Reordering the checks changes which
 * condition wins when a name exists in more than one table.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.dao.InventoryCoral;
import com.solvora.allelix.dao.InventoryInhabitant;
import com.solvora.allelix.dao.InventoryInvertebrate;
import com.solvora.allelix.dao.InventoryPlant;
import com.solvora.allelix.dao.InventoryWaterCondition;

public class InventoryWaterConditionDaoUtils extends BaseDaoUtils {

    /**
     * For example, a name stored in both the plant and coral tables returns the plant's condition.
     * The returned value can still be null when the matching row has no water condition, and null
     * is also returned when no table knows the name. A duplicate name inside one table makes its
     * lookup throw.
     */
    public static InventoryWaterCondition getWaterConditions(String scientificName) {

        InventoryInhabitant lookupByInventoryInhabitantScientificName =
                InventoryInhabitantDaoUtils.lookupByScientificName(scientificName);

        if (lookupByInventoryInhabitantScientificName != null) {
            return lookupByInventoryInhabitantScientificName.getWaterCondition();
        }

        InventoryPlant lookupByInventoryPlantScientificName =
                InventoryPlantDaoUtils.lookupByScientificName(scientificName);

        if (lookupByInventoryPlantScientificName != null) {
            return lookupByInventoryPlantScientificName.getWaterCondition();
        }

        InventoryInvertebrate lookupByInventoryInvertebrateScientificName =
                InventoryInvertebrateDaoUtils.lookupByScientificName(scientificName);

        if (lookupByInventoryInvertebrateScientificName != null) {
            return lookupByInventoryInvertebrateScientificName.getWaterCondition();
        }

        InventoryCoral lookupByInventoryCoralScientificName =
                InventoryCoralDaoUtils.lookupByScientificName(scientificName);

        if (lookupByInventoryCoralScientificName != null) {
            return lookupByInventoryCoralScientificName.getWaterCondition();
        }

        return null;
    }
}
