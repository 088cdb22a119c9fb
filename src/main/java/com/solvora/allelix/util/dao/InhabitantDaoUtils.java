package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.InhabitantDao;
import com.solvora.allelix.util.dao.type.CostCategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Creation, lookup and deletion of the inhabitants of an aquarium.
 */
public class InhabitantDaoUtils extends BaseDaoUtils {

    /**
     * Creates a new Inhabitant.
     *
     * @param aquarium         Aquarium the inhabitant should be added
     * @param quantity         Quantity of the inhabitants
     * @param species          Species of the inhabitant
     * @param name             Name of the inhabitant
     * @param family           Family of the inhabitant (Genus)
     * @param nickname         Nickname wrote by the user
     * @param gender           The gender of the inhabitant.
     * @param birthday         The birthday of the inhabitant.
     * @param note             Note wrote by the user
     * @param originalAquired  Date when the inhabitant has been bought
     * @param photoPaths       Paths to the photos
     * @param photoType        Type of the photos
     * @return Newly created inhabitant
     */
    public static Inhabitant create(Aquarium aquarium, int quantity,
                                    String species, String name, String family, String nickname,
                                    int gender, Date birthday, String note, Date originalAquired, float cost,
                                    ArrayList<String> photoPaths, int photoType) {
        AlleLixApplication application = AlleLixApplication.Companion
                .getInstance();
        InhabitantDao inhabitantDao = AlleLixApplication.Companion
                .getInstance().getDaoSession().getInhabitantDao();
        Inhabitant inhabitant = new Inhabitant();

        // The cost title is formatted with nickname, name and family, in that order. A cost entry
        // is made only for a cost above zero.
        if (cost > 0) {
            String gaCostTitle = String.format(application.getString(R.string.ga_inhabitant_cost_entry), nickname, name, family);
            // When originalAquired is null, the cost entry is dated now.
            Cost costEntry = CostDaoUtils.create(aquarium, originalAquired, String.format(application.getString(R.string.inhabitant_cost_entry), nickname, name, family),
                    CostCategory.INHABITANT, null, cost, gaCostTitle);
            inhabitant.setInhabitantCostId(costEntry.getId());
        }

        // The aquarium must already be stored so that getId() is set.
        inhabitant.setAquariumId(aquarium.getId());
        inhabitant.setName(name);
        inhabitant.setNickname(nickname);
        inhabitant.setBirthday(birthday);
        inhabitant.setFamily(family);
        inhabitant.setGender(gender);
        inhabitant.setNote(note);
        inhabitant.setSpecies(species);
        inhabitant.setOriginalAcquisition(originalAquired);
        inhabitant.setQuantity(quantity);
        // The insert assigns the id that the photos below link to.
        inhabitantDao.insert(inhabitant);

        // Clears the cached inhabitant list so it reloads with the new inhabitant.
        aquarium.resetInhabitants();

        // load the newly create photos and add to the owning module.
        if (photoPaths != null && photoPaths.size() > 0) {
            PhotoDaoUtils.create(inhabitant, photoPaths, photoType);
        }
        notifyDatabaseChanged();

        return inhabitant;
    }

    /**
     * Get a List of all living inhabitants of the aquarium.
     *
     * @param id Id of the aquarium
     * @return List of all living inhabitants of the aquarium
     */
    public static List<Inhabitant> getAllLiving(Long id) {
        // An inhabitant counts as living while its Deceased column is null.
        return AlleLixApplication.Companion
                .getInstance().getDaoSession()
                .getInhabitantDao().queryBuilder().where(InhabitantDao.Properties.AquariumId.eq(id), InhabitantDao.Properties.Deceased.isNull()).list();
    }

    /**
     * Method to retrieve a Inhabitants by its ID.
     *
     * @param inhabitant The ID of a Inhabitants which should be retrieved.
     * @return A Inhabitants with the given ID.
     */
    public static Inhabitant get(long inhabitant) {
        // Returns null when no inhabitant has this id.
        return AlleLixApplication.Companion
                .getInstance().getDaoSession().getInhabitantDao()
                .load(inhabitant);
    }

    /**
     * Deletes the given inhabitants.
     *
     * @param inhabitant
     */
    public static void delete(Inhabitant inhabitant) {
        InhabitantDao inhabitantDao = AlleLixApplication.Companion
                .getInstance().getDaoSession().getInhabitantDao();
        // Photos are removed before the inhabitant row.
        PhotoDaoUtils.delete(inhabitant.getInhabitantPhotos());
        inhabitantDao.delete(inhabitant);

        // Only the current aquarium's cached inhabitant list is reset.
        AlleLixApplication.Companion
                .getInstance().getCurrentAquarium().resetInhabitants();
        notifyDatabaseChanged();
    }
}
