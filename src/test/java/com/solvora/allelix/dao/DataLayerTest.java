/*
 * Tests the storage layer against the app's DAO session. An aquarium is inserted directly in
 * setUp, and its children are added through the repositories and DAO utilities. The session is
 * cleared before the data is read back, so relations load from stored rows. The checks cover the
 * photos and costs stored with children, the cascades on delete, the mapping of all 23 water
 * parameters to their own getters, and the cutoff at the end of today that the overdue-task query
 * uses.
 */
package com.solvora.allelix.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.util.dao.ComponentDaoUtils;
import com.solvora.allelix.util.dao.TaskDaoUtils;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.aquarium.service.InhabitantRepository;
import app.aquarium.service.PlantRepository;
import app.aquarium.service.TaskService;
import app.aquarium.service.WaterConditionService;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private AlleLixApplication app;
    private Aquarium aquarium;

    @Before
    public void setUp() {
        app = AlleLixApplication.Companion.getInstance();
        // The aquarium is inserted directly, so its id is the one assigned by insert().
        aquarium = new Aquarium(null, null, new Date(), "Tank", WaterType.FRESH_WATER.ordinal(), "Juwel", "190", null, "home", null, null);
        app.getDaoSession().getAquariumDao().insert(aquarium);
    }

    @Test
    public void aquariumChildrenAreStoredReadBackAndDeletedWithTheirRows() {
        // The fish has two photo paths and a cost of 4.5, which are expected back as two photos
        // and the cost string "4.5".
        Inhabitant fish = InhabitantRepository.createInhabitant(aquarium, 3, "Tetra", "Paracheirodon innesi", "Characidae",
                "Neon", 0, null, "note", new Date(), 4.5f, new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")), 1);
        PlantRepository.createPlant(aquarium, 2, "Fern", "Microsorum pteropus", "Polypodiaceae", null, new Date(), 0f, null, 0);
        Component filter = ComponentDaoUtils.create(aquarium, "4011", new Date(), "Eheim", "Classic", 8, 24, 365, null,
                null, new Date(), null, 59.9f, new ArrayList<>(Arrays.asList("/filter.jpg")), 0);
        // The task is linked to the filter's id; it is expected to be gone after the filter is
        // deleted.
        TaskService.createTask(aquarium, new Date(), 30, null, "Clean filter", null, null, filter.getId());

        // Everything read after this point comes from stored rows, not from the objects created
        // above.
        app.getDaoSession().clear();
        Aquarium stored = app.getDaoSession().getAquariumDao().load(aquarium.getId());
        assertEquals("Paracheirodon innesi", stored.getInhabitants().get(0).getName());
        assertEquals(2, stored.getInhabitants().get(0).getInhabitantPhotos().size());
        assertEquals("4.5", stored.getInhabitants().get(0).getInhabitantCost().getValue());
        assertEquals(1, stored.getPlants().size());
        Component storedFilter = stored.getComponents().get(0);
        assertEquals("59.9", storedFilter.getComponentCost().getValue());
        assertEquals("/filter.jpg", storedFilter.getComponentPhotos().get(0).getStorageLocation());
        assertEquals(2, stored.getCost().size());

        app.setCurrentAquarium(stored);
        InhabitantRepository.deleteInhabitant(stored.getInhabitants().get(0));
        ComponentDaoUtils.delete(storedFilter);
        // After the two deletes, the in-memory lists of stored are empty, the filter's task and
        // all photo rows are gone, and the fish's row no longer loads.
        assertTrue(stored.getInhabitants().isEmpty());
        assertTrue(stored.getComponents().isEmpty());
        assertTrue(stored.getTasks().isEmpty());
        assertEquals(0, app.getDaoSession().getPhotoDao().count());
        assertNull(app.getDaoSession().getInhabitantDao().load(fish.getId()));
    }

    @Test
    public void waterReadingKeepsEveryParameterUnderItsName() {
        // Values 1 to 23, all different, so a parameter stored under the wrong name shows up as a
        // mismatch at its index.
        Float[] v = new Float[23];
        for (int i = 0; i < v.length; i++) {
            v[i] = i + 1f;
        }
        WaterConditionService.insertWaterCondition(aquarium.getId(), "weekly", v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8],
                v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], new Date());

        WaterCondition wc = (WaterCondition) WaterConditionService.listWaterConditions(aquarium.getId()).get(0);
        // The getters are listed in the same order as the arguments of insertWaterCondition, and
        // each value comes back as a string, for example v[0] = 1.0 becomes "1.0".
        String[] got = {wc.getGh(), wc.getKh(), wc.getPh(), wc.getConductance(), wc.getNo2(), wc.getNo3(), wc.getNh3(), wc.getNh4(),
                wc.getPo4(), wc.getFe(), wc.getSio2(), wc.getK(), wc.getO(), wc.getCo2(), wc.getCa(), wc.getMg(), wc.getSalinity(),
                wc.getDensity(), wc.getTemperature(), wc.getFlow(), wc.getTds(), wc.getCl(), wc.getCu()};
        for (int i = 0; i < got.length; i++) {
            // The message carries the index, so a failure names which parameter was swapped.
            assertEquals("parameter " + i, String.valueOf(v[i]), got[i]);
        }
    }

    @Test
    public void overdueTasksAreThoseDueByTheEndOfToday() {
        Calendar c = Calendar.getInstance();
        // Two days ago, so this task is overdue.
        c.add(Calendar.DATE, -2);
        TaskDaoUtils.create(aquarium, c.getTime(), null, null, "overdue", null, null, null);
        c = Calendar.getInstance();
        // Today at 20:00 may still be in the future, yet it counts as due because the cutoff is
        // the end of today.
        c.set(Calendar.HOUR_OF_DAY, 20);
        TaskDaoUtils.create(aquarium, c.getTime(), null, null, "tonight", null, null, null);
        // Tomorrow at 20:00, past the cutoff, so it is left out of the result.
        c.add(Calendar.DATE, 1);
        TaskDaoUtils.create(aquarium, c.getTime(), null, null, "tomorrow", null, null, null);

        List<Task> due = TaskDaoUtils.getOverdueTasks(aquarium.getId());
        assertEquals(2, due.size());
        for (Task task : due) {
            assertTrue(!task.getTitle().equals("tomorrow"));
        }
    }
}
