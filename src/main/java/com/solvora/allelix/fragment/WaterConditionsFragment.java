/*
 * Builds a dashboard for the current aquarium as a card list, rebuilt each time the fragment
 * starts. onStart gathers a news card, a readings card, task cards and chart cards into one list,
 * in that order. It then hands the list to a CardArrayAdapter on the list view bound in
 * onCreateView. Whether task cards appear depends on a layout attribute read in onInflate.
 * Selecting a chart or task card opens ChartFullscreenActivity or TaskActivity. With fewer than
 * two readings, the readings card instead opens WaterConditionsActivity in add mode.
 */
package com.solvora.allelix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.activity.ChartFullscreenActivity;
import com.solvora.allelix.activity.TaskActivity;
import com.solvora.allelix.activity.WaterConditionsActivity;
import com.solvora.allelix.dao.LatestNews;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.util.DateHelper;
import com.solvora.allelix.util.WaterConditionCharts;
import com.solvora.allelix.util.crouton.InfoCrouton;
import com.solvora.allelix.util.dao.type.WaterType;

import app.conditions.ChartRow;
import app.conditions.ConditionCompareDialog;
import app.conditions.NewsRow;
import app.conditions.TaskRow;
import app.conditions.TextCard;
import app.aquarium.service.LatestNewsRepository;
import app.aquarium.service.TaskService;
import app.aquarium.service.WaterConditionService;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment showing current aquarium water conditions.
 */
public class WaterConditionsFragment extends BaseAquariumFragment {

    /**
     * Stays false unless onInflate reads it from the layout attributes; there, an absent attribute
     * yields true.
     */
    private boolean showTasks;
    /**
     * Bound in onCreateView and filled in onStart, which therefore depends on the view already
     * existing.
     */
    private CardListView cardList;

