/*
 * Read-only lookups in the invertebrate inventory catalogue and in the popular-name table filtered
 * to invertebrate entries. Each call gets the DAO from the application singleton, so nothing is
 * cached between calls.
 */
package app.aquarium.service;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryInvertebrate;
import com.solvora.allelix.dao.InventoryInvertebrateDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

public abstract class InventoryInvertebrateRepository {

    /**
     * Returns null when no catalogue invertebrate has this id.
     */
    public static InventoryInvertebrate findInvertebrate(long id) {
        de.greenrobot.dao.AbstractDao<InventoryInvertebrate, Long> inventoryInvertebrateDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryInvertebrateDao();

        return inventoryInvertebrateDao.load(id);
    }

    /**
     * Rows without a scientific name are skipped, and the rest come unordered. The returned lazy
     * list keeps database resources open until it is closed.
     */
    public static LazyList<InventoryInvertebrate> listScientificNames() {
        Query<InventoryInvertebrate> invertebrateQuery = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryInvertebrateDao().queryBuilder().where(
                InventoryInvertebrateDao.Properties.ScientificName.isNotNull()).build();
        return invertebrateQuery.listLazy();
    }

    /**
     * A popular name counts here only when it has a name and points to an invertebrate, which
     * separates it from names for other kinds in the same table; results are sorted by name.
     */
    public static LazyList<InventoryPopularNames> listPopularNames() {
        Query<InventoryPopularNames> query = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryPopularNamesDao().queryBuilder().where(
                InventoryPopularNamesDao.Properties.Name.isNotNull(),
                InventoryPopularNamesDao.Properties.InventoryInvertebrateId.isNotNull())
                .orderAsc(InventoryPopularNamesDao.Properties.Name).build();
        return query.listLazy();
    }

    /**
     * Returns null if no invertebrate carries this scientific name; unique() throws if several
     * rows carry it.
     */
    public static InventoryInvertebrate findByScientificName(String scientificName) {
        de.greenrobot.dao.AbstractDao<InventoryInvertebrate, Long> inventoryInvertebrateDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryInvertebrateDao();

        return inventoryInvertebrateDao
                .queryBuilder()
                .where(InventoryInvertebrateDao.Properties.ScientificName.eq(scientificName))
                .build()
                .unique();
    }

}
