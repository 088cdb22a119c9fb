/*
 * Stores and reads Cost rows tied to an aquarium. The entity creators call create to book a
 * purchase price and keep the returned entity's id. create inserts at once but leaves the backup
 * notification to those callers.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.CostDao;
import com.solvora.allelix.util.dao.type.CostCategory;

import java.util.Date;
import java.util.List;

public class CostDaoUtils {

    public static Cost create(Aquarium aquarium, Date created, String title, CostCategory category, String purchaseLocation, float value, String gaLabel) {
        AlleLixApplication application = AlleLixApplication.Companion
                .getInstance();
        CostDao costDao = AlleLixApplication.Companion
                .getInstance().getDaoSession().getCostDao();

        Cost cost = new Cost();

        // A null date falls back to the current time, so an unknown acquisition date is accepted.
        if (created == null) {
            created = new Date();
        }

        cost.setAquariumId(aquarium.getId());
        cost.setCreated(created);
        cost.setTitle(title);
        // The amount is stored as text, e.g. 12.5f becomes "12.5".
        cost.setValue(String.valueOf(value));
        // Stored by enum ordinal, so reordering CostCategory constants changes what existing rows
        // mean.
        cost.setCategory(category.ordinal());
        cost.setPurchaseLocation(purchaseLocation);

        costDao.insert(cost);
        return cost;
    }


    /**
     * Returns the aquarium's costs newest first, by Created date.
     */
    public static List<Cost> getSorted(long id) {
        return AlleLixApplication.Companion
                .getInstance().getDaoSession()
                .getCostDao().queryBuilder().where(CostDao.Properties.AquariumId.eq(id)).orderDesc(CostDao.Properties.Created).list();
    }


    public static Cost get(long id) {
        return AlleLixApplication.Companion
                .getInstance().getDaoSession()
                .getCostDao().loadByRowId(id);
    }
}
