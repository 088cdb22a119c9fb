/*
 * Creates, loads, deletes and lists invertebrates kept in an aquarium. create is the involved
 * path: it may first record a cost entry, then inserts the invertebrate, refreshes the aquarium's
 * cached invertebrate list, attaches photos through PhotoDaoUtils, and finally calls
 * notifyDatabaseChanged. delete removes the photos before the entity. getAllLiving treats a null
 * Deceased value as living.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.InventoryInvertebrate;
import com.solvora.allelix.dao.InventoryInvertebrateDao;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.InvertebrateDao;
import com.solvora.allelix.util.dao.type.CostCategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InvertebrateDaoUtils extends BaseDaoUtils {

    /**
     * Only cost values above zero produce a Cost record, dated with the acquisition date. For zero
     * or negative cost, the invertebrate's cost id stays unset. Photos are added only after
     * insert, because each Photo stores the invertebrate's id and that id exists only after the
     * row is written.
     */
    public static Invertebrate create(Aquarium aquarium, int quantity, String species, String name,
                                      String family, String nickname, int gender, Date birthday,
                                      String note, Date acquired, float cost,
                                      ArrayList<String> photos, int defaultPhotoIndex) {

        AlleLixApplication alleLixApplication = AlleLixApplication.Companion.getInstance();
        InvertebrateDao invertebrateDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getInvertebrateDao();

        Invertebrate newInvertebrate = new Invertebrate();

        if (cost > 0) {

            // The analytics description and the stored cost description come from two different
            // string resources. Both are filled with nickname, name and family in that order.
            String googleAnalyticsCostDescription = String.format(
                    alleLixApplication.getString(R.string.ga_invertebrate_cost_entry),
                    nickname,
                    name,
                    family);

            Cost invertebrateCost =
                    CostDaoUtils.create(aquarium,
                            acquired,
                            String.format(
                                    alleLixApplication.getString(R.string.invertebrate_cost_entry),
                                    nickname,
                                    name,
                                    family),
                            CostCategory.INVERTEBRATE,
                            null,
                            cost,
                            googleAnalyticsCostDescription);

            // The cost row is created first so that its id can be stored on the invertebrate
            // before insert.
            newInvertebrate.setInvertebrateCostId(invertebrateCost.getId());
        }

        newInvertebrate.setAquariumId(aquarium.getId());
        newInvertebrate.setSpecies(species);
        newInvertebrate.setName(name);
        newInvertebrate.setBirthday(birthday);
        newInvertebrate.setFamily(family);
        newInvertebrate.setNickname(nickname);
        newInvertebrate.setGender(gender);
        newInvertebrate.setNote(note);
        newInvertebrate.setOriginalAcquisition(acquired);
        newInvertebrate.setQuantity(quantity);

        // Insert writes the row and assigns the id that the photo rows need below.
        invertebrateDao.insert(newInvertebrate);
        // Clears the aquarium's cached to-many list so that the next read includes the new
        // invertebrate.
        aquarium.resetInvertebrates();

        if (photos != null && photos.size() > 0) {
            PhotoDaoUtils.create(newInvertebrate, photos, defaultPhotoIndex);
        }

        notifyDatabaseChanged();

        return newInvertebrate;
    }

    public static Invertebrate get(long invertebrateId) {
        return AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getInvertebrateDao()
                .load(invertebrateId);
    }

    /**
     * Photos are deleted before the invertebrate itself. The list that gets refreshed is the
     * application's current aquarium, not one read from the invertebrate.
     */
    public static void delete(Invertebrate invertebrate) {

        InvertebrateDao invertebrateDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getInvertebrateDao();

        PhotoDaoUtils.delete(invertebrate.getInvertebratePhotos());
        invertebrateDao.delete(invertebrate);
        AlleLixApplication.Companion.getInstance().getCurrentAquarium().resetInvertebrates();
        notifyDatabaseChanged();
    }

    /**
     * Filters on aquarium id and a null Deceased column, so invertebrates with a death date are
     * excluded; list() loads every match eagerly.
     */
    public static List<Invertebrate> getAllLiving(Long aquariumId) {
        return AlleLixApplication.Companion.getInstance().getDaoSession().getInvertebrateDao()
                .queryBuilder()
                .where(InvertebrateDao.Properties.AquariumId.eq(aquariumId),
                        InvertebrateDao.Properties.Deceased.isNull())
                .list();
    }

    /**
     * Queries the invertebrate inventory, not the aquarium's invertebrates. It returns null for no
     * match and throws if the name occurs twice.
     */
    public static InventoryInvertebrate lookupByScientificName(String scientificName) {
        return AlleLixApplication.Companion
                .getInstance()
                .getDaoSession()
                .getInventoryInvertebrateDao()
                .queryBuilder()
                .where(InventoryInvertebrateDao.Properties.ScientificName.eq(scientificName))
                .build()
                .unique();
    }
}
