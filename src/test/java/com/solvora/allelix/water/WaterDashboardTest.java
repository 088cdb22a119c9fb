/*
 * Tests the water dashboard in the control centre through the views its card adapter builds.
 * Readings are stored with WaterReadingsTest.reading, and then the dashboard is built and idled.
 * Each test finds a card by the class of its adapter item and checks its content. The checks cover
 * the nitrate chart and its fullscreen copy, the form offered when there are not two readings, the
 * pH change between the last two readings, and the advice opened from the comparison card's expand
 * button. Advice is filled in asynchronously, so those tests wait with waitFor until its views
 * exist and the progress view is hidden.
 */
package com.solvora.allelix.water;

import static com.solvora.allelix.water.WaterReadingsTest.idle;
import static com.solvora.allelix.water.WaterReadingsTest.reading;
import static com.solvora.allelix.water.WaterReadingsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.activity.ChartFullscreenActivity;
import com.solvora.allelix.activity.ControlCenterActivity;
import com.solvora.allelix.activity.WaterConditionsActivity;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.InventoryInhabitant;
import com.solvora.allelix.dao.InventoryWaterCondition;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.dao.type.WaterType;

import org.afree.chart.AFreeChart;
import org.afree.chart.plot.XYPlot;
import org.afree.data.time.TimeSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.conditions.ChartRow;
import app.conditions.ConditionCompareDialog;
import app.conditions.TextCard;
import it.gmariotti.cardslib.library.view.CardView;

