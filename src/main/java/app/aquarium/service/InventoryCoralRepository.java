/*
 * Read-only lookups in the coral inventory catalogue and in the popular-name table, limited to
 * names that are linked to a coral. Each call fetches the DAO from the application singleton and
 * builds a new query.
 */
package app.aquarium.service;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryCoral;
import com.solvora.allelix.dao.InventoryCoralDao;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.InventoryPopularNamesDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

public abstract class InventoryCoralRepository {

    /**
     * Returns null when no coral has this id.
     */
    public static InventoryCoral findCoral(long id) {
        de.greenrobot.dao.AbstractDao<InventoryCoral, Long> inventoryDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryCoralDao();

        return inventoryDao.load(id);
    }

    /**
     * No ordering is applied, so names come in database order; the returned lazy list should be
     * closed after use.
     */
    public static LazyList<InventoryCoral> listScientificNames() {
        Query<InventoryCoral> coralQuery = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryCoralDao().queryBuilder().where(
                InventoryCoralDao.Properties.ScientificName.isNotNull()).build();
        return coralQuery.listLazy();
    }

    /**
     * The popular-name table is shared by several inventory kinds. Requiring a coral id keeps only
     * coral names, and they come sorted ascending.
     */
    public static LazyList<InventoryPopularNames> listPopularNames() {
        Query<InventoryPopularNames> query = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryPopularNamesDao().queryBuilder().where(
                InventoryPopularNamesDao.Properties.Name.isNotNull(),
                InventoryPopularNamesDao.Properties.InventoryCoralId.isNotNull())
                .orderAsc(InventoryPopularNamesDao.Properties.Name).build();
        return query.listLazy();
    }

    /**
     * Returns null when nothing matches; unique() throws when two corals share the scientific
     * name.
     */
    public static InventoryCoral findByScientificName(String scientificName) {
        de.greenrobot.dao.AbstractDao<InventoryCoral, Long> inventoryDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryCoralDao();

        return inventoryDao
                .queryBuilder()
                .where(InventoryCoralDao.Properties.ScientificName.eq(scientificName))
                .build()
                .unique();
    }

}
