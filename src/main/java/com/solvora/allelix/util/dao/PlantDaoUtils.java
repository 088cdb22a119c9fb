/*
 * Creates, loads, deletes and lists aquarium plants. create optionally records a cost, inserts the
 * plant, clears the aquarium's cached plant list, adds photos through PhotoDaoUtils, and then
 * calls notifyDatabaseChanged. delete removes the plant's photos before the plant, and
 * getAllLiving returns plants whose Deceased column is null.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.dao.PlantDao;
import com.solvora.allelix.util.dao.type.CostCategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlantDaoUtils extends BaseDaoUtils {

    /**
     * The parameter names differ from the stored fields. scientificName goes to species,
     * commonName to name, description to note, and dateCreated to both the acquisition date and
     * the cost date. A cost of zero or less creates no Cost record and leaves the plant's cost id
     * unset.
     */
    public static Plant create(Aquarium aquarium, int quantity, String scientificName, String commonName,
                               String family, String description,
                               Date dateCreated, float cost,
                               ArrayList<String> photos, int defaultPhotoIndex) {

        AlleLixApplication alleLixApplication = AlleLixApplication.Companion.getInstance();
        PlantDao plantDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPlantDao();

        Plant newPlant = new Plant();

        if (cost > 0) {

            // Unlike the invertebrate variant, these two descriptions use only the common name and
            // family.
            String googleAnalyticsCostDescription = String.format(
                    alleLixApplication.getString(R.string.ga_plant_cost_entry),
                    commonName,
                    family);

            Cost plantCost =
                    CostDaoUtils.create(aquarium,
                            dateCreated,
                            String.format(
                                    alleLixApplication.getString(R.string.plant_cost_entry),
                                    commonName,
                                    family),
                            CostCategory.PLANT,
                            null,
                            cost,
                            googleAnalyticsCostDescription);

            // Set before insert so that the plant row is written already linked to its cost.
            newPlant.setPlantCostId(plantCost.getId());
        }

        newPlant.setAquariumId(aquarium.getId());
        newPlant.setName(commonName);
        newPlant.setFamily(family);
        newPlant.setNote(description);
        newPlant.setOriginalAcquisition(dateCreated);
        newPlant.setSpecies(scientificName);
        newPlant.setQuantity(quantity);

        // The id assigned here is what PhotoDaoUtils.create stores on each photo, which is why
        // photos come after the insert.
        plantDao.insert(newPlant);
        // Clears the aquarium's cached plant list so that the next read reloads it with the new
        // plant.
        aquarium.resetPlants();

        if (photos != null && photos.size() > 0) {
            PhotoDaoUtils.create(newPlant, photos, defaultPhotoIndex);
        }

        notifyDatabaseChanged();

        return newPlant;
    }

    /**
     * Returns null when the id is unknown.
     */
    public static Plant get(long plantId) {
        return AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPlantDao().load(plantId);
    }

    /**
     * Photo rows are removed first, then the plant. The refreshed plant list belongs to the
     * application's current aquarium.
     */
    public static void delete(Plant plant) {

        PlantDao plantDao = AlleLixApplication.Companion.getInstance()
                .getDaoSession()
                .getPlantDao();

        PhotoDaoUtils.delete(plant.getPlantPhotos());
        plantDao.delete(plant);
        AlleLixApplication.Companion.getInstance().getCurrentAquarium().resetPlants();
        notifyDatabaseChanged();
    }

    /**
     * Only plants of this aquarium with no Deceased value; results are loaded eagerly with list().
     */
    public static List<Plant> getAllLiving(Long aquariumId) {
        return AlleLixApplication.Companion.getInstance().getDaoSession().getPlantDao()
                .queryBuilder()
                .where(PlantDao.Properties.AquariumId.eq(aquariumId),
                        PlantDao.Properties.Deceased.isNull())
                .list();
    }
}
