package com.solvora.allelix.util.dao;

import android.content.Context;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.activity.AquariumActivity;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.AquariumDao;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.DaoSession;
import com.solvora.allelix.dao.Diary;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.dao.type.CostCategory;

import java.util.ArrayList;
import java.util.Date;

/**
 * Creation, lookup, photo replacement and deletion of aquariums and of the data hanging off them.
 */
public class AquariumDaoUtils extends BaseDaoUtils {

    /**
     * Creates a new Aquarium.
     *
     * @param gtin                GTIN / EAN Number
     * @param name                Name of the aquarium
     * @param originalAcquisition Date when the aquarium has been bought/acquired
     * @param manufacturer        Manufacturer of the aquarium
     * @param volume              Volume of the aquarium
     * @param edgeLength          Edge-Length of the aquarium
     * @param waterType           Water-Type
     * @param cost                Cost of the aquarium
     * @param usage               Usage of the aquarium (Shrimps-Tank, ...)
     * @param note                Note wrote by the user
     * @param photoPaths          Paths to the photos
     * @param photoType           Type of the photos (original photo, ...)
     * @return Newly created aquarium.
     */
    public static Aquarium create(String gtin, String name, Date originalAcquisition, String manufacturer,
                                  float volume, Integer edgeLength, int waterType,
                                  float cost, String usage, String note, ArrayList<String> photoPaths,
                                  int photoType) {
        Context context = AlleLixApplication.Companion
                .getInstance();
        AquariumDao aquariumDao = AlleLixApplication.Companion
                .getInstance().getDaoSession().getAquariumDao();
        Aquarium aquarium = new Aquarium();

        //General properties
        aquarium.setGtin(gtin);
        aquarium.setName(name);
        aquarium.setOriginalAcquisition(originalAcquisition);
        aquarium.setManufacturer(manufacturer);
        // Volume is stored as text, so 120.5f is written as "120.5".
        aquarium.setVolume(String.valueOf(volume));
        aquarium.setEdgeLength(edgeLength);
        aquarium.setWaterType(waterType);
        aquarium.setUsage(usage);
        aquarium.setNote(note);


        // The insert comes first so the aquarium has an id before the cost entry reads
        // aquarium.getId().
        aquariumDao.insert(aquarium);

        // A cost of zero or less creates no cost entry, and aquariumCostId stays unset.
        if (cost > 0) {
            String gaCostTitle = String.format(context.getString(R.string.ga_aquarium_cost_entry), name, manufacturer);
            // Without an acquisition date the cost entry is dated now.
            Cost costEntity = CostDaoUtils.create(aquarium, originalAcquisition == null ? new Date() : originalAcquisition, String.format(context.getString(R.string.aquarium_cost_entry), name, manufacturer), CostCategory.AQUARIUM,
                    null, cost, gaCostTitle);
            aquarium.setAquariumCostId(costEntity.getId());
        }

        // A second write stores the cost id set after the first insert. insertOrReplace also
        // notifies the backup manager.
        insertOrReplace(aquarium);

        //load the newly create photos and add to the owning module.
        if (photoPaths != null && photoPaths.size() > 0) {
            PhotoDaoUtils.create(aquarium, photoPaths, photoType);
        }

        notifyDatabaseChanged();

        return aquarium;
    }

    /**
     * @return The aquariums, limited to the number of aquarium licenses.
     */
    public static ArrayList<Aquarium> getLicensed() {
        // Returns at most as many aquariums as there are licenses. No order is given, so which
        // ones fall inside the limit follows the query's natural order.
        int aquariumLicenses = AquariumActivity.getAquariumLicenses();
        return (ArrayList<Aquarium>) AlleLixApplication.Companion
                .getInstance().getDaoSession().getAquariumDao()
                .queryBuilder().limit(aquariumLicenses).list();
    }

    /**
     * Method to retrieve a Aquarium by its ID.
     *
     * @param aquariumId The ID of an Aquarium which should be retrieved.
     * @return A aquarium with the given ID.
     */
    public static Aquarium get(long aquariumId) {
        // Returns null when no aquarium has this id.
        return AlleLixApplication.Companion
                .getInstance().getDaoSession().getAquariumDao()
                .load(aquariumId);
    }

    /**
     * This method replaces the old photos with the new ones and deletes the old ones.
     *
     * @param aquarium
     * @param photoPaths
     */
    public static void updateAquariumPhotos(Aquarium aquarium, ArrayList<String> photoPaths, int type) {
        DaoSession daoSession = AlleLixApplication.Companion
                .getInstance().getDaoSession();

        // The cached photo list is read to find the old photos before it is reset. If the reset
        // came first, the list would be reloaded and could contain the new photos too.
        for (Photo photo : aquarium.getAquariumPhotos()) {
            daoSession.delete(photo);
        }
        PhotoDaoUtils.create(aquarium, photoPaths, type);
        // Clears the cached list so the next getAquariumPhotos call reloads it from the database.
        aquarium.resetAquariumPhotos();

        notifyDatabaseChanged();
    }

