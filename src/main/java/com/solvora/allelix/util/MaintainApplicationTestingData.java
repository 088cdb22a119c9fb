/*
 * Fills the database with a fixed demonstration set: two freshwater aquariums with diary entries,
 * a component, fish, invertebrates, plants, tasks and thirty days of random water readings. It
 * then records that the setup assistant is finished. setup creates each aquarium before its
 * dependent records, because every DaoUtils call takes that aquarium. It creates the first
 * component before the task that stores the component's id. Display texts are read from the
 * application's string resources. setAssistantFinished writes the flag that isTestDataCreated
 * reads back, but setup does not read that flag itself, so each call writes another full set.
 */
package com.solvora.allelix.util;

import android.content.Context;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.activity.AssistantBaseActivity;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.util.advisor.AbstractAdvisorBase;
import com.solvora.allelix.util.advisor.FreshWaterAdvisor;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.ComponentDaoUtils;
import com.solvora.allelix.util.dao.CoralDaoUtils;
import com.solvora.allelix.util.dao.DiaryDaoUtils;
import com.solvora.allelix.util.dao.InhabitantDaoUtils;
import com.solvora.allelix.util.dao.InvertebrateDaoUtils;
import com.solvora.allelix.util.dao.PlantDaoUtils;
import com.solvora.allelix.util.dao.TaskDaoUtils;
import com.solvora.allelix.util.dao.WaterConditionDaoUtils;
import com.solvora.allelix.util.dao.type.Gender;
import com.solvora.allelix.util.dao.type.TaskCategory;
import com.solvora.allelix.util.dao.type.VolumeUnit;
import com.solvora.allelix.util.dao.type.WaterType;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

/**
 * Helper class to create some test data.
 */
public class MaintainApplicationTestingData {

