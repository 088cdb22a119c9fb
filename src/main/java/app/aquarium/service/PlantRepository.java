/*
 * Creates, deletes and looks up aquarium plants through the greenDAO session from the application
 * singleton. Creation can first book the purchase price as a cost entry, then inserts the plant
 * with that cost id, then adds photo rows that use the plant's new id. Deletion removes photo rows
 * before the plant row. Each write resets a cached plant list and calls notifyDatabaseChanged.
 */
package app.aquarium.service;

import android.content.Context;

import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.dao.PlantDao;
import com.solvora.allelix.util.dao.type.CostCategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class PlantRepository extends BaseDaoUtils {

    /**
     * Unlike inhabitants and invertebrates, a plant takes no nickname, gender or birth date;
     * scientificName is stored as the name. The plant is returned with its assigned id.
     */
    public static Plant createPlant(Aquarium parentAquarium,
                                    int quantity,
                                    String species,
                                    String scientificName,
                                    String family,
                                    String note,
                                    Date acquisitionDate,
                                    float acquisitionCosts,
                                    ArrayList<String> photos,
                                    int indexDefaultPhoto) {
        Context context = AlleLixApplication.Companion.getInstance();
        de.greenrobot.dao.AbstractDao<Plant, Long> plantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPlantDao();

        Plant newPlant = new Plant();
        // Costs are booked only for an amount above 0. The texts here take just scientific name
        // and family, two format arguments instead of three.
        if (acquisitionCosts > 0) {
            String costsNote = String.format(context.getString(R.string.plant_initial_costs_note),
                    scientificName,
                    family);
            // The cost is created first so its id goes into the same insert as the plant, under
            // the plant cost category.
            newPlant.setPlantCostId(CostDaoUtils.create(parentAquarium,
                    acquisitionDate,
                    String.format(context.getString(R.string.plant_initial_costs),
                            scientificName,
                            family),
                    CostCategory.PLANT,
                    null,
                    acquisitionCosts,
                    costsNote).getId());
        }
        newPlant.setAquariumId(parentAquarium.getId());
        newPlant.setName(scientificName);
        newPlant.setFamily(family);
        newPlant.setNote(note);
        newPlant.setOriginalAcquisition(acquisitionDate);
        newPlant.setSpecies(species);
        newPlant.setQuantity(quantity);

        // The insert sets the id that the photo rows below link to.
        plantDao.insert(newPlant);
        // Resets the parent's cached plant list so it reloads with the new plant.
        parentAquarium.resetPlants();

        if (photos != null && photos.size() > 0) {
            PhotoRepository.addPlantPhotos(newPlant, photos, indexDefaultPhoto);
        }
        notifyDatabaseChanged();
        return newPlant;
    }

    /**
     * Photo rows are removed first, using the plant's own photo list, then the plant row.
     */
    public static void deletePlant(Plant plant) {
        de.greenrobot.dao.AbstractDao<Plant, Long> plantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPlantDao();

        PhotoRepository.deletePhotos(plant.getPlantPhotos());

        plantDao.delete(plant);

        // Resets the current aquarium's cached list.
        AlleLixApplication.Companion.getInstance().getCurrentAquarium().resetPlants();

        notifyDatabaseChanged();
    }

    public static Plant findPlant(long id) {
        de.greenrobot.dao.AbstractDao<Plant, Long> plantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPlantDao();

        // Returns null when no plant has this id.
        return plantDao.load(id);
    }

    /**
     * Active means the plant belongs to the given aquarium and its deceased field is null.
     */
    public static List<Plant> findActiveByAquarium(Long parentAquariumdId) {
        de.greenrobot.dao.AbstractDao<Plant, Long> plantDao = AlleLixApplication.Companion.getInstance().getDaoSession().getPlantDao();
        return plantDao.queryBuilder().where(PlantDao.Properties.AquariumId.eq(parentAquariumdId),
                PlantDao.Properties.Deceased.isNull()).list();
    }
}
