/*
 * Read-only access to the invertebrate inventory via the application's DAO session. Two methods
 * build lazy autocompletion lists, one of scientific names and one of popular names linked to an
 * invertebrate. Two others load a single row by id or by exact scientific name.
 * InvertebrateDaoUtils repeats the name lookup, and InventoryWaterConditionDaoUtils calls this one
 * third, after inhabitants and plants.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryInvertebrate;
import com.solvora.allelix.dao.InventoryInvertebrateDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;

public class InventoryInvertebrateDaoUtils {

    /**
     * Rows missing a scientific name are skipped and no sort order is requested. The caller owns
     * the LazyList and its open cursor.
     */
    public static LazyList<InventoryInvertebrate> getScientificNameAutoCompletion() {

        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryInvertebrateDao()
                .queryBuilder()
                .where(InventoryInvertebrateDao.Properties.ScientificName.isNotNull())
                .build()
                .listLazy();
    }

    /**
     * Filters the shared popular-names table to rows that have a Name and an
     * InventoryInvertebrateId, then sorts them alphabetically by Name. Names attached only to
     * corals, plants or inhabitants are dropped.
     */
    public static LazyList<InventoryPopularNames> getSpeciesAutoCompletion() {

        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryPopularNamesDao()
                .queryBuilder()
                .where(InventoryPopularNamesDao.Properties.Name.isNotNull(),
                        InventoryPopularNamesDao.Properties.InventoryInvertebrateId.isNotNull())
                .orderAsc(InventoryPopularNamesDao.Properties.Name)
                .build()
                .listLazy();
    }

    /**
     * A missing key yields null.
     */
    public static InventoryInvertebrate get(long invertebrateId) {
        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryInvertebrateDao()
                .load(invertebrateId);
    }

    /**
     * Null when no row matches; unique() throws if the scientific name is stored more than once.
     */
    public static InventoryInvertebrate lookupByScientificName(String scientificName) {
        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryInvertebrateDao()
                .queryBuilder()
                .where(InventoryInvertebrateDao.Properties.ScientificName.eq(scientificName))
                .build()
                .unique();
    }
}