    public static void setup() {
        Context context = AlleLixApplication.Companion.getInstance();
        // Stores EUR as the ISO 4217 currency code preference.
        AppSettings.putString(context, "iso4217_currency_code", "EUR");

        // The returned aquarium is passed to every later create call for this tank, so it has to
        // exist first. The fixed Date is given in epoch milliseconds.
        Aquarium aquarium1 = AquariumDaoUtils.create("4029686234604", "Trigon", new Date(1329886800000L),
                "Juwel Aquarium GmbH & Co. KG", 190.0f, 98, WaterType.FRESH_WATER.ordinal(), 700.0f,
                context.getString(R.string.society_aquarium), context.getString(R.string.test_data_aquarium1_note),
                null, 0);

        // One calendar is moved forward in steps. It starts four weeks before now for the first
        // diary entry, and adding one week puts the second entry three weeks before now.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, -4);
        DiaryDaoUtils.create(aquarium1, context.getString(R.string.test_data_diary1_title),
                context.getString(R.string.test_data_diary2_title), calendar.getTime());
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        DiaryDaoUtils.create(aquarium1, context.getString(R.string.test_data_diary3_title),
                context.getString(R.string.test_data_diary4_title), calendar.getTime());
        // The value is 20 days before now, not a calendar month. It is passed to the component
        // along with the current date.
        Calendar oneMonthAgo = Calendar.getInstance();
        oneMonthAgo.add(Calendar.DATE, -20);
        Date dateOneMonthAgo = oneMonthAgo.getTime();

        // The component is kept in a variable because the last task of this aquarium refers to it
        // by id.
        Component component = ComponentDaoUtils.create(aquarium1, "4011708202340", new Date(1365912000000L), context.getString(R.string.test_data_component1_manufacturer), context.getString(R.string.test_data_component1_model), 5, 24, null, null, dateOneMonthAgo, new Date(), context.getString(R.string.test_data_component1_note), 88.12f, null, -1);

        // Gender is stored as the enum's ordinal, so reordering the Gender constants would change
        // what these stored rows mean.
        InhabitantDaoUtils.create(aquarium1, 1, context.getString(R.string.test_data_inhabitant1_popular_name), "Betta splendens", "Osphronemidae", "Peter", Gender.MALE.ordinal(), null, null, null, 5.0f, null, 0);
        InhabitantDaoUtils.create(aquarium1, 30, context.getString(R.string.test_data_inhabitant2_popular_name), "Paracheirodon innesi", "Characidae", null, Gender.UNKNOWN.ordinal(), null, null, null, 2.0f, null, 0);
        InhabitantDaoUtils.create(aquarium1, 9, context.getString(R.string.test_data_inhabitant4_popular_name), "Otocinclus sp.", "Loricariidae", null, Gender.UNKNOWN.ordinal(), null, null, null, 5.0f, null, 0);
        InhabitantDaoUtils.create(aquarium1, 1, context.getString(R.string.test_data_inhabitant5_popular_name), "Garra flavatra", "Cyprinids", null, Gender.MALE.ordinal(), null, null, null, 12.0f, null, 0);
        InhabitantDaoUtils.create(aquarium1, 2, context.getString(R.string.test_data_inhabitant6_popular_name), "Corydoras paleatus", "Callichthyidae", null, Gender.UNKNOWN.ordinal(), null, null, null, 4.0f, null, 0);

        // This call and the next are identical, so two separate invertebrate rows with the same
        // values are written.
        InvertebrateDaoUtils.create(aquarium1, 1, context.getString(R.string.test_data_invertebrate1_popular_name), "Caridina cf. cantonensis", "Atyidae", "Vivi", Gender.FEMALE.ordinal(), null, null, null, 11.99f, null, 0);
        InvertebrateDaoUtils.create(aquarium1, 1, context.getString(R.string.test_data_invertebrate1_popular_name), "Caridina cf. cantonensis", "Atyidae", "Vivi", Gender.FEMALE.ordinal(), null, null, null, 11.99f, null, 0);
        InvertebrateDaoUtils.create(aquarium1, 2, context.getString(R.string.test_data_invertebrate2_popular_name), "Clea helena", "Buccinidae", null, Gender.UNKNOWN.ordinal(), null, null, null, 11.99f, null, 0);

        // Plant calls take no gender argument and end with -1, like the component call, while the
        // fish and invertebrate calls end with 0.
        PlantDaoUtils.create(aquarium1, 3, context.getString(R.string.test_data_plant1_popular_name), "Hemianthus callitrichoides Cuba", "Scrophulariaceae", null, null, 5.0f, null, -1);
        PlantDaoUtils.create(aquarium1, 2, context.getString(R.string.test_data_plant2_popular_name), "Riccia fluitans", "Ricciaceae", null, null, 5.0f, null, -1);
        PlantDaoUtils.create(aquarium1, 2, context.getString(R.string.test_data_plant3_popular_name), "Taxiphyllum barbieri", "Hypnaceae", null, null, 5.0f, null, -1);
        PlantDaoUtils.create(aquarium1, 2, context.getString(R.string.test_data_plant4_popular_name), "Anubias barteri", "Araceae", null, null, 5.0f, null, -1);
        PlantDaoUtils.create(aquarium1, 2, context.getString(R.string.test_data_plant5_popular_name), "Microsorum pteropus", "Polypodiaceae", null, null, 8.0f, null, -1);
        PlantDaoUtils.create(aquarium1, 2, context.getString(R.string.test_data_plant6_popular_name), "Pogostemon helferi", "Lamiaceae", null, null, 4.0f, null, -1);

        // A fresh calendar is moved cumulatively. The first task is 7 days ago; adding 5 gives 2
        // days ago, adding 2 gives today, adding 10 gives 10 days ahead, and adding 76 gives 86
        // days ahead.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -7);
        // TaskCategory is stored by ordinal, like Gender above.
        TaskDaoUtils.create(aquarium1, calendar.getTime(), 720, null, context.getString(R.string.test_data_task1_title), null, TaskCategory.MAINTENANCE.ordinal(), null);
        calendar.add(Calendar.DATE, 5);
        TaskDaoUtils.create(aquarium1, calendar.getTime(), 30, null, context.getString(R.string.test_data_task2_title), context.getString(R.string.test_data_task2_note), TaskCategory.WATER_CHANGE.ordinal(), null);
        calendar.add(Calendar.DATE, 2);
        TaskDaoUtils.create(aquarium1, calendar.getTime(), 7, null, context.getString(R.string.test_data_task3_title), context.getString(R.string.test_data_task3_note), TaskCategory.FERTILIZATION.ordinal(), null);
        calendar.add(Calendar.DATE, 10);
        TaskDaoUtils.create(aquarium1, calendar.getTime(), 7, null, context.getString(R.string.test_data_task4_title), null, TaskCategory.MEASURE_VALUES.ordinal(), null);
        calendar.add(Calendar.DATE, 76);
        // Only this task gets a component id. The other tasks pass null in that last position.
        TaskDaoUtils.create(aquarium1, calendar.getTime(), 7, null, context.getString(R.string.test_data_task5_title), null, TaskCategory.MAINTENANCE.ordinal(), component.getId());

        // Needs aquarium1 already saved, because the readings are stored against its id.
        generateRandomWaterConditions(aquarium1);

        // The second tank follows the same order as the first: aquarium first, then diary,
        // component and fish.
        Aquarium aquarium2 = AquariumDaoUtils.create("4001615056150", "Cube", new Date(1340164800000L),
                "Dennerle GmbH", 60.0f, 60, WaterType.FRESH_WATER.ordinal(), 250.0f,
                context.getString(R.string.species_pool), context.getString(R.string.test_data_aquarium2_note), null, 0);
        calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, -4);
        // This diary entry passes null as its second text, unlike the entries of the first
        // aquarium.
        DiaryDaoUtils.create(aquarium2, context.getString(R.string.test_data_task6_title), null, calendar.getTime());
        calendar.add(Calendar.WEEK_OF_YEAR, 1);

