/*
 * Read-only queries over the coral inventory table, reached through the application's DAO session.
 * Two methods return lazily loaded lists for autocompletion: corals that have a scientific name,
 * and popular names linked to a coral. The other two fetch one coral, by primary key or by exact
 * scientific name; InventoryWaterConditionDaoUtils uses the name lookup as its last fallback.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryCoral;
import com.solvora.allelix.dao.InventoryCoralDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;

public class InventoryCoralDaoUtils {

    /**
     * Rows without a scientific name are filtered out, and no ordering is applied. The LazyList
     * reads rows only as they are accessed and holds a cursor until the caller closes it.
     */
    public static LazyList<InventoryCoral> getScientificNameAutoCompletion() {

        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryCoralDao()
                .queryBuilder()
                .where(InventoryCoralDao.Properties.ScientificName.isNotNull())
                .build()
                .listLazy();
    }

    /**
     * Both conditions are ANDed, so only named entries whose InventoryCoralId is set are kept.
     * This excludes names that belong to other inventory kinds; results are sorted by Name, A to
     * Z.
     */
    public static LazyList<InventoryPopularNames> getSpeciesAutoCompletion() {

        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryPopularNamesDao()
                .queryBuilder()
                .where(InventoryPopularNamesDao.Properties.Name.isNotNull(),
                        InventoryPopularNamesDao.Properties.InventoryCoralId.isNotNull())
                .orderAsc(InventoryPopularNamesDao.Properties.Name)
                .build()
                .listLazy();
    }

    /**
     * load() returns null when no coral has this key.
     */
    public static InventoryCoral get(long inventoryId) {
        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryCoralDao()
                .load(inventoryId);
    }

    /**
     * unique() gives null when nothing matches and throws if more than one coral carries the same
     * scientific name.
     */
    public static InventoryCoral lookupByScientificName(String scientificName) {
        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryCoralDao()
                .queryBuilder()
                .where(InventoryCoralDao.Properties.ScientificName.eq(scientificName))
                .build()
                .unique();
    }
}
