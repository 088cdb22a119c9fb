/*
 * Shows water-advisor results for the current aquarium in an expandable card area. The constructor
 * picks an advisor from the aquarium's water type. When the views are bound, the card gathers the
 * names of all living livestock and picks the newest water condition. It then runs the advisor's
 * analysis on a background thread while a progress view is shown. Back on the main thread, it
 * fills a table of current and optimal values, coloured by the advisor's range checks. Rows that
 * do not apply to the water type are hidden, and the warning, unknown-object and recommendation
 * sections appear only when the advisor reports them.
 */
package com.solvora.allelix.card;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.advisor.AbstractAdvisorBase;
import com.solvora.allelix.util.advisor.BrackishWaterAdvisor;
import com.solvora.allelix.util.advisor.FreshWaterAdvisor;
import com.solvora.allelix.util.advisor.MetricWaterConditionHandler;
import com.solvora.allelix.util.advisor.SaltWaterAdvisor;
import com.solvora.allelix.util.dao.CoralDaoUtils;
import com.solvora.allelix.util.dao.InhabitantDaoUtils;
import com.solvora.allelix.util.dao.InvertebrateDaoUtils;
import com.solvora.allelix.util.dao.PlantDaoUtils;
import com.solvora.allelix.util.dao.WaterConditionDaoUtils;
import com.solvora.allelix.util.dao.type.WaterType;
import com.solvora.allelix.util.unithandler.ValueUnitDisplayer;

import it.gmariotti.cardslib.library.internal.CardExpand;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * As a cardslib CardExpand, this class supplies the content of a card's expand area from its inner
 * layout instead of a whole card.
 */
public class AdvisorCard extends CardExpand {

    private static final String TAG = AdvisorCard.class.getSimpleName();

    private static final String COMMA_SEPARATOR = ", ";
    /**
     * Platform line separator, used to put warnings, recommendations and unknown objects one per
     * line in their text views.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Set only after a successful analysis has filled the views, so later binds skip the work; a
     * failed analysis leaves it false and the next bind runs it again.
     */
    private boolean mAnalyzed = false;

    private final Aquarium mAquarium;
    /**
     * Chosen once in the constructor; after analyze() it holds the results that every
     * set...Current and set...Optimal method and the summary sections read.
     */
    private AbstractAdvisorBase mAdvisor;

    public AdvisorCard(Context context) {
        super(context, R.layout.card_inner_content_advisor);

        // The aquarium is captured when the card is built, so the card keeps describing that
        // aquarium even if the application's current aquarium changes later.
        mAquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();

        // Water type is stored as an int and compared with enum ordinals, so reordering the
        // WaterType constants would change which advisor a stored aquarium gets; the three
        // ordinals differ, so at most one branch assigns.
        if (mAquarium.getWaterType() == WaterType.FRESH_WATER.ordinal()) {
            mAdvisor = new FreshWaterAdvisor(getContext());
        }
        if (mAquarium.getWaterType() == WaterType.BRACKISH_WATER.ordinal()) {
            mAdvisor = new BrackishWaterAdvisor(getContext());
        }
        if (mAquarium.getWaterType() == WaterType.SALT_WATER.ordinal()) {
            mAdvisor = new SaltWaterAdvisor(getContext());
        }
    }

    @Override
    public void setupInnerViewElements(final ViewGroup viewGroup, final View view) {

        // The card library can bind the same views again, for example on redraw; this guard keeps
        // a finished table from being rebuilt and the analysis from running twice.
        if (mAnalyzed) {
            return;
        }

        // Names go into a set, so two living plants with the same name, or a fish and a coral
        // sharing a name, reach the advisor as a single entry.
        final HashSet<String> objects = getObjects();
        // Fallback condition: the last element of the aquarium's own list, which assumes that list
        // holds at least one entry.
        final WaterCondition currentWaterCondition =
                mAquarium.getWaterConditions().get(mAquarium.getWaterConditions().size() - 1);
        final List<WaterCondition> lastMeasuredWaterConditions =
                WaterConditionDaoUtils.getLastValues(mAquarium.getId(), 1);
        // The DAO query for the single latest measured condition wins when it returns exactly one
        // row; an empty result falls back to the list entry above.
        final WaterCondition waterCondition = lastMeasuredWaterConditions.size() == 1 ?
                lastMeasuredWaterConditions.get(0) : currentWaterCondition;
        final MetricWaterConditionHandler wc =
                new MetricWaterConditionHandler(getContext(), waterCondition);
        // Final copy so the anonymous AsyncTask can reach the bound view from its callbacks.
        final View cardView = view;

        // onPreExecute and onPostExecute run on the main thread and touch views; only
        // doInBackground runs on the worker, and it touches no views.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                showProgress(cardView);
            }

