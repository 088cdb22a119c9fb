/*
 * Read-only lookups in the plant inventory catalogue and in the popular-name table limited to
 * plant entries. DAOs are fetched from the application singleton on each call.
 */
package app.aquarium.service;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryPlant;
import com.solvora.allelix.dao.InventoryPlantDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

public abstract class InventoryPlantRepository {

    /**
     * Returns null when no catalogue plant has this id.
     */
    public static InventoryPlant findPlant(long id) {
        de.greenrobot.dao.AbstractDao<InventoryPlant, Long> inventoryPlantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryPlantDao();

        return inventoryPlantDao.load(id);
    }

    /**
     * Plants with a scientific name, in database order. The lazy list should be closed by whoever
     * reads it.
     */
    public static LazyList<InventoryPlant> listScientificNames() {
        Query<InventoryPlant> plantQuery = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryPlantDao().queryBuilder().where(
                InventoryPlantDao.Properties.ScientificName.isNotNull()).build();
        return plantQuery.listLazy();
    }

    /**
     * Requires a plant link so that names for other inventory kinds in the shared table are left
     * out; results are sorted by name ascending.
     */
    public static LazyList<InventoryPopularNames> listPopularNames() {
        Query<InventoryPopularNames> query = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryPopularNamesDao().queryBuilder().where(
                InventoryPopularNamesDao.Properties.Name.isNotNull(),
                InventoryPopularNamesDao.Properties.InventoryPlantId.isNotNull())
                .orderAsc(InventoryPopularNamesDao.Properties.Name).build();
        return query.listLazy();
    }

    /**
     * Returns null without a match; unique() throws if the scientific name appears on more than
     * one plant row.
     */
    public static InventoryPlant findByScientificName(String scientificName) {
        de.greenrobot.dao.AbstractDao<InventoryPlant, Long> inventoryPlantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryPlantDao();

        return inventoryPlantDao
                .queryBuilder()
                .where(InventoryPlantDao.Properties.ScientificName.eq(scientificName))
                .build()
                .unique();
    }

}
