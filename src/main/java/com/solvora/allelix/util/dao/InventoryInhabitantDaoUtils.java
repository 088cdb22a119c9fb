/*
 * Read-only lookups over the fish and inhabitant inventory through the shared DAO session. It
 * offers autocompletion sources, returned as lazy lists the caller must close, plus fetches of a
 * single inventory row by key or by scientific name. The name lookup is the first source
 * InventoryWaterConditionDaoUtils tries, so its result takes precedence over plants, invertebrates
 * and corals.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryInhabitant;
import com.solvora.allelix.dao.InventoryInhabitantDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;

public class InventoryInhabitantDaoUtils {

    /**
     * Only rows with a non-null scientific name, in whatever order the database yields them. The
     * returned LazyList loads entities on access and keeps its cursor open until closed.
     */
    public static LazyList<InventoryInhabitant> getScientificNameAutoCompletion() {

        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryInhabitantDao()
                .queryBuilder()
                .where(InventoryInhabitantDao.Properties.ScientificName.isNotNull())
                .build()
                .listLazy();
    }

    /**
     * The shared popular-names table holds names for several inventory kinds. Requiring
     * InventoryInhabitantId to be non-null keeps only inhabitant names, and ordering by Name gives
     * an alphabetical list.
     */
    public static LazyList<InventoryPopularNames> getSpeciesAutoCompletion() {

        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryPopularNamesDao()
                .queryBuilder()
                .where(InventoryPopularNamesDao.Properties.Name.isNotNull(),
                        InventoryPopularNamesDao.Properties.InventoryInhabitantId.isNotNull())
                .orderAsc(InventoryPopularNamesDao.Properties.Name)
                .build()
                .listLazy();
    }

    /**
     * Returns null if the key does not exist.
     */
    public static InventoryInhabitant get(long inventoryId) {
        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryInhabitantDao()
                .load(inventoryId);
    }

    /**
     * Equality match on ScientificName. It returns null for no match and throws from unique() when
     * two rows share the name.
     */
    public static InventoryInhabitant lookupByScientificName(String scientificName) {
        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryInhabitantDao()
                .queryBuilder()
                .where(InventoryInhabitantDao.Properties.ScientificName.eq(scientificName))
                .build()
                .unique();
    }
}