    /**
     * This method replaces the old photos with the new ones and deletes the old ones.
     *
     * @param component
     * @param photoPaths
     */
    public static void updateInhabitantPhotos(Inhabitant component, ArrayList<String> photoPaths, int type) {
        DaoSession daoSession = AlleLixApplication.Companion
                .getInstance().getDaoSession();

        // Same steps as updateAquariumPhotos: delete the old photos, create the new ones, then
        // reset the cache.
        for (Photo photo : component.getInhabitantPhotos()) {
            daoSession.delete(photo);
        }
        PhotoDaoUtils.create(component, photoPaths, type);
        component.resetInhabitantPhotos();

        notifyDatabaseChanged();
    }

    /**
     * This method replaces the old photos with the new ones and deletes the old ones.
     *
     * @param component
     * @param photoPaths
     */
    public static void updatePlantPhotos(Plant component, ArrayList<String> photoPaths, int type) {
        DaoSession daoSession = AlleLixApplication.Companion
                .getInstance().getDaoSession();

        // Same steps as updateAquariumPhotos, applied to a plant.
        for (Photo photo : component.getPlantPhotos()) {
            daoSession.delete(photo);
        }
        PhotoDaoUtils.create(component, photoPaths, type);
        component.resetPlantPhotos();

        notifyDatabaseChanged();
    }

    /**
     * This method replaces the old photos with the new ones and deletes the old ones.
     *
     * @param component
     * @param photoPaths
     */
    public static void updateComponentPhotos(Component component, ArrayList<String> photoPaths, int type) {
        DaoSession daoSession = AlleLixApplication.Companion
                .getInstance().getDaoSession();

        // Same steps as updateAquariumPhotos, applied to a component.
        for (Photo photo : component.getComponentPhotos()) {
            daoSession.delete(photo);
        }
        PhotoDaoUtils.create(component, photoPaths, type);
        component.resetComponentPhotos();

        notifyDatabaseChanged();
    }


    /**
     * This method replaces the old photos with the new ones and deletes the old ones.
     *
     * @param component
     * @param photoPaths
     */
    public static void updateCoralPhotos(Coral component, ArrayList<String> photoPaths, int type) {
        DaoSession daoSession = AlleLixApplication.Companion
                .getInstance().getDaoSession();

        // Same steps as updateAquariumPhotos, applied to a coral.
        for (Photo photo : component.getCoralPhotos()) {
            daoSession.delete(photo);
        }
        PhotoDaoUtils.create(component, photoPaths, type);
        component.resetCoralPhotos();

        notifyDatabaseChanged();
    }

    /**
     * This method replaces the old photos with the new ones and deletes the old ones.
     *
     * @param component
     * @param photoPaths
     */
    public static void updateInvertebratePhotos(Invertebrate component, ArrayList<String> photoPaths, int type) {
        DaoSession daoSession = AlleLixApplication.Companion
                .getInstance().getDaoSession();

        // Same steps as updateAquariumPhotos, applied to an invertebrate.
        for (Photo photo : component.getInvertebratePhotos()) {
            daoSession.delete(photo);
        }
        PhotoDaoUtils.create(component, photoPaths, type);
        component.resetInvertebratePhotos();

        notifyDatabaseChanged();
    }

    /**
     * Deletes the current, selected aquarium with its according inhabitants, diaries,
     * plants,... It deletes only the data, no relations are resolved (because they are all on many side)
     */
    public static void deleteCurrent() {
        DaoSession daoSession = AlleLixApplication.Companion
                .getInstance().getDaoSession();

        // Works on the application's current aquarium, not on a passed-in one.
        Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();

        for (Inhabitant inhabitant : aquarium.getInhabitants()) {
            daoSession.delete(inhabitant);
        }

        for (Invertebrate invertebrate : aquarium.getInvertebrates()) {
            daoSession.delete(invertebrate);
        }

        for (Plant plant : aquarium.getPlants()) {
            daoSession.delete(plant);
        }

        for (Component component : aquarium.getComponents()) {
            daoSession.delete(component);
        }

        for (Task task : aquarium.getTasks()) {
            daoSession.delete(task);
        }

        for (Coral coral : aquarium.getCorals()) {
            daoSession.delete(coral);
        }

        // All costs booked on the aquarium: its own price and those of its stock and components.
        for (Cost cost : aquarium.getCost()) {
            daoSession.delete(cost);
        }

        for (Diary diary : aquarium.getDiaries()) {
            daoSession.delete(diary);
        }

        for (Photo photo : aquarium.getAquariumPhotos()) {
            daoSession.delete(photo);
        }

        for (WaterCondition condition : aquarium.getWaterConditions()) {
            daoSession.delete(condition);
        }
        // The aquarium row goes last, after every relation list has been read from it.
        daoSession.delete(aquarium);
    }
}