/**
 * The dashboard (WaterConditionsFragment in the control centre): charts, the fullscreen chart, the comparison of the
 * last two readings and the water advice in its expand area.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterDashboardTest {

    /**
     * Milliseconds in one day: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private Aquarium aquarium;

    @Before
    public void setUp() {
        aquarium = TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
    }

    private ControlCenterActivity dashboard() {
        // The activity is idled after setup, so the card list has been filled before a test looks
        // for a card.
        ControlCenterActivity activity = Robolectric.buildActivity(ControlCenterActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The view of the dashboard's first card of the given kind, as the card list makes it. */
    private static CardView card(ControlCenterActivity activity, Class<?> kind) {
        // Each call gets a new view from the adapter with no convertView, so clicks act on a view
        // that is not attached to the list; it throws when no item is of the given kind.
        ListView list = activity.findViewById(R.id.cardList);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (kind.isInstance(adapter.getItem(i))) {
                return (CardView) adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " on the dashboard");
    }

    private static TimeSeries series(AFreeChart chart) {
        // The dataset's first series, which holds the plotted readings.
        return ((XYPlot) chart.getPlot()).getDataset().getSeries(0);
    }

    private static AFreeChart chartOf(View chartView) {
        // The chart field is private to the chart view, so it is read reflectively.
        return ReflectionHelpers.getField(chartView, "chart");
    }

    @Test
    public void aParameterWithReadingsHasItsChartWhoseFullscreenShowsTheSameSeries() {
        long now = System.currentTimeMillis();
        // now drops by a day before each reading, so "10" is one day old and "25" two days old; a
        // chart ordered by time therefore gives 25 at index 0 and 10 at index 1.
        for (String no3 : new String[] {"10", "25"}) {
            WaterCondition condition = reading(aquarium, now -= DAY, null, null);
            condition.setNo3(no3);
            TestSupport.app().getDaoSession().getWaterConditionDao().update(condition);
        }
        ControlCenterActivity activity = dashboard();

        CardView chartCard = card(activity, ChartRow.class);
        String title = activity.getString(R.string.nitrate);
        // The card's title is the first child of its first child group.
        assertEquals(title, ((TextView) ((ViewGroup) chartCard.getChildAt(0)).getChildAt(0)).getText());
        TimeSeries onCard = series(chartOf(chartCard.findViewById(R.id.chart)));
        assertEquals(25, onCard.getValue(0), 0);
        assertEquals(10, onCard.getValue(1), 0);

        // Clicking the chart card starts the fullscreen activity, which must show the same title
        // and the same two values.
        chartCard.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ChartFullscreenActivity fullscreen = Robolectric.buildActivity(ChartFullscreenActivity.class, intent).setup().get();
        AFreeChart chart = chartOf(fullscreen.findViewById(R.id.chart_view));
        assertEquals(title, chart.getTitle().getText());
        TimeSeries full = series(chart);
        assertEquals(2, full.getItemCount());
        assertEquals(onCard.getValue(0), full.getValue(0), 0);
        assertEquals(onCard.getValue(1), full.getValue(1), 0);
    }

    @Test
    public void withoutTwoReadingsTheDashboardOffersTheFormForANewOne() {
        // There are no readings at all, so the dashboard shows its text card in place of a
        // comparison.
        ControlCenterActivity activity = dashboard();

        card(activity, TextCard.class).performClick();
        WaterConditionsActivity form = Robolectric.buildActivity(WaterConditionsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(form.findViewById(R.id.ph).isShown());
    }

    @Test
    public void theComparisonShowsTheChangeBetweenTheLastTwoReadings() {
        // Two readings in time order: pH 7.0 first and 7.7 later, both at 24 degrees.
        reading(aquarium, 1_000_000L, "7.0", "24");
        reading(aquarium, 2_000_000L, "7.7", "24");
        ControlCenterActivity activity = dashboard();

        ViewGroup rows = card(activity, ConditionCompareDialog.class).findViewById(R.id.ll_conditions_compare);
        View ph = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The pH row is found by its unit label, not by its position among the rows.
            if (activity.getString(R.string.txt_conditions_ph).contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.unit)).getText())) {
                ph = rows.getChildAt(i);
            }
        }
        // The change is 7.7 − 7.0 = 0.7, formatted with %.1f in the default locale, as the card
        // formats it.
        assertEquals(String.format("%.1f", 0.7f), ((TextView) ph.findViewById(R.id.delta)).getText().toString());
        // Worked example: 0.7 / 7.0 = 0.1, shown as "10%".
        assertEquals("10%", ((TextView) ph.findViewById(R.id.deltaPerc)).getText().toString());
    }

    private void species(String name, String temperatureMin, String temperatureMax) {
        // An inventory range in which only the temperature bounds vary between species; the other
        // values are fixed.
        InventoryWaterCondition range = new InventoryWaterCondition(null, "6", "8", temperatureMin, temperatureMax, "5", "15",
                "3", "10", null, null, null, null);
        TestSupport.app().getDaoSession().getInventoryWaterConditionDao().insert(range);
        TestSupport.app().getDaoSession().getInventoryInhabitantDao()
                .insert(new InventoryInhabitant(null, name, "Characidae", 0, range.getId(), 4, 60));
        // A living inhabitant with the same name is added to the tank after the inventory entry.
        livingInhabitant(name);
    }

    private void livingInhabitant(String name) {
        // A single inhabitant in this test's aquarium with no inventory entry of its own.
        Inhabitant inhabitant = new Inhabitant();
        inhabitant.setAquariumId(aquarium.getId());
        inhabitant.setName(name);
        inhabitant.setQuantity(1);
        TestSupport.app().getDaoSession().getInhabitantDao().insert(inhabitant);
    }

    @Test
    public void theAdviceNamesTheBrokenRangeOfASpeciesAndListsAnUnknownOneAsMissing() throws Exception {
        // The temperature ranges are 20–26 and 22–26, and the latest reading of 30 is above both;
        // the species added only as a living inhabitant has no range and is expected as missing.
        species("Paracheirodon innesi", "20", "26");
        species("Hyphessobrycon herbertaxelrodi", "22", "26");
        livingInhabitant("Pisces ignotus");
        reading(aquarium, 1_000_000L, "7.0", "24");
        WaterCondition latest = reading(aquarium, 2_000_000L, "7.0", "30");
        latest.setGh("8");
        latest.setKh("5");
        TestSupport.app().getDaoSession().getWaterConditionDao().update(latest);
        ControlCenterActivity activity = dashboard();

        CardView compare = card(activity, ConditionCompareDialog.class);
        // The header's expand button opens the advice.
        ((ViewGroup) compare.getChildAt(0)).getChildAt(1).performClick();
        // The advice is filled in asynchronously, so the test waits until the missing view exists
        // and the progress view is gone.
        waitFor(() -> compare.findViewById(R.id.param_missing) != null
                && compare.findViewById(R.id.parameters_progress).getVisibility() == View.GONE);

        assertEquals("Pisces ignotus", ((TextView) compare.findViewById(R.id.param_missing)).getText().toString());
        assertTrue(((TextView) compare.findViewById(R.id.param_status2)).getText().toString()
                .contains(activity.getString(R.string.advisor_recommendation_decrease_temperature)));
    }

    /** A reef with two species and two readings, the last with the given salinity and density, and its advice opened. */
    private CardView saltWaterAdvice(String salinity, String density) throws Exception {
        // Replaces the freshwater aquarium from setUp with a salt-water one that becomes the tank
        // these readings belong to.
        aquarium = TestSupport.readyUserWithAquarium("Reef", WaterType.SALT_WATER.ordinal());
        species("Amphiprion ocellaris", "24", "27");
        species("Zebrasoma flavescens", "24", "28");
        reading(aquarium, 1_000_000L, "8.2", "25");
        WaterCondition latest = reading(aquarium, 2_000_000L, "8.2", "25");
        latest.setKh("8");
        latest.setSalinity(salinity);
        latest.setDensity(density);
        TestSupport.app().getDaoSession().getWaterConditionDao().update(latest);

        // Builds the dashboard, takes its comparison card, expands the advice and waits until the
        // density view exists and the progress view is hidden.
        CardView compare = card(dashboard(), ConditionCompareDialog.class);
        ((ViewGroup) compare.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> compare.findViewById(R.id.param_density_range) != null
                && compare.findViewById(R.id.parameters_progress).getVisibility() == View.GONE);
        return compare;
    }

    @Test
    public void theSaltWaterAdviceShowsDensityInTheUsersUnitAndAsksForMoreSaltBelow35Promille() throws Exception {
        // With default units, a density of 1025 is shown with three decimals and the g/l label,
        // and a salinity of 30, below 35 ‰, asks for more salt.
        CardView compare = saltWaterAdvice("30", "1025");
        Context context = compare.getContext();

        assertEquals(String.format(context.getString(R.string.decimal3_value_formatter), 1025f) + "\u202f"
                + context.getString(R.string.gram_per_litre_unit),
                ((TextView) compare.findViewById(R.id.param_density_range)).getText().toString());
        assertTrue(((TextView) compare.findViewById(R.id.param_status2)).getText().toString()
                .contains(context.getString(R.string.advisor_recommendation_increase_salinity)));
    }

    @Test
    public void theAdviceShowsSalinityAndDensityInTheUnitsChosenInTheSettings() throws Exception {
        // Salinity unit "1" shows 35 as a whole number in psu, and density unit "2" shows 1.025
        // with three decimals as specific gravity.
        AppSettings.putString(TestSupport.app(), "salinity_unit", "1");
        AppSettings.putString(TestSupport.app(), "density_unit", "2");
        CardView compare = saltWaterAdvice("35", "1.025");
        Context context = compare.getContext();

        assertEquals(String.format(context.getString(R.string.integer_value_formatter), 35f) + "\u202f"
                + context.getString(R.string.psu_unit),
                ((TextView) compare.findViewById(R.id.param_salinity_range)).getText().toString());
        assertEquals(String.format(context.getString(R.string.decimal3_value_formatter), 1.025f) + "\u202f"
                + context.getString(R.string.specific_gravity_unit),
                ((TextView) compare.findViewById(R.id.param_density_range)).getText().toString());
    }
}