        oneMonthAgo = Calendar.getInstance();
        oneMonthAgo.add(Calendar.DATE, -20);
        // Recomputed for the second component: 20 days before the time of this call.
        dateOneMonthAgo = oneMonthAgo.getTime();

        ComponentDaoUtils.create(aquarium2, "4011708202326", new Date(1361912000000L), context.getString(R.string.test_data_component1_manufacturer), context.getString(R.string.test_data_component2_model), 5, 24, null, null, dateOneMonthAgo, new Date(), context.getString(R.string.test_data_component1_note), 88.12f, null, -1);

        // These four rows pass the plain integers 1 and 2 in the gender position instead of Gender
        // ordinals.
        InhabitantDaoUtils.create(aquarium2, 1, context.getString(R.string.test_data_inhabitant3_popular_name), "Carinotetraodon travancoricus", "Tetraodontidae", "Betti", 1, null, null, null, 2.0f, null, 0);
        InhabitantDaoUtils.create(aquarium2, 1, context.getString(R.string.test_data_inhabitant3_popular_name), "Carinotetraodon travancoricus", "Tetraodontidae", "Egon", 2, null, null, null, 2.0f, null, 0);
        InhabitantDaoUtils.create(aquarium2, 1, context.getString(R.string.test_data_inhabitant3_popular_name), "Carinotetraodon travancoricus", "Tetraodontidae", "Horst", 2, null, null, null, 2.0f, null, 0);
        InhabitantDaoUtils.create(aquarium2, 1, context.getString(R.string.test_data_inhabitant3_popular_name), "Carinotetraodon travancoricus", "Tetraodontidae", "Bell", 2, null, null, null, 2.0f, null, 0);

