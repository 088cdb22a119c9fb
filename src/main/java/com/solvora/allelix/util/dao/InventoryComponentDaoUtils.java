package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.InventoryComponent;
import com.solvora.allelix.dao.InventoryComponentDao;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

import java.util.HashSet;

/**
 * Read-only lookups in the inventory component table, used for gtin and model autocompletion.
 */
public class InventoryComponentDaoUtils extends BaseDaoUtils {

    /**
     * Given a gtin, it finds the inventory component connected to it.
     *
     * @param gtin The gtin to search with
     * @return The inventory component with the given gtin, otherwise null.
     */
    public static InventoryComponent getByGtin(String gtin) {
        // unique() returns null when nothing matches and throws when more than one row has this
        // gtin.
        return AlleLixApplication.Companion
                .getInstance().getDaoSession().getInventoryComponentDao()
                .queryBuilder().where(InventoryComponentDao.Properties.Gtin.eq(gtin)).unique();
    }

    /**
     * Get a list containing all model names for the model autocompletion.
     *
     * @return Lazy list of inventory components with a product name, sorted by product name.
     */
    public static LazyList<InventoryComponent> getModelAutoCompletion() {
        // Rows without a product name are left out. The LazyList keeps its cursor open, so the
        // caller has to close it.
        return AlleLixApplication.Companion
                .getInstance().getDaoSession().getInventoryComponentDao()
                .queryBuilder()
                .where(InventoryComponentDao.Properties.ProductName.isNotNull()).orderAsc(InventoryComponentDao.Properties.ProductName)
                .build()
                .listLazy();
    }

    /**
     * Lookup an model with the given {@code productName}
     *
     * @param productName Phrase to search model with.
     * @return Model found with the {@code productName}, otherwise null.
     */
    public static InventoryComponent lookupModel(String productName) {
        // unique() returns null when nothing matches and throws when several rows share the
        // product name.
        return AlleLixApplication.Companion
                .getInstance().getDaoSession().getInventoryComponentDao()
                .queryBuilder()
                .where(InventoryComponentDao.Properties.ProductName.eq(productName))
                .build().unique();
    }

    /**
     * Lookup an gtin with the given {@code gtin}
     *
     * @param gtin Gtin to search component with, may be null.
     * @return InventoryComponent found with the {@code gtin}, otherwise null.
     */
    public static InventoryComponent lookupGtin(String gtin) {
        // A null gtin returns null without querying.
        return gtin == null ? null : AlleLixApplication.Companion
                .getInstance().getDaoSession().getInventoryComponentDao()
                .queryBuilder()
                .where(InventoryComponentDao.Properties.Gtin.eq(gtin))
                .build().unique();
    }

    /**
     * Get all distinct Manufacturers
     *
     * @return A HashSet with all manufacturers
     */
    public static HashSet<String> getManufacturers() {
        Query<InventoryComponent> q = AlleLixApplication.Companion
                .getInstance().getDaoSession().getInventoryComponentDao()
                .queryBuilder()
                .where(InventoryComponentDao.Properties.Manufacturer.isNotNull())
                .build();

        // The set drops repeated names. Names that differ only in case are kept as separate
        // entries.
        HashSet<String> result = new HashSet<String>();
        for (InventoryComponent iC : q.list()) {
            result.add(iC.getManufacturer());
        }

        return result;
    }
}