            private void showProgress(View view) {
                view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                view.findViewById(R.id.main).setVisibility(View.GONE);
            }

            private void hideProgress(View view) {
                view.findViewById(R.id.progress).setVisibility(View.GONE);
                view.findViewById(R.id.main).setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // analyze
                try {
                    // Fills the advisor's state (ranges, flags, warnings, unknown objects) that
                    // onPostExecute reads; this must finish before any set... method is called.
                    mAdvisor.analyze(objects, wc);
                } catch (IllegalStateException e) {
                    // An IllegalStateException from analyze is treated as "nothing to advise on":
                    // the unknown names are passed on and the task reports false instead of
                    // crashing the worker.
                    trackUnrecognizedObjects(mAdvisor.getUnknownObjects());
                    // exit
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                hideProgress(cardView);

                // A false result swaps the table for the no-livestock view and leaves mAnalyzed
                // false.
                if (!result) {
                    showNoLivestockFound(cardView);
                } else {
                    // Both views are set explicitly because the same view may earlier have been
                    // switched to the no-livestock state by a failed run.
                    cardView.findViewById(R.id.no_livestock_found).setVisibility(View.GONE);
                    cardView.findViewById(R.id.avisor_table).setVisibility(View.VISIBLE);

                    TextView temperatureCurrent =
                            (TextView) cardView.findViewById(R.id.temperature_current);
                    setTemperatureCurrent(temperatureCurrent);
                    TextView temperatureOptimal =
                            (TextView) cardView.findViewById(R.id.temperature_optimal);
                    setTemperatureOptimal(temperatureOptimal);

                    // Calcium and magnesium rows exist only for salt water; other types hide each
                    // row together with its divider so no empty line is left.
                    if (mAquarium.getWaterType() == WaterType.SALT_WATER.ordinal()) {
                        TextView caCurrent = (TextView) cardView.findViewById(R.id.ca_current);
                        setCaCurrent(caCurrent);
                        TextView caOptimal = (TextView) cardView.findViewById(R.id.ca_optimal);
                        setCaOptimal(caOptimal);
                        TextView mgCurrent = (TextView) cardView.findViewById(R.id.mg_current);
                        setMgCurrent(mgCurrent);
                        TextView mgOptimal = (TextView) cardView.findViewById(R.id.mg_optimal);
                        setMgOptimal(mgOptimal);
                    } else {
                        cardView.findViewById(R.id.calcium).setVisibility(View.GONE);
                        cardView.findViewById(R.id.calciumDivider).setVisibility(View.GONE);
                        cardView.findViewById(R.id.magnesium).setVisibility(View.GONE);
                        cardView.findViewById(R.id.magnesiumDivider).setVisibility(View.GONE);
                    }

                    // Total hardness is the reverse case: shown for fresh and brackish water,
                    // hidden with its divider for salt water.
                    if (mAquarium.getWaterType() != WaterType.SALT_WATER.ordinal()) {
                        TextView ghCurrent = (TextView) cardView.findViewById(R.id.gh_current);
                        setGhCurrent(ghCurrent);
                        TextView ghOptimal = (TextView) cardView.findViewById(R.id.gh_optimal);
                        setGhOptimal(ghOptimal);
                    } else {
                        cardView.findViewById(R.id.totalHardness).setVisibility(View.GONE);
                        cardView.findViewById(R.id.totalHardnessDivider).setVisibility(View.GONE);
                    }

                    // Density and salinity apply to brackish and salt water. Within those types
                    // each row is hidden on its own when the chosen condition has no such
                    // measurement, so a tank with salinity but no density shows only the salinity
                    // row.
                    if (mAquarium.getWaterType() == WaterType.BRACKISH_WATER.ordinal() ||
                            mAquarium.getWaterType() == WaterType.SALT_WATER.ordinal()) {
                        // The presence check reads the handler built above, while
                        // setDensityCurrent reads the advisor's copy; the same null test appears
                        // in both.
                        if (wc.density != null) {
                            TextView densityCurrent =
                                    (TextView) cardView.findViewById(R.id.density_current);
                            setDensityCurrent(densityCurrent);
                            TextView densityOptimal =
                                    (TextView) cardView.findViewById(R.id.density_optimal);
                            setDensityOptimal(densityOptimal);
                        } else {
                            cardView.findViewById(R.id.density).setVisibility(View.GONE);
                            cardView.findViewById(R.id.densityDivider).setVisibility(View.GONE);
                        }
                        if (wc.salinity != null) {
                            TextView salinityCurrent =
                                    (TextView) cardView.findViewById(R.id.salinity_current);
                            setSalinityCurrent(salinityCurrent);
                            TextView salinityOptimal =
                                    (TextView) cardView.findViewById(R.id.salinity_optimal);
                            setSalinityOptimal(salinityOptimal);
                        } else {
                            cardView.findViewById(R.id.salinity).setVisibility(View.GONE);
                            cardView.findViewById(R.id.salinityDivider).setVisibility(View.GONE);
                        }
                    } else {
                        cardView.findViewById(R.id.density).setVisibility(View.GONE);
                        cardView.findViewById(R.id.densityDivider).setVisibility(View.GONE);
                        cardView.findViewById(R.id.salinity).setVisibility(View.GONE);
                        cardView.findViewById(R.id.salinityDivider).setVisibility(View.GONE);
                    }

                    // Carbonate hardness and pH are shown for every water type, with no type
                    // check.
                    TextView khCurrent = (TextView) cardView.findViewById(R.id.kh_current);
                    setKhCurrent(khCurrent);
                    TextView khOptimal = (TextView) cardView.findViewById(R.id.kh_optimal);
                    setKhOptimal(khOptimal);

                    TextView phCurrent = (TextView) cardView.findViewById(R.id.ph_current);
                    setPhCurrent(phCurrent);
                    TextView phOptimal = (TextView) cardView.findViewById(R.id.ph_optimal);
                    setPhOptimal(phOptimal);

                    // With warnings present, the section shows the texts from getWarnings, which
                    // also adds the formatted incompatible-object warning.
                    if (!mAdvisor.hasWarnings()) {
                        cardView.findViewById(R.id.warning).setVisibility(View.GONE);
                    } else {

                        TextView advisorSummary =
                                (TextView) cardView.findViewById(R.id.warning_summary);
                        advisorSummary.setText(getWarnings(mAdvisor.getWarnings()));
                    }

                    // Unknown objects are listed one per line, and the same set is passed to
                    // trackUnrecognizedObjects as on the failure path.
                    if (!mAdvisor.hasUnknownObjects()) {
                        cardView.findViewById(R.id.summary).setVisibility(View.GONE);
                    } else {
                        TextView advisorSummary =
                                (TextView) cardView.findViewById(R.id.advisor_summary);
                        advisorSummary.setText(
                                buildSeparatedValueList(mAdvisor.getUnknownObjects(), LINE_SEPARATOR)
                        );
                        trackUnrecognizedObjects(mAdvisor.getUnknownObjects());
                    }

                    // Recommendation ids are resolved to strings and joined, one per line, by
                    // getRecommendations.
                    if (!mAdvisor.hasRecommendations()) {
                        cardView.findViewById(R.id.recommendation).setVisibility(View.GONE);
                    } else {
                        TextView recommendationSummary =
                                (TextView) cardView.findViewById(R.id.recommendation_summary);
                        recommendationSummary.
                                setText(getRecommendations(mAdvisor.getRecommendations()));
                    }

                    // Marking success last means any exception thrown while filling the views
                    // leaves the flag false.
                    mAnalyzed = true;
                }
            }
        }.execute();
    }

    /**
     * Collects the names of living inhabitants, plants, invertebrates and corals of the captured
     * aquarium for the advisor. A debug log records the count from each DAO query. Since the
     * result is a set, the order of the four queries does not affect it.
     */
    private HashSet<String> getObjects() {
        final HashSet<String> objects = new HashSet<>();

        // inhabitants
        List<Inhabitant> inhabitants = InhabitantDaoUtils.getAllLiving(mAquarium.getId());
        Log.d(TAG, "found " + inhabitants.size() + " living inhabitant(s)");
        for (Inhabitant inhabitant : inhabitants) {
            objects.add(inhabitant.getName());
        }

        // plants
        List<Plant> plants = PlantDaoUtils.getAllLiving(mAquarium.getId());
        Log.d(TAG, "found " + plants.size() + " living plant(s)");
        for (Plant plant : plants) {
            objects.add(plant.getName());
        }

        // invertebrates
        List<Invertebrate> invertebrates = InvertebrateDaoUtils.getAllLiving(mAquarium.getId());
        Log.d(TAG, "found " + invertebrates.size() + " living invertebrate(s)");
        for (Invertebrate invertebrate : invertebrates) {
            objects.add(invertebrate.getName());
        }

        // corals
        List<Coral> corals = CoralDaoUtils.getAllLiving(mAquarium.getId());
        Log.d(TAG, "found " + corals.size() + " living coral(s)");
        for (Coral coral : corals){
            objects.add(coral.getName());
        }

        return objects;
    }

    /**
     * Hides the advisor table and shows the no-livestock message; hideProgress has already made
     * the main container visible.
     */
    private void showNoLivestockFound(final View view) {
        view.findViewById(R.id.avisor_table).setVisibility(View.GONE);
        view.findViewById(R.id.no_livestock_found).setVisibility(View.VISIBLE);
    }

    /**
     * Appends separator after every value, then cuts one separator's length off the end. For
     * example, {"a", "b"} with ", " becomes "a, b, " and then "a, b". The order follows HashSet
     * iteration, so it is not stable. An empty set would make the end index negative.
     */
    private String buildSeparatedValueList(Set<String> values, String separator) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            builder.append(value + separator);
        }
        return builder.substring(0, builder.length() - separator.length());
    }

    /**
     * Builds the warning text from the static string-resource ids plus, when the advisor found
     * incompatible objects, one dynamic warning that names them comma-separated. Holding the
     * strings in a set drops duplicate texts.
     */
    private String getWarnings(Set<Integer> warningIds) {
        final Set<String> warningsString = new HashSet<>();

        // add dynamic warnings
        if (mAdvisor.hasIncompatibleObjects()) {
            String incompatibleObjects =
                    buildSeparatedValueList(mAdvisor.getIncompatibleObjects(), COMMA_SEPARATOR);
            // The biocompatibility string is used as a format pattern, so it needs one %s-style
            // placeholder for the comma-joined object names.
            warningsString.add(String.format(
                    getContext().getString(R.string.advisor_warning_not_biocompatible),
                    incompatibleObjects));
        }

        // add static warnings
        for (Integer resId : warningIds) {
            // This id is skipped because its text is already added above with the object names
            // filled in; adding the raw resource would show it a second time with the placeholder
            // unfilled.
            if (resId == R.string.advisor_warning_not_biocompatible) {
                continue;
            }
            warningsString.add(getContext().getString(resId));
        }

        return buildSeparatedValueList(warningsString, LINE_SEPARATOR);
    }

    /**
     * Resolves each recommendation resource id in the current context's language; two ids with the
     * same text collapse into one line through the set.
     */
    private String getRecommendations(Set<Integer> recommendationIds) {
        final Set<String> recommendationsString = new HashSet<>();
        for (Integer resId : recommendationIds) {
            recommendationsString.add(getContext().getString(resId));
        }
        return buildSeparatedValueList(recommendationsString, LINE_SEPARATOR);
    }

    /**
     * A missing measurement is shown as "--" in the unacceptable colour, so an absent reading
     * looks like an out-of-range one.
     */
    private void setValueMissing(TextView textView) {
        textView.setText("--");
        textView.setTextColor(getContext().getResources().getColor(R.color.value_unacceptable));
    }

    /**
     * Colouring is in three tiers, checked in order. Below the minimum or above the maximum gives
     * the unacceptable colour. Otherwise, the advisor's optimal check gives the optimal colour.
     * Anything else in range gets the acceptable colour. The Ca, salinity, Mg, GH, KH and pH
     * setters follow the same pattern with their own advisor checks.
     */
    private void setTemperatureCurrent(TextView textView) {
        // Values come from the advisor's water-condition handler, the one it analysed, rather than
        // from the local handler built in setupInnerViewElements.
        MetricWaterConditionHandler value = mAdvisor.getWaterConditions();
        if (value.temperature == null) {
            setValueMissing(textView);
        } else {
            textView.setText(ValueUnitDisplayer.displayLocal(
                    getContext(),
                    ValueUnitDisplayer.DisplayType.TEMPERATURE,
                    value.temperature.floatValue(), 0));
            if (mAdvisor.isTemperatureUnderMin() || mAdvisor.isTemperatureOverMax()) {
                textView.setTextColor(
                        getContext().getResources().getColor(R.color.value_unacceptable));
            } else {
                if (mAdvisor.isOptimalTemperature()) {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_optimal));
                } else {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_acceptable));
                }
            }
        }
    }

    /**
     * Calcium uses the same formatting type as magnesium, so both show in the same local
     * concentration unit.
     */
    private void setCaCurrent(TextView textView) {
        MetricWaterConditionHandler value = mAdvisor.getWaterConditions();
        if (value.ca == null) {
            setValueMissing(textView);
        } else {
            textView.setText(ValueUnitDisplayer.displayLocal(
                    getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION,
                    value.ca.floatValue(), 0));
            if (mAdvisor.isCaUnderMin() || mAdvisor.isCaOverMax()) {
                textView.setTextColor(
                        getContext().getResources().getColor(R.color.value_unacceptable));
            } else {
                if (mAdvisor.isOptimalCa()) {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_optimal));
                } else {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_acceptable));
                }
            }
        }
    }

    /**
     * Density is written without any setTextColor call here, so its text keeps the layout's
     * colour; the advisor's density range is not consulted.
     */
    private void setDensityCurrent(TextView textView) {
        MetricWaterConditionHandler value = mAdvisor.getWaterConditions();
        if (value.density == null) {
            setValueMissing(textView);
        } else {
            textView.setText(ValueUnitDisplayer.displayLocal(
                    getContext(),
                    ValueUnitDisplayer.DisplayType.DENSITY,
                    value.density.floatValue(), 1));
        }
    }

    /**
     * Optimal values come from the advisor and get no colour; they are plain reference figures
     * beside the measured value.
     */
    private void setDensityOptimal(TextView textView) {
        textView.setText(ValueUnitDisplayer.displayLocal(getContext(),
                ValueUnitDisplayer.DisplayType.DENSITY, mAdvisor.getOptimalDensity(), 1));
    }

    /**
     * Same three-tier colouring as temperature, based on the advisor's salinity under-min,
     * over-max and optimal checks.
     */
    private void setSalinityCurrent(TextView textView) {
        MetricWaterConditionHandler value = mAdvisor.getWaterConditions();
        if (value.salinity == null) {
            setValueMissing(textView);
        } else {
            textView.setText(ValueUnitDisplayer.displayLocal(
                    getContext(),
                    ValueUnitDisplayer.DisplayType.SALINITY,
                    value.salinity.floatValue(), 0));
            if (mAdvisor.iSalinityUnderMin() || mAdvisor.iSalinityOverMax()) {
                textView.setTextColor(
                        getContext().getResources().getColor(R.color.value_unacceptable));
            } else {
                if (mAdvisor.isOptimalSalinity()) {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_optimal));
                } else {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_acceptable));
                }
            }
        }
    }

    private void setSalinityOptimal(TextView textView) {
        textView.setText(ValueUnitDisplayer.displayLocal(getContext(),
                ValueUnitDisplayer.DisplayType.SALINITY, mAdvisor.getOptimalSalinity(), 0));
    }

    /**
     * Magnesium follows the calcium pattern and is shown only on salt-water cards.
     */
    private void setMgCurrent(TextView textView) {
        MetricWaterConditionHandler value = mAdvisor.getWaterConditions();
        if (value.mg == null) {
            setValueMissing(textView);
        } else {
            textView.setText(ValueUnitDisplayer.displayLocal(
                    getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION,
                    value.mg.floatValue(), 0));
            if (mAdvisor.isMgUnderMin() || mAdvisor.isMgOverMax()) {
                textView.setTextColor(
                        getContext().getResources().getColor(R.color.value_unacceptable));
            } else {
                if (mAdvisor.isOptimalMg()) {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_optimal));
                } else {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_acceptable));
                }
            }
        }
    }

    /**
     * The optimal temperature uses the same display type as the current value, so both show in the
     * same local unit.
     */
    private void setTemperatureOptimal(TextView textView) {
        textView.setText(ValueUnitDisplayer.displayLocal(getContext(),
                ValueUnitDisplayer.DisplayType.TEMPERATURE, mAdvisor.getOptimalTemperature(), 0));
    }

    private void setCaOptimal(TextView textView) {
        textView.setText(ValueUnitDisplayer.displayLocal(getContext(),
                ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, mAdvisor.getOptimalCa(), 0));
    }

    private void setMgOptimal(TextView textView) {
        textView.setText(ValueUnitDisplayer.displayLocal(getContext(),
                ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, mAdvisor.getOptimalMg(), 0));
    }

    /**
     * Total hardness shares the HARDNESS display type with carbonate hardness, so GH and KH appear
     * in the same unit.
     */
    private void setGhCurrent(TextView textView) {
        MetricWaterConditionHandler value = mAdvisor.getWaterConditions();
        if (value.gh == null) {
            setValueMissing(textView);
        } else {
            textView.setText(ValueUnitDisplayer.displayLocal(
                    getContext(),
                    ValueUnitDisplayer.DisplayType.HARDNESS,
                    value.gh.floatValue(), 0));
            if (mAdvisor.isTotalHardnessUnderMin() || mAdvisor.isTotalHardnessOverMax()) {
                textView.setTextColor(
                        getContext().getResources().getColor(R.color.value_unacceptable));
            } else {
                if (mAdvisor.isOptimalTotalHardness()) {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_optimal));
                } else {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_acceptable));
                }
            }
        }
    }

    private void setGhOptimal(TextView textView) {
        textView.setText(ValueUnitDisplayer.displayLocal(getContext(),
                ValueUnitDisplayer.DisplayType.HARDNESS, mAdvisor.getOptimalTotalHardness(), 0));
    }

    /**
     * Carbonate hardness is filled for every water type, using the advisor's carbonate-hardness
     * range and optimal checks.
     */
    private void setKhCurrent(TextView textView) {
        MetricWaterConditionHandler value = mAdvisor.getWaterConditions();
        if (value.kh == null) {
            setValueMissing(textView);
        } else {
            textView.setText(ValueUnitDisplayer.displayLocal(
                    getContext(),
                    ValueUnitDisplayer.DisplayType.HARDNESS,
                    value.kh.floatValue(), 0));
            if (mAdvisor.isCarbonateHardnessUnderMin() || mAdvisor.isCarbonateHardnessOverMax()) {
                textView.setTextColor(
                        getContext().getResources().getColor(R.color.value_unacceptable));
            } else {
                if (mAdvisor.isOptimalCarbonateHardness()) {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_optimal));
                } else {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_acceptable));
                }
            }
        }
    }


    private void setKhOptimal(TextView textView) {
        textView.setText(ValueUnitDisplayer.displayLocal(getContext(),
                ValueUnitDisplayer.DisplayType.HARDNESS, mAdvisor.getOptimalCarbonateHardness(), 0));
    }

    /**
     * pH uses its own PH display type; colouring follows the advisor's pH range and optimal
     * checks.
     */
    private void setPhCurrent(TextView textView) {
        MetricWaterConditionHandler value = mAdvisor.getWaterConditions();
        if (value.ph == null) {
            setValueMissing(textView);
        } else {
            textView.setText(ValueUnitDisplayer.displayLocal(
                    getContext(),
                    ValueUnitDisplayer.DisplayType.PH,
                    value.ph.floatValue(), 0));
            if (mAdvisor.isPhUnderMin() || mAdvisor.isPhOverMax()) {
                textView.setTextColor(
                        getContext().getResources().getColor(R.color.value_unacceptable));
            } else {
                if (mAdvisor.isOptimalPh()) {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_optimal));
                } else {
                    textView.setTextColor(
                            getContext().getResources().getColor(R.color.value_acceptable));
                }
            }
        }
    }

    private void setPhOptimal(TextView textView) {
        textView.setText(ValueUnitDisplayer.displayLocal(getContext(),
                ValueUnitDisplayer.DisplayType.PH, mAdvisor.getOptimalPh(), 0));
    }

    private void trackUnrecognizedObjects(Set<String> objects) {
        for (String o : objects) {
        }
    }
}
