/*
 * Fills the database with two demo freshwater aquariums and then marks the app as set up.
 * populateDemoAquariums builds the first tank with diary entries, a component, fish,
 * invertebrates, plants, scheduled tasks and thirty days of random water readings from
 * addWaterConditionHistory. It then builds the second tank with one diary entry, a component and
 * four fish, and finally calls initDemoPreferences. Every child record is created through static
 * repository and DAO helpers that receive the owning Aquarium, so each aquarium has to exist
 * before its children are added. Enum values are passed and stored as their ordinals throughout.
 */
package com.solvora.allelix.util;

import android.content.Context;

import app.aquarium.service.InhabitantRepository;
import app.aquarium.service.InvertebrateRepository;
import app.aquarium.service.PlantRepository;
import app.aquarium.service.TaskService;
import app.aquarium.service.WaterConditionService;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.activity.AssistantBaseActivity;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.util.advisor.AbstractAdvisorBase;
import com.solvora.allelix.util.advisor.FreshWaterAdvisor;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.ComponentDaoUtils;
import com.solvora.allelix.util.dao.DiaryDaoUtils;
import com.solvora.allelix.util.dao.type.Gender;
import com.solvora.allelix.util.dao.type.TaskCategory;
import com.solvora.allelix.util.dao.type.VolumeUnit;
import com.solvora.allelix.util.dao.type.WaterType;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;

public abstract class SampleDataGenerator {

    /**
     * Maps a uniform draw from nextFloat, which lies in [0, 1), linearly onto the span from min
     * towards max. For min 6.8 and max 7.9, a draw of 0.5 gives 6.8 + 0.5 * 1.1 = 7.35. A min
     * above max is not rejected; the span simply runs downwards.
     */
    private static float randomFloat(final float min, final float max) {
        SecureRandom secureRandom = new SecureRandom();
        return min + secureRandom.nextFloat() * (max - min);
    }

    /**
     * Marks the setup assistant as finished, selects liters as the volume unit and sets the
     * boolean preference that records that demo data exists. The unit is saved as its enum
     * ordinal, so reordering VolumeUnit would change what an already stored value means.
     */
    public static void initDemoPreferences() {
        final Context context = AlleLixApplication.Companion.getInstance();
        AssistantBaseActivity.markAssistantFinished();
        final VolumeUnit volumeUnit = VolumeUnit.LITER;
        PreferenceHelper.setVolumeUnit(context, volumeUnit.ordinal());
        PreferenceHelper.putBoolean(context, "fictious_data_created", true);
    }

