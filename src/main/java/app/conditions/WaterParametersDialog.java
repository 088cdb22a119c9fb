/*
 * Builds an expandable card section that analyses the current aquarium's water reading with an
 * advisor chosen by its water type, then shows the results. The constructor picks a fresh,
 * brackish or salt water advisor. setupInnerViewElements gathers the living names and a water
 * condition on the calling thread, runs the advisor's analyze in an AsyncTask, then binds each
 * parameter row in onPostExecute and hides rows that do not apply to the water type. Range binders
 * show the measured value coloured by the advisor's limit checks, while value binders show the
 * advisor's optimal figure.
 */
package app.conditions;

import android.content.Context;
import android.os.AsyncTask;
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
import com.solvora.allelix.util.dao.type.WaterType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.solvora.allelix.util.advisor.AbstractAdvisorBase;
import com.solvora.allelix.util.advisor.BrackishWaterAdvisor;
import com.solvora.allelix.util.advisor.FreshWaterAdvisor;
import com.solvora.allelix.util.advisor.MetricWaterConditionHandler;
import com.solvora.allelix.util.advisor.SaltWaterAdvisor;
import com.solvora.allelix.util.dao.CoralDaoUtils;
import com.solvora.allelix.util.unithandler.ValueUnitDisplayer;
import it.gmariotti.cardslib.library.internal.CardExpand;
import app.aquarium.service.InhabitantRepository;
import app.aquarium.service.InvertebrateRepository;
import app.aquarium.service.PlantRepository;
import app.aquarium.service.WaterConditionService;

public class WaterParametersDialog extends CardExpand {
    /**
     * Read once per class load and used to stack the status, missing and recommendation entries on
     * separate lines.
     */
    private static final String lineSeparator = System.getProperty("line.separator");
    private final Aquarium aquarium;
    /**
     * The advisor matching the aquarium's water type. It stays null if the stored type matches
     * none of the three ordinals, and every binder and the background task dereference it.
     */
    private AbstractAdvisorBase parameters;
    /**
     * Set only at the end of a successful onPostExecute. A failed analysis leaves it false, so the
     * next setupInnerViewElements call runs the whole analysis again.
     */
    private boolean loaded = false;

    public WaterParametersDialog(Context context) {
        super(context, R.layout.water_parameters_card_item);
        // The aquarium is captured once at construction, so the card keeps describing it even if
        // the application's current aquarium changes later.
        this.aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
        // The stored water type is an int compared with enum ordinals, so this only matches while
        // the WaterType declaration order agrees with the stored values.
        if (aquarium.getWaterType() == WaterType.FRESH_WATER.ordinal()) {
            parameters = new FreshWaterAdvisor(getContext());
        }
        if (aquarium.getWaterType() == WaterType.BRACKISH_WATER.ordinal()) {
            parameters = new BrackishWaterAdvisor(getContext());
        }
        if (aquarium.getWaterType() == WaterType.SALT_WATER.ordinal()) {
            parameters = new SaltWaterAdvisor(getContext());
        }
    }

