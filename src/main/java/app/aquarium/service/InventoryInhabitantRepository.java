package app.aquarium.service;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryInhabitant;
import com.solvora.allelix.dao.InventoryInhabitantDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

/**
 * Read-only lookups on the inhabitant inventory. This class does not extend EntityWriter.
 */
public abstract class InventoryInhabitantRepository {

    /**
     * Returns null when no inventory inhabitant has this id.
     */
    public static InventoryInhabitant findInhabitant(long id) {
        de.greenrobot.dao.AbstractDao<InventoryInhabitant, Long> inventoryInhabitantDao = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryInhabitantDao();

        return inventoryInhabitantDao.load(id);
    }

    /**
     * The returned LazyList keeps its cursor open until the caller closes it.
     */
    public static LazyList<InventoryInhabitant> listScientificNames() {
        Query<InventoryInhabitant> inhabitantQuery = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryInhabitantDao().queryBuilder().q(
                InventoryInhabitantDao.Properties.ScientificName.d()).d();
        return inhabitantQuery.i();
    }

    /**
     * Same shared popular-names table as the other inventories, narrowed through
     * InventoryInhabitantId. The caller closes the list.
     */
    public static LazyList<InventoryPopularNames> listPopularNames() {
        Query<InventoryPopularNames> query = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryPopularNamesDao().queryBuilder().q(
                InventoryPopularNamesDao.Properties.Name.d(),
                InventoryPopularNamesDao.Properties.InventoryInhabitantId.d())
                .m(InventoryPopularNamesDao.Properties.Name).d();
        return query.i();
    }

    /**
     * WaterConditionLookup calls this first; a non-null result here ends the search even when its
     * water condition is null.
     */
    public static InventoryInhabitant findByScientificName(String scientificName) {
        de.greenrobot.dao.AbstractDao<InventoryInhabitant, Long> inventoryInhabitantDao = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryInhabitantDao();

        return inventoryInhabitantDao
                .queryBuilder()
                .q(InventoryInhabitantDao.Properties.ScientificName.b(scientificName))
                .d()
                .k();
    }

}
