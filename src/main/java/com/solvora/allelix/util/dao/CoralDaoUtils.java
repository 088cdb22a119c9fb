package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.CoralDao;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.DaoSession;
import com.solvora.allelix.util.dao.type.CostCategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Creation, lookup and deletion of the corals of an aquarium.
 */
public class CoralDaoUtils extends BaseDaoUtils {

    /**
     * Creates a new Coral.
     *
     * @param quantity            Quantity of the coral
     * @param species             Species of the coral
     * @param name                Name of the coral
     * @param family              Family of the coral (Genus)
     * @param note                Note wrote by the user
     * @param originalAcquisition Date when the coral has been bought
     * @param photoPaths          Paths to the photos
     * @param photoType           Type of the photos
     * @return Newly created coral
     */
    public static Coral create(Aquarium aquarium, int quantity, String species, String name, String family, String note, Date originalAcquisition, float cost, ArrayList<String> photoPaths, int photoType) {
        AlleLixApplication application = AlleLixApplication.Companion
                .getInstance();
        CoralDao coralDao = AlleLixApplication.Companion
                .getInstance().getDaoSession().getCoralDao();
        Coral coral = new Coral();

        // A cost entry is made only for a cost above zero. It is dated originalAcquisition, or now
        // when that is null.
        if (cost > 0) {
            String gaCostTitle = String.format(application.getString(R.string.ga_coral_cost_entry), name, family);
            Cost costEntry = CostDaoUtils.create(aquarium, originalAcquisition, String.format(application.getString(R.string.coral_cost_entry), name, family), CostCategory.CORAL, null, cost, gaCostTitle);
            coral.setCoralCostId(costEntry.getId());
        }

        // The aquarium must already be stored so that getId() is set.
        coral.setAquariumId(aquarium.getId());
        coral.setName(name);
        coral.setFamily(family);
        coral.setNote(note);
        coral.setSpecies(species);
        coral.setOriginalAcquisition(originalAcquisition);
        coral.setQuantity(quantity);
        // The insert assigns the id that the photos below link to.
        coralDao.insert(coral);

        // Clears the cached coral list so it reloads with the new coral.
        aquarium.resetCorals();

        // load the newly create photos and add to the owning module.
        if (photoPaths != null && photoPaths.size() > 0) {
            PhotoDaoUtils.create(coral, photoPaths, photoType);
        }

        notifyDatabaseChanged();

        return coral;
    }

    /**
     * Method to retrieve a Coral by its ID.
     *
     * @param coralId The ID of a Coral which should be retrieved.
     * @return A coral with the given ID.
     */
    public static Coral get(long coralId) {
        return AlleLixApplication.Companion
                .getInstance().getDaoSession().getCoralDao()
                .load(coralId);
    }

    /**
     * Deletes the given coral.
     *
     * @param coral
     */
    public static void delete(Coral coral) {
        DaoSession daoSession = AlleLixApplication.Companion
                .getInstance().getDaoSession();
        CoralDao coralDao = daoSession.getCoralDao();
        // Photos are removed before the coral row.
        PhotoDaoUtils.delete(coral.getCoralPhotos());
        coralDao.delete(coral);
        // Only the current aquarium's cached coral list is reset.
        AlleLixApplication.Companion
                .getInstance().getCurrentAquarium().resetCorals();

        notifyDatabaseChanged();
    }

    /**
     * Get a List of all living coral of the aquarium.
     *
     * @param id Id of the aquarium
     * @return List of all living coral of the aquarium
     */
    public static List<Coral> getAllLiving(long id) {
        // A coral counts as living while its Deceased column is null.
        return AlleLixApplication.Companion
                .getInstance().getDaoSession()
                .getCoralDao().queryBuilder().where(CoralDao.Properties.AquariumId.eq(id), CoralDao.Properties.Deceased.isNull()).list();
    }
}