    /**
     * Appends the separator after every element and then cuts the final one off: {"a","b"} with ",
     * " becomes "a, b, " and then "a, b". HashSet iteration order is unspecified, so the order of
     * entries can vary. The set must be non-empty, since with zero elements the substring end is
     * negative and substring throws.
     */
    private String joinWithSeparator(Set<String> set, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String string : set) {
            sb.append(string + separator);
        }
        return sb.substring(0, sb.length() - separator.length());
    }

    /**
     * Collects names from active inhabitants, plants and invertebrates plus living corals of this
     * aquarium. Because it is a set, a name shared by two creatures, even of different kinds, is
     * passed to the advisor once.
     */
    private HashSet<String> collectLivingNames() {
        HashSet<String> set = new HashSet<>();

        List<Inhabitant> inhabitants = InhabitantRepository.findActiveByAquarium(aquarium.getId());
        for (Inhabitant inhabitant : inhabitants) {
            set.add(inhabitant.getName());
        }

        List<Plant> plants = PlantRepository.findActiveByAquarium(aquarium.getId());
        for (Plant plant : plants) {
            set.add(plant.getName());
        }

        List<Invertebrate> invertebrates = InvertebrateRepository.findActiveByAquarium(aquarium.getId());
        for (Invertebrate invertebrate : invertebrates) {
            set.add(invertebrate.getName());
        }

        List<Coral> corals = CoralDaoUtils.getAllLiving(aquarium.getId());
        for (Coral coral : corals) {
            set.add(coral.getName());
        }

        return set;
    }

    /**
     * Resolves each string resource id with getString. Two ids whose texts are identical collapse
     * into one line because the results go into a set.
     */
    private String joinResourceStrings(Set<Integer> set) {
        Set<String> strings = new HashSet<>();
        for (Integer number : set) {
            strings.add(getContext().getString(number));
        }

        return joinWithSeparator(strings, lineSeparator);
    }

    /**
     * The not-biocompatible warning id is skipped in the loop and replaced by a formatted line
     * listing the incompatible objects. That line is added only when the advisor reports
     * incompatible objects, so the id alone produces no line.
     */
    private String buildStatusText(Set<Integer> set) {
        Set<String> texts = new HashSet<>();

        if (parameters.hasIncompatibleObjects()) {
            String compatibility = joinWithSeparator(parameters.getIncompatibleObjects(), ", ");
            texts.add(String.format(getContext().getString(R.string.advisor_warning_not_biocompatible), compatibility));
        }
        for (Integer id : set) {
            if (id == R.string.advisor_warning_not_biocompatible) {
                continue;
            }
            texts.add(getContext().getString(id));
        }
        return joinWithSeparator(texts, lineSeparator);
    }

    /**
     * All range binders follow this pattern. The local variable named parameters is the advisor's
     * water-condition handler and shadows the advisor field, which is why the limit checks go
     * through this.parameters. A missing reading shows the placeholder; otherwise the value is
     * coloured unacceptable when under the minimum or over the maximum, optimal when the advisor
     * says so, and acceptable in every other case.
     */
    private void bindMassRange(TextView paramView) {
        final MetricWaterConditionHandler parameters = this.parameters.getWaterConditions();
        if (parameters.ca == null) {
            showPlaceholder(paramView);
            return;
        }

        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, parameters.ca.floatValue(), 0));
        if (this.parameters.isCaUnderMin() || this.parameters.isCaOverMax()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_unacceptable));
        } else if (this.parameters.isOptimalCa()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_optimal));
        } else {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_acceptable));
        }
    }

    /**
     * Value binders show the advisor's optimal figure without setting a colour, so the view keeps
     * the colour the layout gives it.
     */
    private void bindMassValue(TextView paramView) {
        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, parameters.getOptimalCa(), 0));
    }

    /**
     * Unlike the other range binders, density is shown without any colour coding, because it has
     * no limit checks here.
     */
    private void bindDensityRange(TextView paramView) {
        final MetricWaterConditionHandler parameters = this.parameters.getWaterConditions();
        if (parameters.density == null) {
            showPlaceholder(paramView);
            return;
        }

        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.DENSITY, parameters.density.floatValue(), 1));
    }

    private void bindDensityValue(TextView paramView) {
        // The value comes from the advisor's optimal density, a fixed value rather than an average
        // like the other value binders.
        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.DENSITY, parameters.getOptimalDensity(), 1));
    }

    /**
     * Same pattern as bindMassRange, using the gh reading and the total-hardness checks.
     */
    private void bindHardnessRange(TextView paramView) {
        final MetricWaterConditionHandler parameters = this.parameters.getWaterConditions();
        if (parameters.gh == null) {
            showPlaceholder(paramView);
            return;
        }

        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.HARDNESS, parameters.gh.floatValue(), 0));
        if (this.parameters.isTotalHardnessUnderMin() || this.parameters.isTotalHardnessOverMax()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_unacceptable));
        } else if (this.parameters.isOptimalTotalHardness()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_optimal));
        } else {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_acceptable));
        }
    }

    private void bindHardnessValue(TextView paramView) {
        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.HARDNESS, parameters.getOptimalTotalHardness(), 0));
    }

    /**
     * Same pattern, using the kh reading and the carbonate-hardness checks.
     */
    private void bindSecondHardnessRange(TextView paramView) {
        final MetricWaterConditionHandler parameters = this.parameters.getWaterConditions();
        if (parameters.kh == null) {
            showPlaceholder(paramView);
            return;
        }

        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.HARDNESS, parameters.kh.floatValue(), 0));
        if (this.parameters.isCarbonateHardnessUnderMin() || this.parameters.isCarbonateHardnessOverMax()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_unacceptable));
        } else if (this.parameters.isOptimalCarbonateHardness()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_optimal));
        } else {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_acceptable));
        }
    }

    private void bindSecondHardnessValue(TextView paramView) {
        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.HARDNESS, parameters.getOptimalCarbonateHardness(), 0));
    }

    /**
     * Same pattern, using the mg reading and its checks.
     */
    private void bindThirdMassRange(TextView paramView) {
        final MetricWaterConditionHandler parameters = this.parameters.getWaterConditions();
        if (parameters.mg == null) {
            showPlaceholder(paramView);
            return;
        }

        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, parameters.mg.floatValue(), 0));
        if (this.parameters.isMgUnderMin() || this.parameters.isMgOverMax()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_unacceptable));
        } else if (this.parameters.isOptimalMg()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_optimal));
        } else {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_acceptable));
        }
    }

    private void bindThirdMassValue(TextView paramView) {
        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, parameters.getOptimalMg(), 0));
    }

    /**
     * Same pattern, using the ph reading and the pH checks.
     */
    private void bindPhRange(TextView paramView) {
        final MetricWaterConditionHandler parameters = this.parameters.getWaterConditions();
        if (parameters.ph == null) {
            showPlaceholder(paramView);
            return;
        }

        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.PH, parameters.ph.floatValue(), 0));
        if (this.parameters.isPhUnderMin() || this.parameters.isPhOverMax()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_unacceptable));
        } else if (this.parameters.isOptimalPh()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_optimal));
        } else {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_acceptable));
        }
    }

    private void bindPhValue(TextView paramView) {
        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.PH, parameters.getOptimalPh(), 0));
    }

    /**
     * Same pattern, using the salinity reading and the salinity checks.
     */
    private void bindSalinityRange(TextView paramView) {
        final MetricWaterConditionHandler parameters = this.parameters.getWaterConditions();
        if (parameters.salinity == null) {
            showPlaceholder(paramView);
            return;
        }

        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.SALINITY, parameters.salinity.floatValue(), 0));
        if (this.parameters.iSalinityUnderMin() || this.parameters.iSalinityOverMax()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_unacceptable));
        } else if (this.parameters.isOptimalSalinity()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_optimal));
        } else {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_acceptable));
        }
    }

    private void bindSalinityValue(TextView paramView) {
        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.SALINITY, parameters.getOptimalSalinity(), 0));
    }

    /**
     * Same pattern, using the temperature reading and the temperature checks; this row is bound
     * for every water type.
     */
    private void bindTemperatureRange(TextView paramView) {
        final MetricWaterConditionHandler parameters = this.parameters.getWaterConditions();
        if (parameters.temperature == null) {
            showPlaceholder(paramView);
            return;
        }

        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.TEMPERATURE, parameters.temperature.floatValue(), 0));
        if (this.parameters.isTemperatureUnderMin() || this.parameters.isTemperatureOverMax()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_unacceptable));
        } else if (this.parameters.isOptimalTemperature()) {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_optimal));
        } else {
            paramView.setTextColor(getContext().getResources().getColor(R.color.value_acceptable));
        }
    }

    private void bindTemperatureValue(TextView paramView) {
        paramView.setText(ValueUnitDisplayer.displayLocal(getContext(), ValueUnitDisplayer.DisplayType.TEMPERATURE, parameters.getOptimalTemperature(), 0));
    }

    /**
     * A missing reading is shown as "--" in the unacceptable colour, so it reads as a problem
     * rather than as an acceptable value.
     */
    private void showPlaceholder(TextView paramView) {
        paramView.setText("--");
        paramView.setTextColor(getContext().getResources().getColor(R.color.value_unacceptable));
    }

    private void showErrorState(View view) {
        // Hide loading indicator.
        view.findViewById(R.id.parameters_progress_container).setVisibility(View.GONE);
        // Show unavailable indicator.
        view.findViewById(R.id.parameters_error).setVisibility(View.VISIBLE);
    }

    private void reportMissing(Set<String> names) {
        for (String name : names) {

        }
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, final View view) {
        // Once a successful analysis has been shown, later calls leave the already-bound views as
        // they are.
        if (loaded) return;

        // The names and the water condition are gathered on the calling thread before the task
        // starts; only analyze runs in the background.
        final HashSet<String> inhabitantNames = collectLivingNames();
        // The fallback is the last element of the aquarium's water conditions, so that list must
        // be non-empty, otherwise get(-1) throws.
        final WaterCondition conditionPrefilled = aquarium.getWaterConditions().get(aquarium.getWaterConditions().size() - 1);
        List<WaterCondition> HashToPrefill = WaterConditionService.buildWaterConditionSeries(aquarium.getId(), 1);
        // The condition from buildWaterConditionSeries is used only when exactly one entry comes
        // back; any other size falls back to the last stored condition.
        final WaterCondition condition = (HashToPrefill.size() == 1) ? HashToPrefill.get(0) : conditionPrefilled;
        // This handler is passed to analyze, and its density and salinity fields later decide
        // whether those rows are shown.
        final MetricWaterConditionHandler waterParameters = new MetricWaterConditionHandler(getContext(), condition);

        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
        // thread, so only the analysis touches the worker and all view changes stay on the main
        // thread.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected Boolean doInBackground(Void... nothings) {
                try {
                    // analyze fills the advisor's state, which onPostExecute then reads for
                    // warnings, unknown objects and recommendations. An IllegalStateException
                    // turns into a false result and the error view.
                    parameters.analyze(inhabitantNames, waterParameters);
                } catch (IllegalStateException e) {
                    reportMissing(parameters.getUnknownObjects());
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // The progress view is hidden before the branch, so it also goes away on failure,
                // when showErrorState shows the error view instead.
                hideLoading();
                if (!success) {
                    showErrorState(view);
                    return;
                }
                // Hide unavailable indicator.
                view.findViewById(R.id.parameters_error).setVisibility(View.GONE);

                // Temperature range.
                TextView paramView = view.findViewById(R.id.param_temperature_range);
                bindTemperatureRange(paramView);

                // Temperature value.
                paramView = view.findViewById(R.id.param_temperature_value);
                bindTemperatureValue(paramView);

                // The ca and mg rows apply only to salt water. For the other types only their
                // label views are hidden and the value views are left unbound.
                if (aquarium.getWaterType() == WaterType.SALT_WATER.ordinal()) {
                    // Mass range.
                    paramView = view.findViewById(R.id.param_mass_range);
                    bindMassRange(paramView);

                    // Mass value.
                    paramView = view.findViewById(R.id.param_mass_value);
                    bindMassValue(paramView);

                    // Third mass range.
                    paramView = view.findViewById(R.id.param_third_mass_range);
                    bindThirdMassRange(paramView);

                    // Third mass value.
                    paramView = view.findViewById(R.id.param_third_mass_value);
                    bindThirdMassValue(paramView);
                }
                else {
                    view.findViewById(R.id.param_mass_range_label).setVisibility(View.GONE);
                    view.findViewById(R.id.param_mass_value_label).setVisibility(View.GONE);
                    view.findViewById(R.id.param_third_mass_range_label).setVisibility(View.GONE);
                    view.findViewById(R.id.param_third_mass_value_label).setVisibility(View.GONE);
                }
                // Hardness rows are the reverse of the mass rows: they are shown for fresh and
                // brackish water and hidden for salt water.
                if (aquarium.getWaterType() != WaterType.SALT_WATER.ordinal()) {
                    // Hardness range.
                    paramView = view.findViewById(R.id.param_hardness_range);
                    bindHardnessRange(paramView);

                    // Hardness value.
                    paramView = view.findViewById(R.id.param_hardness_value);
                    bindHardnessValue(paramView);
                } else {
                    view.findViewById(R.id.param_hardness_value_label).setVisibility(View.GONE);
                    view.findViewById(R.id.param_hardness_range_label).setVisibility(View.GONE);
                }

                // Density and salinity apply to brackish and salt water only, and each pair is
                // hidden when the handler built above has no such reading.
                if (aquarium.getWaterType() == WaterType.BRACKISH_WATER.ordinal() || aquarium.getWaterType() == WaterType.SALT_WATER.ordinal()) {
                    if (waterParameters.density != null) {
                        // Density range.
                        paramView = view.findViewById(R.id.param_density_range);
                        bindDensityRange(paramView);

                        // Density value.
                        paramView = view.findViewById(R.id.param_density_value);
                        bindDensityValue(paramView);
                    } else {
                        view.findViewById(R.id.param_density_range_label).setVisibility(View.GONE);
                        view.findViewById(R.id.param_density_value_label).setVisibility(View.GONE);
                    }

                    if (waterParameters.salinity != null) {
                        // Salinity range.
                        paramView = view.findViewById(R.id.param_salinity_range);
                        bindSalinityRange(paramView);

                        // Salinity value.
                        paramView = view.findViewById(R.id.param_salinity_value);
                        bindSalinityValue(paramView);
                    } else {
                        view.findViewById(R.id.param_salinity_range_label).setVisibility(View.GONE);
                        view.findViewById(R.id.param_salinity_value_label).setVisibility(View.GONE);
                    }
                } else {
                    view.findViewById(R.id.param_density_range_label).setVisibility(View.GONE);
                    view.findViewById(R.id.param_density_value_label).setVisibility(View.GONE);
                    view.findViewById(R.id.param_salinity_range_label).setVisibility(View.GONE);
                    view.findViewById(R.id.param_salinity_value_label).setVisibility(View.GONE);
                }

                // Second hardness range.
                paramView = view.findViewById(R.id.param_second_hardness_range);
                bindSecondHardnessRange(paramView);

                // Second hardness value.
                paramView = view.findViewById(R.id.param_second_hardness_value);
                bindSecondHardnessValue(paramView);

                // pH range.
                paramView = view.findViewById(R.id.param_ph_range);
                bindPhRange(paramView);

                // pH value.
                paramView = view.findViewById(R.id.param_ph_value);
                bindPhValue(paramView);

                // Each optional section is hidden when the advisor reports nothing for it. This
                // also keeps joinWithSeparator away from an empty set for the missing and
                // recommendation lists.
                if (!parameters.hasWarnings()) {
                    view.findViewById(R.id.param_status_container).setVisibility(View.GONE);
                } else {
                    // Status indicator.
                    TextView status = view.findViewById(R.id.param_status);
                    status.setText(buildStatusText(parameters.getWarnings()));
                }

                if (!parameters.hasUnknownObjects()) {
                    view.findViewById(R.id.param_missing_container).setVisibility(View.GONE);
                } else {
                    // Missing indicator.
                    TextView missing = view.findViewById(R.id.param_missing);
                    // Unknown objects are names the advisor could not match, listed one per line.
                    missing.setText(joinWithSeparator(parameters.getUnknownObjects(), lineSeparator));

                    // Report missing names.
                    reportMissing(parameters.getUnknownObjects());
                }

                if (!parameters.hasRecommendations()) {
                    view.findViewById(R.id.param_status2_container).setVisibility(View.GONE);
                } else {
                    // Status 2 indicator.
                    TextView status2 = view.findViewById(R.id.param_status2);
                    status2.setText(joinResourceStrings(parameters.getRecommendations()));
                }

                // Reached only when every row has been bound, so a failed or interrupted run can
                // be retried.
                loaded = true;
            }

            private void hideLoading() {
                view.findViewById(R.id.parameters_progress).setVisibility(View.GONE);
                view.findViewById(R.id.parameters_layout).setVisibility(View.VISIBLE);
            }

            // Shows the progress view and hides the parameter layout until the task finishes and
            // hideLoading reverses both.
            private void showLoading() {
                view.findViewById(R.id.parameters_progress).setVisibility(View.VISIBLE);
                view.findViewById(R.id.parameters_layout).setVisibility(View.GONE);
            }
        }.execute();
    }
}
