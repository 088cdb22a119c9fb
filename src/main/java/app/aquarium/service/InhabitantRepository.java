/*
 * Creates, deletes and looks up aquarium inhabitants through the greenDAO session held by the
 * application singleton. Creation can first book the purchase price as a cost entry, then inserts
 * the inhabitant with that cost id, then attaches photo rows that need the inhabitant's new id.
 * Deletion removes the inhabitant's photo rows before the inhabitant row. After each write the
 * cached inhabitant list of an aquarium is reset and notifyDatabaseChanged is called.
 */
package app.aquarium.service;

import android.content.Context;

import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.InhabitantDao;
import com.solvora.allelix.util.dao.type.CostCategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class InhabitantRepository extends BaseDaoUtils {
    /**
     * Builds and inserts one inhabitant row and returns it with the id that the insert assigned.
     * The scientificName argument is stored as the name and the name argument as the nickname.
     * photos may be null or empty, in which case no photo rows are made; indexDefaultPhoto is
     * passed on unchanged.
     */
    public static Inhabitant createInhabitant(Aquarium parentAquarium,
                                              int quantity,
                                              String species,
                                              String scientificName,
                                              String family,
                                              String name,
                                              int gender,
                                              Date birthDate,
                                              String note,
                                              Date acquisitionDate,
                                              float acquisitionCosts,
                                              ArrayList<String> photos,
                                              int indexDefaultPhoto) {
        Context context = AlleLixApplication.Companion.getInstance();
        de.greenrobot.dao.AbstractDao<Inhabitant, Long> inhabitantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInhabitantDao();

        Inhabitant newInhabitant = new Inhabitant();
        // A cost entry is made only for a strictly positive amount, so 0 or a negative value
        // leaves the inhabitant without a cost id. Title and note are formatted from resource
        // strings with nickname, scientific name and family in that order.
        if (acquisitionCosts > 0) {
            String costsNote = String.format(context.getString(R.string.inhabitant_initial_costs_note),
                    name,
                    scientificName,
                    family);
            // The cost is created before the inhabitant insert so that its id is written together
            // with the inhabitant row.
            newInhabitant.setInhabitantCostId(CostDaoUtils.create(parentAquarium,
                    acquisitionDate,
                    String.format(context.getString(R.string.inhabitant_initial_costs),
                            name,
                            scientificName,
                            family),
                    CostCategory.INHABITANT,
                    null,
                    acquisitionCosts,
                    costsNote).getId());
        }
        newInhabitant.setAquariumId(parentAquarium.getId());
        newInhabitant.setName(scientificName);
        newInhabitant.setNickname(name);
        newInhabitant.setBirthday(birthDate);
        newInhabitant.setFamily(family);
        newInhabitant.setGender(gender);
        newInhabitant.setNote(note);
        newInhabitant.setSpecies(species);
        newInhabitant.setOriginalAcquisition(acquisitionDate);
        newInhabitant.setQuantity(quantity);
        
        // This insert sets the inhabitant's id, which the photo rows below link to, so it has to
        // come before the photos are added.
        inhabitantDao.insert(newInhabitant);
        // Drops the parent's cached inhabitant list so the next read also returns the new row.
        parentAquarium.resetInhabitants();

        if (photos != null && photos.size() > 0) {
            PhotoRepository.addInhabitantPhotos(newInhabitant, photos, indexDefaultPhoto);
        }
        notifyDatabaseChanged();
        return newInhabitant;
    }

    /**
     * Photo rows are deleted first, using the inhabitant's own photo list, and only then the
     * inhabitant row.
     */
    public static void deleteInhabitant(Inhabitant inhabitant) {
        de.greenrobot.dao.AbstractDao<Inhabitant, Long> inhabitantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInhabitantDao();

        PhotoRepository.deletePhotos(inhabitant.getInhabitantPhotos());

        inhabitantDao.delete(inhabitant);

        // Resets the current aquarium's cached list.
        AlleLixApplication.Companion.getInstance().getCurrentAquarium().resetInhabitants();

        notifyDatabaseChanged();
    }

    public static Inhabitant findInhabitant(long id) {
        de.greenrobot.dao.AbstractDao<Inhabitant, Long> inhabitantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInhabitantDao();

        // Returns null when no inhabitant has this id.
        return inhabitantDao.load(id);
    }

    /**
     * Active means the row belongs to the given aquarium and its deceased field is null; the list
     * is loaded in full.
     */
    public static List<Inhabitant> findActiveByAquarium(Long parentAquariumId) {
        de.greenrobot.dao.AbstractDao<Inhabitant, Long> inhabitantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInhabitantDao();
        return inhabitantDao.queryBuilder().where(InhabitantDao.Properties.AquariumId.eq(parentAquariumId),
                InhabitantDao.Properties.Deceased.isNull()).list();
    }
}
