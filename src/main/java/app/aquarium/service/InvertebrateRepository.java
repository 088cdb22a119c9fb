/*
 * Creates, deletes and looks up invertebrates kept in an aquarium through the greenDAO session
 * from the application singleton. Creation can first book the purchase price as a cost entry, then
 * inserts the invertebrate carrying that cost id, then attaches photo rows that need its new id.
 * Deletion removes the photo rows before the invertebrate row. Each write resets a cached
 * invertebrate list and calls notifyDatabaseChanged.
 */
package app.aquarium.service;

import android.content.Context;

import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.InvertebrateDao;
import com.solvora.allelix.util.dao.type.CostCategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class InvertebrateRepository extends BaseDaoUtils {

    /**
     * Inserts one invertebrate and returns it with its assigned id. scientificName is stored as
     * the name and nickname as the nickname. A null or empty photos list adds no photo rows.
     */
    public static Invertebrate createInvertebrate(Aquarium parentAquarium,
                                                  int quantity,
                                                  String species,
                                                  String scientificName,
                                                  String family,
                                                  String nickname,
                                                  int gender,
                                                  Date birthDate,
                                                  String note,
                                                  Date acquisitionDate,
                                                  float acquisitionCosts,
                                                  ArrayList<String> photos,
                                                  int indexDefaultPhoto) {
        Context context = AlleLixApplication.Companion.getInstance();
        de.greenrobot.dao.AbstractDao<Invertebrate, Long> invertebrateDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInvertebrateDao();

        Invertebrate newInvertebrate = new Invertebrate();
        // A cost entry is booked only when the amount is above 0; with 0 the invertebrate gets no
        // cost id. Both texts take nickname, scientific name and family, in that order, as format
        // arguments.
        if (acquisitionCosts > 0) {
            String costsNote = String.format(context.getString(R.string.invertebrate_initial_costs_note),
                    nickname,
                    scientificName,
                    family);
            // Created before the insert so that the cost id is stored with the new invertebrate
            // row; the cost is filed under the invertebrate category.
            newInvertebrate.setInvertebrateCostId(CostDaoUtils.create(parentAquarium,
                    acquisitionDate,
                    String.format(context.getString(R.string.invertebrate_initial_costs),
                            nickname,
                            scientificName,
                            family),
                    CostCategory.INVERTEBRATE,
                    null,
                    acquisitionCosts,
                    costsNote).getId());
        }
        newInvertebrate.setAquariumId(parentAquarium.getId());
        newInvertebrate.setSpecies(species);
        newInvertebrate.setName(scientificName);
        newInvertebrate.setBirthday(birthDate);
        newInvertebrate.setFamily(family);
        newInvertebrate.setNickname(nickname);
        newInvertebrate.setGender(gender);
        newInvertebrate.setNote(note);
        newInvertebrate.setOriginalAcquisition(acquisitionDate);
        newInvertebrate.setQuantity(quantity);

        // Assigns the id that the photo rows reference, so photos can only be added after this
        // line.
        invertebrateDao.insert(newInvertebrate);
        // Clears the parent aquarium's cached invertebrate list so it reloads with the new entry.
        parentAquarium.resetInvertebrates();

        if (photos != null && photos.size() > 0) {
            PhotoRepository.addInvertebratePhotos(newInvertebrate, photos, indexDefaultPhoto);
        }
        notifyDatabaseChanged();
        return newInvertebrate;
    }

    /**
     * Deletes the invertebrate's photo rows first, taken from its own photo list, then the
     * invertebrate row.
     */
    public static void deleteInvertebrate(Invertebrate invertebrate) {
        de.greenrobot.dao.AbstractDao<Invertebrate, Long> invertebrateDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInvertebrateDao();

        PhotoRepository.deletePhotos(invertebrate.getInvertebratePhotos());

        invertebrateDao.delete(invertebrate);

        // Resets the current aquarium's cached list.
        AlleLixApplication.Companion.getInstance().getCurrentAquarium().resetInvertebrates();

        notifyDatabaseChanged();
    }

    public static Invertebrate findInvertebrate(long id) {
        de.greenrobot.dao.AbstractDao<Invertebrate, Long> invertebrateDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInvertebrateDao();

        // Returns null when no invertebrate has this id.
        return invertebrateDao.load(id);
    }

    /**
     * Active means the row belongs to the given aquarium and has no deceased value; the result is
     * a fully loaded list.
     */
    public static List<Invertebrate> findActiveByAquarium(Long parentAquariumdId) {
        de.greenrobot.dao.AbstractDao<Invertebrate, Long> invertebrateDao = AlleLixApplication.Companion.getInstance().getDaoSession().getInvertebrateDao();
        return invertebrateDao.queryBuilder().where(InvertebrateDao.Properties.AquariumId.eq(parentAquariumdId),
                InvertebrateDao.Properties.Deceased.isNull()).list();
    }
}
