package app.aquarium.service;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryCoral;
import com.solvora.allelix.dao.InventoryCoralDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

/**
 * Read-only lookups on the coral inventory. Unlike the writers, this class does not extend
 * EntityWriter.
 */
public abstract class InventoryCoralRepository {

    /**
     * Returns null when no coral has this id.
     */
    public static InventoryCoral findCoral(long id) {
        de.greenrobot.dao.AbstractDao<InventoryCoral, Long> inventoryDao = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryCoralDao();

        return inventoryDao.load(id);
    }

    /**
     * The caller must close the returned LazyList to release its cursor.
     */
    public static LazyList<InventoryCoral> listScientificNames() {
        Query<InventoryCoral> coralQuery = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryCoralDao().queryBuilder().q(
                InventoryCoralDao.Properties.ScientificName.d()).d();
        return coralQuery.i();
    }

    /**
     * InventoryPopularNames is shared by every inventory kind. This query names InventoryCoralId,
     * while the sibling repositories name their own id column. The caller closes the list.
     */
    public static LazyList<InventoryPopularNames> listPopularNames() {
        Query<InventoryPopularNames> query = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryPopularNamesDao().queryBuilder().q(
                InventoryPopularNamesDao.Properties.Name.d(),
                InventoryPopularNamesDao.Properties.InventoryCoralId.d())
                .m(InventoryPopularNamesDao.Properties.Name).d();
        return query.i();
    }

    /**
     * WaterConditionLookup treats a null result as "not a coral" and gives up after this table.
     */
    public static InventoryCoral findByScientificName(String scientificName) {
        de.greenrobot.dao.AbstractDao<InventoryCoral, Long> inventoryDao = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryCoralDao();

        return inventoryDao
                .queryBuilder()
                .q(InventoryCoralDao.Properties.ScientificName.b(scientificName))
                .d()
                .k();
    }

}