        // Runs last, so the flag is written only after every create call above has returned. An
        // exception from any of them leaves the flag unset.
        setAssistantFinished();
    }

    /**
     * Can also be called on its own. It completes the assistant, sets liters as the volume unit
     * and sets the flag that isTestDataCreated checks.
     */
    public static void setAssistantFinished() {
        Context context = AlleLixApplication.Companion.getInstance();
        AssistantBaseActivity.markAssistantFinished();
        AppSettings.setVolumeUnit(context, VolumeUnit.LITER.ordinal());
        AppSettings.putBoolean(context, "fictious_data_created", true);
    }

    /**
     * Returns false until setAssistantFinished has run, because false is the default when the key
     * is absent.
     */
    public static boolean isTestDataCreated() {
        return AppSettings.getBoolean(AlleLixApplication.Companion.getInstance(), "fictious_data_created", false);
    }

    /**
     * Writes 30 water condition rows for the given aquarium, one per day from 30 days before now
     * up to one day before now. Each row has the same fixed note and values drawn from the ranges
     * below.
     */
    private static void generateRandomWaterConditions(Aquarium aquarium) {
        Context context = AlleLixApplication.Companion.getInstance();
        // The advisor is used only for its temperature bounds, so the random temperatures stay
        // within the freshwater advisor's minimum and maximum.
        AbstractAdvisorBase advisor = new FreshWaterAdvisor(context);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -30);

        for (int xxx = 0; xxx < 30; xxx++) {
            // The int cast truncates, so these readings hold whole numbers. For example, a draw of
            // 0.5 gives 9 + 0.5 * 6 = 12.0, and a draw of 0.7 gives 13.2, which is stored as 13.
            // The same applies to dkh, ec and the redox value.
            float gh = (int) getRandomFloat(9.0f, 15.0f);
            float dkh = (int) getRandomFloat(8.0f, 11.0f);
            float ph = getRandomFloat(6.8f, 7.9f);
            float ec = (int) getRandomFloat(150.0f, 520.0f);
            float calcium = getRandomFloat(0.0f, 0.5f);
            float magnesium = getRandomFloat(0.0f, 0.5f);
            float ammonia = getRandomFloat(0.0f, 0.5f);
            float nitrite = getRandomFloat(0.0f, 0.5f);
            float nitrate = getRandomFloat(0.0f, 3.5f);
            float iron = getRandomFloat(0.0f, 0.1f);
            float potassium = getRandomFloat(0.0f, 2.0f);
            float phosphate = getRandomFloat(0.0f, 30.0f);
            float silicate = getRandomFloat(0.0f, 80.0f);
            float no3DivPo4 = getRandomFloat(0.0f, 10.0f);
            float co2 = getRandomFloat(0.0f, 10.0f);
            float o2 = getRandomFloat(0.0f, 4.0f);
            float specGravity = getRandomFloat(1.0f, 1.05f);
            // The advisor's bounds are converted to float before they are used as the range.
            float temperature = getRandomFloat((float) (double) advisor.getTemperatureMin(), (float) (double) advisor.getTemperatureMax());
            float oxidationReductionPotential = (int) getRandomFloat(350.0f, 750.0f);
            float osmosis = getRandomFloat(10.0f, 800.0f);
            float executableConcentration1 = getRandomFloat(0.0f, 0.03f);
            float executableConcentration2 = getRandomFloat(0.0f, 0.3f);
            // The integer bounds are widened to float, giving a value from 5 up to about 10.
            float waterChangePercent = getRandomFloat(5, 10);

            // The readings are linked by the aquarium's id, not by the aquarium object.
            WaterConditionDaoUtils.create(aquarium.getId(),
                    "random created by DaoUtilsTest don't trust those values!" +
                            " Lorem ipsum dolor sit amet, consectetur adipiscing elit. Integer commodo est molestie metus blandit, ac pharetra" +
                            " risus rutrum. Nunc ipsum ipsum, varius a sagittis eu, auctor nec tellus. Ut vulputate quam vitae purus" +
                            " consectetur, et viverra ante rhoncus. In non mattis dui. Pellentesque sed leo ut sem condimentum pellentesque.",
                    gh, dkh, ph, ec, calcium, magnesium, ammonia, nitrite, nitrate, iron, potassium, waterChangePercent, phosphate, silicate, no3DivPo4, co2,
                    o2, specGravity, temperature, oxidationReductionPotential, osmosis, executableConcentration1, executableConcentration2, calendar.getTime());

            // Advancing after each insert spaces the rows one day apart. After 30 steps from minus
            // 30 days, the last row is dated one day before now.
            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * Scales nextFloat, which lies in [0, 1), onto the span starting at min. For example, min 6.8,
     * max 7.9 and a draw of 0.5 give 6.8 + 0.5 * 1.1 = 7.35. A new SecureRandom is built on every
     * call.
     */
    private static float getRandomFloat(float min, float max) {
        SecureRandom rand = new SecureRandom();
        return rand.nextFloat() * (max - min) + min;
    }

    /**
     * Collects the names of all living inhabitants, plants, invertebrates and corals of the
     * aquarium. Because the result is a set, a name shared by several records appears only once.
     */
    private static HashSet<String> getObjects(Aquarium aquarium) {
        HashSet<String> result = new HashSet<>();
        for (Inhabitant inhabitant : InhabitantDaoUtils.getAllLiving(aquarium.getId())) {
            result.add(inhabitant.getName());
        }
        for (Plant plant : PlantDaoUtils.getAllLiving(aquarium.getId())) {
            result.add(plant.getName());
        }
        for (Invertebrate invertebrate : InvertebrateDaoUtils.getAllLiving(aquarium.getId())) {
            result.add(invertebrate.getName());
        }
        for (Coral coral : CoralDaoUtils.getAllLiving(aquarium.getId())) {
            result.add(coral.getName());
        }
        return result;
    }

}