    /**
     * Builds both demo tanks in one pass and reuses the aquarium, c, date and name variables
     * between them. Each reassignment must therefore stay ahead of the records that belong to the
     * new value.
     */
    public static void populateDemoAquariums() {
        final Context context = AlleLixApplication.Companion.getInstance();
        // The currency preference is stored as a three-letter code under its own key and does not
        // belong to any aquarium.
        PreferenceHelper.putString(context, "iso4217_currency_code", "EUR");

        Aquarium aquarium;

        Date maintenanceBegins;
        // First tank, with its water type given as the FRESH_WATER ordinal. The returned Aquarium
        // is the owner passed to every following create call until the variable is replaced for
        // the second tank.
        aquarium = AquariumDaoUtils.create("4029686234604", "Trigon", new Date(1329886800000L), "Juwel Aquarium GmbH & Co. KG",
                190f, 98, WaterType.FRESH_WATER.ordinal(), 700f, context.getString(R.string.water_type_fresh),
                context.getString(R.string.filter_type_hob), null, 0);
        // Create diary entries
        Calendar c = Calendar.getInstance();
        // Diary dates are relative to now. This entry is four weeks back, and the next one, after
        // one week is added to the same Calendar, is three weeks back.
        c.add(Calendar.WEEK_OF_YEAR, -4);
        DiaryDaoUtils.create(aquarium, context.getString(R.string.diary_entry_water_change_new_water),
                context.getString(R.string.diary_content_water_change), c.getTime());
        c.add(Calendar.WEEK_OF_YEAR, 1);
        DiaryDaoUtils.create(aquarium, context.getString(R.string.diary_entry_water_change),
                context.getString(R.string.diary_content_water_change2), c.getTime());

        // A fresh Calendar starts again from the current time, so the component date is twenty
        // days ago whatever the diary offsets were.
        c = Calendar.getInstance();
        c.add(Calendar.DATE, -20);
        Date date = c.getTime();

        // The returned Component is kept because the last task of this tank is linked to it by its
        // id.
        Component icsmLedClass = ComponentDaoUtils.create(aquarium, "4011708202340", new Date(1365912000000L), context.getString(R.string.heater),
                context.getString(R.string.temperature_high), 5, 24,
                null, null, date, new Date(), context.getString(R.string.film_heater), 88.12f, null, -1);

        // Each animal and plant record pairs a localized common name from resources with a fixed
        // scientific name and family name.
        String name1 = context.getString(R.string.beta_splendens);
        InhabitantRepository.createInhabitant(aquarium, 1, name1, "Betta splendens", "Osphronemidae",
                "Peter", Gender.MALE.ordinal(), null, null, null, 5f, null, 0);

        String name5 = context.getString(R.string.paracheirodon_innesi);
        InhabitantRepository.createInhabitant(aquarium, 30, name5, "Paracheirodon innesi", "Characidae",
                null, Gender.UNKNOWN.ordinal(), null, null, null, 2f, null, 0);

        String name6 = context.getString(R.string.otocinclus_sp);
        InhabitantRepository.createInhabitant(aquarium, 9, name6, "Otocinclus sp.", "Loricariidae",
                null, Gender.UNKNOWN.ordinal(), null, null, null, 5f, null, 0);

        String name7 = context.getString(R.string.garra_flavatra);
        InhabitantRepository.createInhabitant(aquarium, 1, name7, "Garra flavatra", "Cyprinids",
                null, Gender.MALE.ordinal(), null, null, null, 12f, null, 0);

        String name8 = context.getString(R.string.corydoras_paleatus);
        InhabitantRepository.createInhabitant(aquarium, 2, name8, "Corydoras paleatus", "Callichthyidae",
                null, Gender.UNKNOWN.ordinal(), null, null, null, 4f, null, 0);

        String name4 = context.getString(R.string.crystal_red_shrimp);
        InvertebrateRepository.createInvertebrate(aquarium, 1, name4, "Caridina cf. cantonensis",
                "Atyidae", "Vivi", Gender.FEMALE.ordinal(), null, null, null, 11.99f, null, 0);

        String name5_ = context.getString(R.string.crystal_red_shrimp);
        InvertebrateRepository.createInvertebrate(aquarium, 1, name5_, "Caridina cf. cantonensis",
                "Atyidae", "Vivi", Gender.FEMALE.ordinal(), null, null, null, 11.99f, null, 0);

        String name6_ = context.getString(R.string.snail);
        InvertebrateRepository.createInvertebrate(aquarium, 2, name6_, "Clea helena",
                "Buccinidae", null, Gender.UNKNOWN.ordinal(), null, null, null, 11.99f, null, 0);


        String name7_ = context.getString(R.string.hemianthus_callitrichoides_cuba);
        PlantRepository.createPlant(aquarium, 3, name7_, "Hemianthus callitrichoides Cuba", "Scrophulariaceae",
                null, null, 5f, null, -1);

        String name8_ = context.getString(R.string.riccia_fluitans);
        PlantRepository.createPlant(aquarium, 2, name8_, "Riccia fluitans", "Ricciaceae",
                null, null, 5f, null, -1);

        String name9 = context.getString(R.string.taxiphyllum_barbieri);
        PlantRepository.createPlant(aquarium, 2, name9, "Taxiphyllum barbieri", "Hypnaceae",
                null, null, 5f, null, -1);

        String name10 = context.getString(R.string.anubias_barteri);
        PlantRepository.createPlant(aquarium, 2, name10, "Anubias barteri", "Araceae",
                null, null, 5f, null, -1);

        String name11 = context.getString(R.string.microsorum_pteropus);
        PlantRepository.createPlant(aquarium, 2, name11, "Microsorum pteropus", "Polypodiaceae",
                null, null, 8f, null, -1);

        String name12 = context.getString(R.string.pogostemon_helferi);
        PlantRepository.createPlant(aquarium, 2, name12, "Pogostemon helferi", "Lamiaceae",
                null, null, 4f, null, -1);

        // Task dates advance on one Calendar, so each offset adds to the previous one. Maintenance
        // starts 7 days ago, the water change falls at -7 + 5 = 2 days ago, fertilisation at -2 +
        // 2 = today, measuring at 0 + 10 = 10 days ahead, and the last task at 10 + 76 = 86 days
        // ahead. Inserting or reordering a c.add call shifts every later task.
        c = Calendar.getInstance();
        c.add(Calendar.DATE, -7);
        maintenanceBegins = c.getTime();
        String name = context.getString(R.string.next_maintenance);
        TaskService.createTask(aquarium, maintenanceBegins, 720, null,
                name, null, TaskCategory.MAINTENANCE.ordinal(), null);

        // Water change
        c.add(Calendar.DATE, 5);
        name = context.getString(R.string.water_change);
        String description = context.getString(R.string.water_change_content);
        TaskService.createTask(aquarium, c.getTime(), 30, null,
                name, description, TaskCategory.WATER_CHANGE.ordinal(), null);

        c.add(Calendar.DATE, 2);
        name = context.getString(R.string.fertilisation);
        description = context.getString(R.string.fertilisation_content);
        TaskService.createTask(aquarium, c.getTime(), 7, null,
                name, description, TaskCategory.FERTILIZATION.ordinal(), null);

        c.add(Calendar.DATE, 10);
        name = context.getString(R.string.measure_water_values);
        description = null;
        TaskService.createTask(aquarium, c.getTime(), 7, null,
                name, description, TaskCategory.MEASURE_VALUES.ordinal(), null);

        c.add(Calendar.DATE, 76);
        name = context.getString(R.string.led_class_exchange);
        description = null;
        // This is the only task tied to a component: it passes the id of the component created
        // above, while the other tasks pass null.
        TaskService.createTask(aquarium, c.getTime(), 7, null,
                name, description, TaskCategory.MAINTENANCE.ordinal(), icsmLedClass.getId());

        // Readings are generated only for the first tank; the second tank gets none.
        addWaterConditionHistory(aquarium);

        // Second tank; from here on every child record belongs to this aquarium.
        aquarium = AquariumDaoUtils.create("4001615056150", "Cube",
                new Date(1340164800000L), "Dennerle GmbH",
                60f, 60, WaterType.FRESH_WATER.ordinal(), 250f,
                context.getString(R.string.water_type_fresh_cube), context.getString(R.string.filter_type_intern),
                null, 0);
        // Diary entry
        c = Calendar.getInstance();
        c.add(Calendar.WEEK_OF_YEAR, -4);
        DiaryDaoUtils.create(aquarium, context.getString(R.string.diary_entry_fertilisation),
                null, c.getTime());
        c.add(Calendar.WEEK_OF_YEAR, 1);

        // Reset to now again, so this component's date is twenty days ago, independent of the
        // diary date above.
        c = Calendar.getInstance();
        c.add(Calendar.DATE, -20);
        date = c.getTime();
        ComponentDaoUtils.create(aquarium, "4011708202326", new Date(1361912000000L), context.getString(R.string.heater),
                context.getString(R.string.led_night), 5, 24,
                null, null, date, new Date(), context.getString(R.string.film_heater), 88.12f, null, -1);


        // The four fish share one species and family and differ only in the personal name and in
        // the int passed where the first tank passes Gender ordinals.
        name = context.getString(R.string.carinotetraodon_travancoricus);
        final String latinName = "Carinotetraodon travancoricus";
        final String familyName = "Tetraodontidae";
        final String name1_ = "Betti";
        InhabitantRepository.createInhabitant(aquarium, 1, name, latinName, familyName, name1_,
                1, null, null, null, 2f, null, 0);

        final String name2 = "Egon";
        InhabitantRepository.createInhabitant(aquarium, 1, name, latinName, familyName, name2,
                2, null, null, null, 2f, null, 0);

        final String name3 = "Horst";
        InhabitantRepository.createInhabitant(aquarium, 1, name, latinName, familyName, name3,
                2, null, null, null, 2f, null, 0);

        final String name4_ = "Bell";
        InhabitantRepository.createInhabitant(aquarium, 1, name, latinName, familyName, name4_,
                2, null, null, null, 2f, null, 0);

        // Runs last, so the setup preferences are written only after both tanks have been filled
        // without an exception.
        initDemoPreferences();
    }

