package app.aquarium.service;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryInvertebrate;
import com.solvora.allelix.dao.InventoryInvertebrateDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

/**
 * Read-only lookups on the invertebrate inventory. This class does not extend EntityWriter.
 */
public abstract class InventoryInvertebrateRepository {

    /**
     * Returns null when no inventory invertebrate has this id.
     */
    public static InventoryInvertebrate findInvertebrate(long id) {
        de.greenrobot.dao.AbstractDao<InventoryInvertebrate, Long> inventoryInvertebrateDao = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryInvertebrateDao();

        return inventoryInvertebrateDao.load(id);
    }

    /**
     * The caller owns the returned LazyList and must close it to free the cursor.
     */
    public static LazyList<InventoryInvertebrate> listScientificNames() {
        Query<InventoryInvertebrate> invertebrateQuery = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryInvertebrateDao().queryBuilder().q(
                InventoryInvertebrateDao.Properties.ScientificName.d()).d();
        return invertebrateQuery.i();
    }

    /**
     * Uses InventoryInvertebrateId on the shared popular-names table; the other kinds use their
     * own column. The caller closes the list.
     */
    public static LazyList<InventoryPopularNames> listPopularNames() {
        Query<InventoryPopularNames> query = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryPopularNamesDao().queryBuilder().q(
                InventoryPopularNamesDao.Properties.Name.d(),
                InventoryPopularNamesDao.Properties.InventoryInvertebrateId.d())
                .m(InventoryPopularNamesDao.Properties.Name).d();
        return query.i();
    }

    /**
     * WaterConditionLookup reaches this only after the inhabitant and plant tables have no match.
     */
    public static InventoryInvertebrate findByScientificName(String scientificName) {
        de.greenrobot.dao.AbstractDao<InventoryInvertebrate, Long> inventoryInvertebrateDao = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryInvertebrateDao();

        return inventoryInvertebrateDao
                .queryBuilder()
                .q(InventoryInvertebrateDao.Properties.ScientificName.b(scientificName))
                .d()
                .k();
    }

}
