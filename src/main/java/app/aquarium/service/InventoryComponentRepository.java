/*
 * Read-only queries over the inventory component catalogue: lookup by GTIN, the set of
 * manufacturer names, and product names in sorted order. Each method takes the DAO from the
 * application singleton on every call, and the methods share no state.
 */
package app.aquarium.service;

import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryComponent;
import com.solvora.allelix.dao.InventoryComponentDao;

import java.util.HashSet;
import java.util.List;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

public abstract class InventoryComponentRepository extends BaseDaoUtils {

    /**
     * Returns null when no component has this GTIN; greenDAO's unique() throws when more than one
     * row matches.
     */
    public static InventoryComponent findByGtin(String gtin) {
        de.greenrobot.dao.AbstractDao<InventoryComponent, Long> inventoryComponentDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryComponentDao();

        return inventoryComponentDao.queryBuilder().where(
                InventoryComponentDao.Properties.Gtin.eq(gtin)).unique();
    }

    /**
     * Loads every component that has a manufacturer and gathers the names in a HashSet, so
     * duplicate names collapse to one and the result has no order. An empty table gives an empty
     * set.
     */
    public static HashSet<String> listManufacturers() {
        Query<InventoryComponent> query;
        de.greenrobot.dao.AbstractDao<InventoryComponent, Long> inventoryComponentDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryComponentDao();
        query = inventoryComponentDao.queryBuilder().where(
                InventoryComponentDao.Properties.Manufacturer.isNotNull()).build();

        HashSet<String> resultSet = new HashSet<>();
        List<InventoryComponent> inventoryItems = query.list();
        for (InventoryComponent inventoryItem : inventoryItems) {
            resultSet.add(inventoryItem.getManufacturer());
        }

        return resultSet;
    }

    /**
     * Sorted by product name ascending, with duplicate names kept. The lazy list reads entities as
     * they are accessed and should be closed by the caller.
     */
    public static LazyList<InventoryComponent> listProductNames() {
        Query<InventoryComponent> query;
        de.greenrobot.dao.AbstractDao<InventoryComponent, Long> inventoryComponentDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInventoryComponentDao();
        query = inventoryComponentDao.queryBuilder().where(
                InventoryComponentDao.Properties.ProductName.isNotNull()).orderAsc(InventoryComponentDao.Properties.ProductName).build();

        return query.listLazy();
    }

}
