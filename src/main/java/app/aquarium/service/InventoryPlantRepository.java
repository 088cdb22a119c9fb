package app.aquarium.service;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryPlant;
import com.solvora.allelix.dao.InventoryPlantDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

/**
 * Read-only lookups on the plant inventory. This class does not extend EntityWriter.
 */
public abstract class InventoryPlantRepository {

    /**
     * Returns null when no inventory plant has this id.
     */
    public static InventoryPlant findPlant(long id) {
        de.greenrobot.dao.AbstractDao<InventoryPlant, Long> inventoryPlantDao = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryPlantDao();

        return inventoryPlantDao.load(id);
    }

    /**
     * The returned LazyList must be closed by the caller to release its cursor.
     */
    public static LazyList<InventoryPlant> listScientificNames() {
        Query<InventoryPlant> plantQuery = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryPlantDao().queryBuilder().q(
                InventoryPlantDao.Properties.ScientificName.d()).d();
        return plantQuery.i();
    }

    /**
     * Uses InventoryPlantId on the popular-names table that all inventory kinds share. The caller
     * closes the list.
     */
    public static LazyList<InventoryPopularNames> listPopularNames() {
        Query<InventoryPopularNames> query = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryPopularNamesDao().queryBuilder().q(
                InventoryPopularNamesDao.Properties.Name.d(),
                InventoryPopularNamesDao.Properties.InventoryPlantId.d())
                .m(InventoryPopularNamesDao.Properties.Name).d();
        return query.i();
    }

    /**
     * Second table WaterConditionLookup tries, after inhabitants.
     */
    public static InventoryPlant findByScientificName(String scientificName) {
        de.greenrobot.dao.AbstractDao<InventoryPlant, Long> inventoryPlantDao = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryPlantDao();

        return inventoryPlantDao
                .queryBuilder()
                .q(InventoryPlantDao.Properties.ScientificName.b(scientificName))
                .d()
                .k();
    }

}