    /**
     * Appends charts from the last 30 days to the card list.
     *
     * @param aquariumId id of current aquarium
     * @param cards      list to append charts to
     */
    private void addChartCards(final long aquariumId, ArrayList cards) {
        // The window runs from 30 days before now up to now, for example 15 May back to 15 April,
        // with Calendar handling month and year borders. The listener captures the same from and
        // to, so the fullscreen chart shows the same window as the card.
        final Calendar cal = Calendar.getInstance();
        final Date to = cal.getTime();
        cal.add(Calendar.DAY_OF_MONTH, -30);
        final Date from = cal.getTime();
        List waterConditions = WaterConditionService.listWaterConditionsBetween(aquariumId, from, to);
        // One listener serves every chart. The integer each ChartRow is built with comes back as
        // chartType and is passed on as the chart_type extra.
        ChartRow.ChartSelectListener chartSelectListener = new ChartRow.ChartSelectListener() {

            @Override
            public void onSelected(int chartType) {
                Intent intent = new Intent(getActivity(), ChartFullscreenActivity.class);
                intent.putExtra(ChartFullscreenActivity.aquariumIdExtra, aquariumId);
                intent.putExtra("from", from);
                intent.putExtra("to", to);
                intent.putExtra("chart_type", chartType);
                startActivity(intent);
            }
        };
        // Water type is stored as an enum ordinal, so this comparison depends on the order of
        // WaterType's constants. Only salt water adds the calcium, magnesium, salinity and density
        // charts, and they come before the common ones.
        if (AlleLixApplication.Companion.getInstance().getCurrentAquarium().getWaterType() == WaterType.SALT_WATER.ordinal()) {
            ArrayList calciumSeries = WaterConditionCharts.calciumSeries(waterConditions);
            // A chart is added only when its series has at least two entries, so a parameter
            // measured once in the window gets no card.
            if (calciumSeries.size() >= 2) {
                cards.add(new ChartRow(getActivity(), WaterConditionCharts.createCalciumChart(getActivity(), calciumSeries), 15, chartSelectListener));
            }

            ArrayList magnesiumSeries = WaterConditionCharts.magnesiumSeries(waterConditions);
            if (magnesiumSeries.size() >= 2) {
                cards.add(new ChartRow(getActivity(), WaterConditionCharts.createMagnesiumChart(getActivity(), magnesiumSeries), 17, chartSelectListener));
            }

            ArrayList salinitySeries = WaterConditionCharts.salinitySeries(waterConditions);
            if (salinitySeries.size() >= 2) {
                cards.add(new ChartRow(getActivity(), WaterConditionCharts.createSalinityChart(getActivity(), salinitySeries), 16, chartSelectListener));
            }

            ArrayList densitySeries = WaterConditionCharts.densitySeries(waterConditions);
            if (densitySeries.size() >= 2) {
                cards.add(new ChartRow(getActivity(), WaterConditionCharts.createDensityChart(getActivity(), densitySeries), 19, chartSelectListener));
            }
        }

        // Charts from here on are added for every water type, in the order written, which is also
        // their order in the list.
        ArrayList tdsSeries = WaterConditionCharts.tdsSeries(waterConditions);
        if (tdsSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createTdsChart(getActivity(), tdsSeries), 18, chartSelectListener));
        }

        ArrayList phSeries = WaterConditionCharts.phSeries(waterConditions);
        if (phSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createPhChart(getActivity(), phSeries), 0, chartSelectListener));
        }

        ArrayList generalHardnessSeries = WaterConditionCharts.generalHardnessSeries(waterConditions);
        if (generalHardnessSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createGeneralHardnessChart(getActivity(), generalHardnessSeries), 1, chartSelectListener));
        }

        ArrayList carbonateHardnessSeries = WaterConditionCharts.carbonateHardnessSeries(waterConditions);
        if (carbonateHardnessSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createCarbonateHardnessChart(getActivity(), carbonateHardnessSeries), 2, chartSelectListener));
        }

        ArrayList nitriteSeries = WaterConditionCharts.nitriteSeries(waterConditions);
        if (nitriteSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createNitriteChart(getActivity(), nitriteSeries), 3, chartSelectListener));
        }

        ArrayList nitrateSeries = WaterConditionCharts.nitrateSeries(waterConditions);
        if (nitrateSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createNitrateChart(getActivity(), nitrateSeries), 4, chartSelectListener));
        }

        ArrayList ammoniaSeries = WaterConditionCharts.ammoniaSeries(waterConditions);
        if (ammoniaSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createAmmoniaChart(getActivity(), ammoniaSeries), 5, chartSelectListener));
        }

        ArrayList ammoniumSeries = WaterConditionCharts.ammoniumSeries(waterConditions);
        if (ammoniumSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createAmmoniumChart(getActivity(), ammoniumSeries), 6, chartSelectListener));
        }

        ArrayList phosphateSeries = WaterConditionCharts.phosphateSeries(waterConditions);
        if (phosphateSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createPhosphateChart(getActivity(), phosphateSeries), 7, chartSelectListener));
        }

        ArrayList oxygenSeries = WaterConditionCharts.oxygenSeries(waterConditions);
        if (oxygenSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createOxygenChart(getActivity(), oxygenSeries), 8, chartSelectListener));
        }

        ArrayList carbonDioxideSeries = WaterConditionCharts.carbonDioxideSeries(waterConditions);
        if (carbonDioxideSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createCarbonDioxideChart(getActivity(), carbonDioxideSeries), 9, chartSelectListener));
        }

        ArrayList temperatureSeries = WaterConditionCharts.temperatureSeries(waterConditions);
        if (temperatureSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createTemperatureChart(getActivity(), temperatureSeries), 10, chartSelectListener));
        }

        ArrayList ironSeries = WaterConditionCharts.ironSeries(waterConditions);
        if (ironSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createIronChart(getActivity(), ironSeries), 11, chartSelectListener));
        }

        ArrayList silicaSeries = WaterConditionCharts.silicaSeries(waterConditions);
        if (silicaSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createSilicaChart(getActivity(), silicaSeries), 12, chartSelectListener));
        }

        ArrayList conductanceSeries = WaterConditionCharts.conductanceSeries(waterConditions);
        if (conductanceSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createConductanceChart(getActivity(), conductanceSeries), 13, chartSelectListener));
        }

        ArrayList flowSeries = WaterConditionCharts.flowSeries(waterConditions);
        if (flowSeries.size() >= 2) {
            cards.add(new ChartRow(getActivity(), WaterConditionCharts.createFlowChart(getActivity(), flowSeries), 14, chartSelectListener));
        }
    }

    /**
     * Appends the latest news card if it has not been dismissed.
     *
     * @param cards list to append news card to
     */
    private void addNewsCard(ArrayList cards) {
        // Only the current news item is considered, and it is skipped once dismissed; dismissal is
        // looked up by its message id.
        final LatestNews news = LatestNewsRepository.findCurrentNews();
        if (news != null && !NewsRow.isDismissed(getActivity(), news.getMessageId())) {
            cards.add(new NewsRow(getActivity(), news));
        }
    }

    /**
     * Appends a card for each task of the current aquarium, stopping at the
     * first task with a positive day difference.
     *
     * @param cards list to append task cards to
     */
    private void addTaskCards(ArrayList cards) {
        // With showTasks false no task cards are added, and the other cards are unaffected.
        if (showTasks) {
            List<Task> tasks = TaskService.listTasksForAquarium(AlleLixApplication.Companion.getInstance().getCurrentAquarium().getId());
            for (Task task : tasks) {
                // The loop stops, rather than skipping, at the first task whose day difference is
                // positive, so later tasks are never checked. For example, differences -2, 0, 3,
                // -1 give cards for the first two only.
                if (DateHelper.getDayDifference(task.getDue()) > 0) {
                    break;
                }
                // Every task card uses the same orange color, and selecting one opens TaskActivity
                // with that task's id.
                cards.add(new TaskRow(getActivity(), task, R.color.material_orange_800,
                        new TaskRow.TaskSelectListener() {
                            @Override
                            public void onSelected(Task t) {
                                Intent intent = new Intent(getActivity(), TaskActivity.class);
                                intent.putExtra("task_id", t.getId());
                                startActivity(intent);
                            }
                        }));
            }
        }
    }

    /**
     * Appends a comparison card if at least two water conditions exist, else a
     * card that opens the form to add water conditions.
     *
     * @param aquariumId id of current aquarium
     * @param cards      list to append dialog or card to
     */
    private void addReadingsCard(final long aquariumId, ArrayList cards) {
        // Two or more entries get a comparison card. Fewer get a text card whose click opens
        // WaterConditionsActivity with view_add set to true.
        List waterConditions = WaterConditionService.buildWaterConditionSeries(aquariumId, 2);
        if (waterConditions.size() >= 2) {
            cards.add(new ConditionCompareDialog(getActivity(), waterConditions));
        } else {
            cards.add(new TextCard(getActivity(), getString(R.string.no_water_condition_actions_available), new Card.OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    Intent intent = new Intent(getActivity(), WaterConditionsActivity.class);
                    intent.putExtra("view_add", true);
                    startActivity(intent);
                }
            }));
        }
    }

    /**
     * Nothing to handle here: this class never opens the image picker, so the inherited callback
     * is left empty.
     */
    @Override
    void onActivityResultData(Intent data) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The info message is shown each time the host activity is created.
        InfoCrouton.makeText(getActivity(), getString(R.string.ummagnet_water_infos));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.water_conditions_fragment, container, false);
        cardList = (CardListView) ui.findViewById(R.id.cardList);
        return ui;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet set, Bundle saved) {
        super.onInflate(activity, set, saved);
        // Index 0 is showTasks, the only attribute of the WaterConditionsFragment styleable. The
        // TypedArray must be recycled after reading.
        TypedArray styledAttributes = activity.obtainStyledAttributes(set, R.styleable.WaterConditionsFragment);
        // The default of true means a layout that omits the attribute shows tasks.
        showTasks = styledAttributes.getBoolean(0, true);
        styledAttributes.recycle();
    }

    /**
     * Populate the card list.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The id is read once and shared by the readings and chart cards, while addTaskCards looks
        // up the current aquarium itself.
        final long aquariumId = AlleLixApplication.Companion.getInstance().getCurrentAquarium().getId();
        // The list is rebuilt on every start, so data changed in the activities opened from the
        // cards shows up when the user returns. Card order follows the call order below.
        ArrayList cards = new ArrayList<>();
        addNewsCard(cards);
        addReadingsCard(aquariumId, cards);
        addTaskCards(cards);
        addChartCards(aquariumId, cards);
        // A new adapter replaces the previous one on every start instead of being updated.
        CardArrayAdapter adapter = new CardArrayAdapter(getActivity(), cards);
        adapter.setInnerViewTypeCount(4);
        cardList.setAdapter(adapter);
    }
}
