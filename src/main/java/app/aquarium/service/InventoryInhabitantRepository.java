/*
 * Read-only lookups in the inhabitant inventory catalogue, which WaterConditionLookup searches
 * first, and in the popular-name table restricted to inhabitant entries. Every method fetches its
 * DAO from the application singleton per call.
 */
package app.aquarium.service;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryInhabitant;
import com.solvora.allelix.dao.InventoryInhabitantDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

public abstract class InventoryInhabitantRepository {

    /**
     * Returns null when no catalogue inhabitant has this id.
     */
    public static InventoryInhabitant findInhabitant(long id) {
        de.greenrobot.dao.AbstractDao<InventoryInhabitant, Long> inventoryInhabitantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryInhabitantDao();

        return inventoryInhabitantDao.load(id);
    }

    /**
     * Only rows with a scientific name are returned, in unspecified order. The lazy list loads
     * entities on access and should be closed when done.
     */
    public static LazyList<InventoryInhabitant> listScientificNames() {
        Query<InventoryInhabitant> inhabitantQuery = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryInhabitantDao().queryBuilder().where(
                InventoryInhabitantDao.Properties.ScientificName.isNotNull()).build();
        return inhabitantQuery.listLazy();
    }

    /**
     * Keeps only popular names that have both a name and an inhabitant link, sorted by name
     * ascending; names that belong to plants, corals or invertebrates are excluded.
     */
    public static LazyList<InventoryPopularNames> listPopularNames() {
        Query<InventoryPopularNames> query = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryPopularNamesDao().queryBuilder().where(
                InventoryPopularNamesDao.Properties.Name.isNotNull(),
                InventoryPopularNamesDao.Properties.InventoryInhabitantId.isNotNull())
                .orderAsc(InventoryPopularNamesDao.Properties.Name).build();
        return query.listLazy();
    }

    /**
     * Exact, case-sensitive match through eq; returns null for no match and throws from unique()
     * if two rows match.
     */
    public static InventoryInhabitant findByScientificName(String scientificName) {
        de.greenrobot.dao.AbstractDao<InventoryInhabitant, Long> inventoryInhabitantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryInhabitantDao();

        return inventoryInhabitantDao
                .queryBuilder()
                .where(InventoryInhabitantDao.Properties.ScientificName.eq(scientificName))
                .build()
                .unique();
    }

}