    /**
     * Writes thirty daily readings for the given aquarium, each with the same note text and fresh
     * random values. Temperature bounds come from a FreshWaterAdvisor, so temperatures stay within
     * that advisor's range; all other values use fixed spans.
     */
    private static void addWaterConditionHistory(Aquarium aquarium) {
        final AlleLixApplication context = AlleLixApplication.Companion.getInstance();
        AbstractAdvisorBase checker = new FreshWaterAdvisor(context);
        String note = "random created by DaoUtilsTest don't trust those values! Lorem ipsum dolor sit amet, consectetur adipiscing" +
                " elit. Integer commodo est molestie metus blandit, ac pharetra risus rutrum. Nunc ipsum ipsum, " +
                "varius a sagittis eu, auctor nec tellus. Ut vulputate quam vitae purus consectetur, et viverra" +
                " ante rhoncus. In non mattis dui. Pellentesque sed leo ut sem condimentum pellentesque.";

        // Starting thirty days back and adding one day after each insert gives dates from now - 30
        // for i = 0 through now - 1 for i = 29.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -30);

        // One random measurement per day for the last 30 days
        for (int i = 0; i < 30; i++) {
            // The int casts truncate, so hardness, TDS and conductance are stored as whole
            // numbers; a draw of 12.73 becomes 12.0.
            float generalHardness = (int) randomFloat(9f, 15f);
            float carbonateHardness = (int) randomFloat(8f, 11f);
            float ph = randomFloat(6.8f, 7.9f);
            float tds = (int) randomFloat(150f, 520f);
            float ammonia = randomFloat(0f, 0.5f);
            float ammonium = randomFloat(0f, 0.5f);
            float nitrite = randomFloat(0f, 0.5f);
            float nitrate = randomFloat(0f, 0.5f);
            float phosphate = randomFloat(0f, 3.5f);
            float iron = randomFloat(0f, 0.1f);
            float calcium = randomFloat(0f, 2f);
            float magnesium = randomFloat(0f, 30f);
            float silica = randomFloat(0f, 80f);
            float co2 = randomFloat(0f, 10f);
            float chloride = randomFloat(0f, 10f);
            float bromide = randomFloat(0f, 4f);
            float density = randomFloat(1f, 1.05f);
            // The advisor bounds are narrowed from double to float, so the temperature span
            // follows whatever the fresh-water advisor defines.
            float temperature = randomFloat((float) (double) checker.getTemperatureMin(), (float) (double) checker.getTemperatureMax());
            float conductance = (int) randomFloat(350f, 750f);
            float flow = randomFloat(10f, 800f);
            float salinity = randomFloat(0f, 0.03f);
            float oxygen = randomFloat(0f, 0.3f);
            float osmosis = randomFloat(5f, 10f);

            // Each value goes to the column it is named for; bromide and osmosis have no column and
            // fill the two that have no value here, potassium and copper, in that order.
            WaterConditionService.insertWaterCondition(aquarium.getId(), note, generalHardness, carbonateHardness, ph, conductance, nitrite, nitrate, ammonia, ammonium, phosphate, iron, silica, bromide, oxygen, co2, calcium, magnesium, salinity, density, temperature, flow, tds, chloride, osmosis, c.getTime());
            // Advanced after the insert, so the first reading gets the start date.
            c.add(Calendar.DATE, 1);
        }
    }

}
