/*
 * Queries against the plant inventory through the single DAO session. Autocompletion gets lazy
 * lists: plants with a scientific name, and alphabetically sorted popular names that belong to a
 * plant. A single plant can be fetched by primary key or by exact scientific name. That name
 * lookup is the second step of InventoryWaterConditionDaoUtils.getWaterConditions.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryPlant;
import com.solvora.allelix.dao.InventoryPlantDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;

public class InventoryPlantDaoUtils {

    /**
     * Only plants whose scientific name is set, unordered. The LazyList fetches rows on demand and
     * needs closing by the caller.
     */
    public static LazyList<InventoryPlant> getScientificNameAutoCompletion() {

        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryPlantDao()
                .queryBuilder()
                .where(InventoryPlantDao.Properties.ScientificName.isNotNull())
                .build()
                .listLazy();
    }

    /**
     * A popular name qualifies only when it has both a Name and an InventoryPlantId, which
     * separates plant names from those of other inventory kinds. Results are sorted by Name
     * ascending.
     */
    public static LazyList<InventoryPopularNames> getSpeciesAutoCompletion() {

        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryPopularNamesDao()
                .queryBuilder()
                .where(InventoryPopularNamesDao.Properties.Name.isNotNull(),
                        InventoryPopularNamesDao.Properties.InventoryPlantId.isNotNull())
                .orderAsc(InventoryPopularNamesDao.Properties.Name)
                .build()
                .listLazy();
    }

    /**
     * Null if no plant has this key.
     */
    public static InventoryPlant get(long inventoryId) {
        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryPlantDao()
                .load(inventoryId);
    }

    /**
     * Returns null for no match; unique() throws when the scientific name appears on more than one
     * plant row.
     */
    public static InventoryPlant lookupByScientificName(String scientificName) {
        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryPlantDao()
                .queryBuilder()
                .where(InventoryPlantDao.Properties.ScientificName.eq(scientificName))
                .build()
                .unique();
    }
}
