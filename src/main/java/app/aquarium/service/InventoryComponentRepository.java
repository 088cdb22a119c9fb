package app.aquarium.service;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryComponent;
import com.solvora.allelix.dao.InventoryComponentDao;

import java.util.HashSet;
import java.util.List;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

/**
 * Read-only queries on the component inventory; nothing here writes, despite the EntityWriter
 * base.
 */
public abstract class InventoryComponentRepository extends EntityWriter {

    /**
     * Matches on the Gtin property only.
     */
    public static InventoryComponent findByGtin(String gtin) {
        de.greenrobot.dao.AbstractDao<InventoryComponent, Long> inventoryComponentDao = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryComponentDao();

        return inventoryComponentDao.queryBuilder().q(
                InventoryComponentDao.Properties.Gtin.b(gtin)).p();
    }

    /**
     * Loads every matching component into memory and keeps each manufacturer string once. The set
     * has no order, and a null manufacturer is kept as a single entry.
     */
    public static HashSet<String> listManufacturers() {
        Query<InventoryComponent> query;
        de.greenrobot.dao.AbstractDao<InventoryComponent, Long> inventoryComponentDao = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryComponentDao();
        query = inventoryComponentDao.queryBuilder().q(
                InventoryComponentDao.Properties.Manufacturer.d()).d();

        HashSet<String> resultSet = new HashSet<>();
        List<InventoryComponent> inventoryItems = query.h();
        for (InventoryComponent inventoryItem : inventoryItems) {
            resultSet.add(inventoryItem.getManufacturer());
        }

        return resultSet;
    }

    /**
     * The returned LazyList holds an open cursor. The caller owns it and must close it.
     */
    public static LazyList<InventoryComponent> listProductNames() {
        Query<InventoryComponent> query;
        de.greenrobot.dao.AbstractDao<InventoryComponent, Long> inventoryComponentDao = AlleLixApplication.services.getAppContext().getDaoSession().getInventoryComponentDao();
        query = inventoryComponentDao.queryBuilder().q(
                InventoryComponentDao.Properties.ProductName.d()).m(InventoryComponentDao.Properties.ProductName).d();

        return query.i();
    }

}
