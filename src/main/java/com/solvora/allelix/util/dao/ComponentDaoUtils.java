package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.ComponentDao;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.DaoSession;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.dao.TaskDao;
import com.solvora.allelix.util.dao.type.CostCategory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Creation, lookup and deletion of the components of an aquarium.
 */
public class ComponentDaoUtils extends BaseDaoUtils {

    /**
     * Creates a new Component.
     *
     * @param gtin                      GTIN / EAN Number
     * @param originalAcquisition       Date when the component has been bought/acquired
     * @param manufacturer              Manufacturer of the component
     * @param model                     Model of the component
     * @param wattage                   Wattage of the component
     * @param recommendedDailyOperation Recommended daily operation of the component
     * @param daysUntilReplace          How many days the component should be replaced.
     * @param mtbf                      Mean time between failures.
     * @param note                      Note wrote by the user about the component
     * @param photoPaths                Paths to the photos
     * @param photoType                 Type of the photos
     * @return Newly created Component
     */
    public static Component create(Aquarium aquarium, String gtin,
                                   Date originalAcquisition, String manufacturer, String model,
                                   Integer wattage, Integer recommendedDailyOperation,
                                   Integer daysUntilReplace, Integer mtbf, Date lastMaintenance, Date nextMaintenance, String note, float cost, ArrayList<String> photoPaths, int photoType) {
        AlleLixApplication application = AlleLixApplication.Companion
                .getInstance();
        ComponentDao componentDao = AlleLixApplication.Companion
                .getInstance().getDaoSession().getComponentDao();
        Component component = new Component();

        // The cost entry is created before the component exists and belongs to the aquarium. It is
        // dated originalAcquisition, or now when that is null.
        if (cost > 0) {
            String gaCostTitle = String.format(application.getString(R.string.ga_component_cost_entry), model, manufacturer);
            Cost costEntry = CostDaoUtils.create(aquarium, originalAcquisition, String.format(application.getString(R.string.component_cost_entry), model, manufacturer),
                    CostCategory.COMPONENT, null, cost, gaCostTitle);
            component.setComponentCostId(costEntry.getId());
        }

        // The aquarium must already be stored so that getId() is set.
        component.setAquariumId(aquarium.getId());
        component.setGtin(gtin);
        component.setOriginalAcquisition(originalAcquisition);
        component.setLastMaintenance(lastMaintenance);
        component.setNextMaintenance(nextMaintenance);
        component.setManufacturer(manufacturer);
        component.setModel(model);
        component.setWattage(wattage);
        component.setRecommendedDailyOperatingTime(recommendedDailyOperation);
        component.setDaysUntilReplace(daysUntilReplace);
        component.setMtbf(mtbf);
        component.setNote(note);
        // The insert assigns the id that the photos created below link to.
        componentDao.insert(component);

        // Clears the aquarium's cached component list so the new component shows up.
        aquarium.resetComponents();

        // load the newly create photos and add to the owning module.
        if (photoPaths != null && photoPaths.size() > 0) {
            PhotoDaoUtils.create(component, photoPaths, photoType);
        }

        notifyDatabaseChanged();

        return component;
    }

    /**
     * Method to retrieve a Component by its ID.
     *
     * @param componentId The ID of a Component which should be retrieved.
     * @return A component with the given ID.
     */
    public static Component get(long componentId) {
        return AlleLixApplication.Companion
                .getInstance().getDaoSession().getComponentDao()
                .load(componentId);
    }

    /**
     * Deletes the given component.
     *
     * @param component
     */
    public static void delete(Component component) {
        DaoSession daoSession = AlleLixApplication.Companion
                .getInstance().getDaoSession();
        ComponentDao componentDao = daoSession.getComponentDao();
        // Photos are removed while the component is still loaded.
        PhotoDaoUtils.delete(component.getComponentPhotos());

        //Task delete
        TaskDao taskDao = daoSession.getTaskDao();
        // Every task that points at this component is deleted through TaskDaoUtils before the
        // component itself.
        List<Task> tasks = taskDao.queryBuilder().where(TaskDao.Properties.ComponentId.eq(component.getId())).list();
        for (Task t : tasks) {
            TaskDaoUtils.delete(t);
        }

        componentDao.delete(component);
        // The reset only affects the current aquarium's cached lists. Lists of any other aquarium
        // holding this component stay as they were.
        AlleLixApplication.Companion
                .getInstance().getCurrentAquarium().resetComponents();
        AlleLixApplication.Companion
                .getInstance().getCurrentAquarium().resetTasks();

        notifyDatabaseChanged();
    }

}
