/*
 * Shows a card that compares two water test records parameter by parameter, listing each newer
 * value with its signed and percentage change from the older one. The constructor stores the list
 * and immediately builds the header, whose title carries the first record's creation date, and
 * attaches an expandable section. When the card's inner view is bound, buildRows walks a fixed
 * sequence of parameters, skips any that is missing from either record, and turns each remaining
 * one into a Condition row that a ListConditionAdapter feeds to the layout's condition list.
 * Calcium, magnesium, salinity and density rows also depend on the water type of the application's
 * current aquarium.
 */
package app.conditions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.DateHelper;
import com.solvora.allelix.util.dao.type.WaterType;
import com.solvora.allelix.widget.Condition;
import com.solvora.allelix.widget.ConditionListLayout;

import com.solvora.allelix.adapter.ListConditionAdapter;
import com.solvora.allelix.util.unithandler.ValueUnitDisplayer;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConditionCompareDialog extends Card {

    /**
     * Raw list of WaterCondition entries. Index 0 is treated as the latest reading, and index 1 as
     * the older one only when exactly two entries are held. Both setup and buildRows read index 0,
     * so an empty list makes them throw IndexOutOfBoundsException.
     */
    private final List conditions;

    public ConditionCompareDialog(Context context, List list) {
        super(context, R.layout.base_two_line_list);
        // Assigned before setup runs, because setup reads the first entry to build the title.
        conditions = list;
        setup();
    }

    /**
     * Returns f1 minus f, built from the absolute gap and the direction. For example, f = 8.0 and
     * f1 = 7.5 give an absolute gap of 0.5, and since f1 is smaller the result is -0.5. Callers
     * pass the older value first and the newer value second.
     */
    private float signedDifference(float f, float f1) {
        float abs = Math.abs(f1 - f);
        return f1 < f ? -abs : abs;
    }

    /**
     * Percent change from f to f1, with zero handled before any division: a start of 0 gives +100
     * for any nonzero end, a nonzero start that ends at 0 gives -100, and 0 to 0 gives 0.
     */
    private float percentChange(float f, float f1) {
        if (f == 0.0f && f1 != 0.0f) return 100.0f;
        if (f != 0.0f && f1 == 0.0f) return -100.0f;
        if (f == 0.0f && f1 == 0.0f) return 0.0f;

        // General case: f = 400 and f1 = 420 give (1.05 - 1) * 100 = 5, while f = 400 and f1 = 380
        // give -5.
        float change = ((f1 / f) - 1) * 100;
        return change;
    }

    private void setup() {
        CardHeader toplist = new CardHeader(getContext());
        // Shows the expand button so that the section added at the end of setup can be opened from
        // the header.
        toplist.setButtonExpandVisible(true);
        // Uses the creation date of the first entry, the same record that buildRows treats as
        // latest.
        Date date = ((WaterCondition) conditions.get(0)).getCreated();
        // The subtitle resource is used as a format string, filled with the short-formatted date
        // as its only argument.
        String title = String.format(getContext().getString(R.string.txt_conditions_compare_subtitle), new Object[]{
                DateHelper.formatShortDate(date)
        });
        toplist.setTitle(title);
        addCardHeader(toplist);
        addCardExpand(new WaterParametersDialog(getContext()));
    }

    @Override
    public void setupInnerViewElements(ViewGroup viewgroup, View view) {
        // The rows are rebuilt from the stored list every time this runs, so they reflect the
        // current aquarium's water type at bind time rather than at construction.
        ConditionListLayout scs_ll = (ConditionListLayout) view.findViewById(R.id.ll_conditions_compare);
        scs_ll.setAdapter(new ListConditionAdapter(getContext(), buildRows()));
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Builds one Condition per parameter that is present in both compared conditions. The result
     * can be empty when no parameter is present in both.
     */
    public ArrayList buildRows() {

        ArrayList itemlist = new ArrayList();
        // The older record defaults to the same object as the newer one. With a single entry,
        // every row therefore compares a value with itself and shows a change of 0 and a percent
        // change of 0.
        WaterCondition water_condition_latest = (WaterCondition) conditions.get(0);
        WaterCondition water_condition_oldest = water_condition_latest;
        // Only a list of exactly two entries sets a separate older record; for any other size both
        // references stay on index 0.
        if(conditions.size()==2) {
            water_condition_oldest = (WaterCondition) conditions.get(conditions.size() - 1);
        }

        // The aquarium's water type is an int compared with enum ordinals, so the stored values
        // depend on the declaration order of WaterType.
        Aquarium current_aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();

        // Calcium, magnesium, salinity and density only apply to salt and brackish water
        if ((current_aquarium.getWaterType() == WaterType.SALT_WATER.ordinal()) || (current_aquarium.getWaterType() == WaterType.BRACKISH_WATER.ordinal())) {

        // Each block below follows one pattern. It runs only when both records hold the parameter,
        // displays the newer value with that parameter's unit type, and passes the older value,
        // then the newer one, to the two change helpers. Values are strings parsed with
        // Float.parseFloat, so a non-numeric value throws NumberFormatException and no list is
        // returned at all.
        if ((water_condition_oldest.getCa() != null) && (water_condition_latest.getCa() != null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getCa());
            // For example, an older Ca of 400 and a newer Ca of 420 give a change of 20 and a
            // change_percent of 5.
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getCa()), Float.parseFloat(water_condition_latest.getCa()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getCa()), Float.parseFloat(water_condition_latest.getCa()));
            // The Condition takes the label resource, the formatted newer value, the signed change
            // and the percent change, in that order.
            Condition chart_marker = new Condition(R.string.txt_conditions_ca, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getMg() != null) && (water_condition_latest.getMg() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getMg());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getMg()), Float.parseFloat(water_condition_latest.getMg()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getMg()), Float.parseFloat(water_condition_latest.getMg()));
            Condition chart_marker = new Condition(R.string.txt_conditions_mg, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getSalinity() != null) && (water_condition_latest.getSalinity() !=null)) {
            // Salinity and density each use their own display type instead of mass concentration.
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.SALINITY, water_condition_latest.getSalinity());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getSalinity()), Float.parseFloat(water_condition_latest.getSalinity()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getSalinity()), Float.parseFloat(water_condition_latest.getSalinity()));
            Condition chart_marker = new Condition(R.string.txt_salt_water_salinity, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getDensity() != null) && (water_condition_latest.getDensity() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.DENSITY, water_condition_latest.getDensity());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getDensity()), Float.parseFloat(water_condition_latest.getDensity()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getDensity()), Float.parseFloat(water_condition_latest.getDensity()));
            Condition chart_marker = new Condition(R.string.txt_conditions_density, s, change, change_percent);
            itemlist.add(chart_marker);
        }

        }




        // From here on, rows are added for every water type. The order of rows in the returned
        // list follows the order of these blocks.
        if ((water_condition_oldest.getTds() != null) && (water_condition_latest.getTds() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getTds());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getTds()), Float.parseFloat(water_condition_latest.getTds()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getTds()), Float.parseFloat(water_condition_latest.getTds()));
            Condition chart_marker = new Condition(R.string.txt_conditions_tds, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getConductance() != null) && (water_condition_latest.getConductance() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.CONDUCTANCE, water_condition_latest.getConductance());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getConductance()), Float.parseFloat(water_condition_latest.getConductance()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getConductance()), Float.parseFloat(water_condition_latest.getConductance()));
            Condition chart_marker = new Condition(R.string.txt_conditions_conductance, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getTemperature() != null) && (water_condition_latest.getTemperature() !=null)) {
            // The temperature value is formatted with the TEMPERATURE display type, while the
            // change figures are computed from the raw stored numbers.
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.TEMPERATURE, water_condition_latest.getTemperature());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getTemperature()), Float.parseFloat(water_condition_latest.getTemperature()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getTemperature()), Float.parseFloat(water_condition_latest.getTemperature()));
            Condition chart_marker = new Condition(R.string.txt_conditions_temperature, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getPh() != null) && (water_condition_latest.getPh() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.PH, water_condition_latest.getPh());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getPh()), Float.parseFloat(water_condition_latest.getPh()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getPh()), Float.parseFloat(water_condition_latest.getPh()));
            Condition chart_marker = new Condition(R.string.txt_conditions_ph, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getGh() != null) && (water_condition_latest.getGh() !=null)) {
            // GH and KH share the HARDNESS display type, so both appear in the same hardness unit.
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.HARDNESS, water_condition_latest.getGh());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getGh()), Float.parseFloat(water_condition_latest.getGh()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getGh()), Float.parseFloat(water_condition_latest.getGh()));
            Condition chart_marker = new Condition(R.string.txt_conditions_gh, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getKh() != null) && (water_condition_latest.getKh() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.HARDNESS, water_condition_latest.getKh());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getKh()), Float.parseFloat(water_condition_latest.getKh()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getKh()), Float.parseFloat(water_condition_latest.getKh()));
            Condition chart_marker = new Condition(R.string.txt_conditions_kh, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getNo3() != null) && (water_condition_latest.getNo3() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getNo3());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getNo3()), Float.parseFloat(water_condition_latest.getNo3()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getNo3()), Float.parseFloat(water_condition_latest.getNo3()));
            Condition chart_marker = new Condition(R.string.txt_conditions_no3, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getNo2() != null) && (water_condition_latest.getNo2() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getNo2());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getNo2()), Float.parseFloat(water_condition_latest.getNo2()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getNo2()), Float.parseFloat(water_condition_latest.getNo2()));
            Condition chart_marker = new Condition(R.string.txt_conditions_no2, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getNh3() != null) && (water_condition_latest.getNh3() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getNh3());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getNh3()), Float.parseFloat(water_condition_latest.getNh3()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getNh3()), Float.parseFloat(water_condition_latest.getNh3()));
            Condition chart_marker = new Condition(R.string.txt_conditions_nh3, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        // NH3 and NH4 are separate fields with separate rows, so either row can appear without the
        // other.
        if ((water_condition_oldest.getNh4() != null) && (water_condition_latest.getNh4() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getNh4());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getNh4()), Float.parseFloat(water_condition_latest.getNh4()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getNh4()), Float.parseFloat(water_condition_latest.getNh4()));
            Condition chart_marker = new Condition(R.string.txt_conditions_nh4, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getPo4() != null) && (water_condition_latest.getPo4() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getPo4());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getPo4()), Float.parseFloat(water_condition_latest.getPo4()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getPo4()), Float.parseFloat(water_condition_latest.getPo4()));
            Condition chart_marker = new Condition(R.string.txt_conditions_po4, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getO() != null) && (water_condition_latest.getO() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getO());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getO()), Float.parseFloat(water_condition_latest.getO()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getO()), Float.parseFloat(water_condition_latest.getO()));
            Condition chart_marker = new Condition(R.string.txt_conditions_o, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getCo2() != null) && (water_condition_latest.getCo2() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getCo2());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getCo2()), Float.parseFloat(water_condition_latest.getCo2()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getCo2()), Float.parseFloat(water_condition_latest.getCo2()));
            Condition chart_marker = new Condition(R.string.txt_conditions_co2, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getFe() != null) && (water_condition_latest.getFe() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getFe());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getFe()), Float.parseFloat(water_condition_latest.getFe()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getFe()), Float.parseFloat(water_condition_latest.getFe()));
            Condition chart_marker = new Condition(R.string.txt_conditions_fe, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getSio2() != null) && (water_condition_latest.getSio2() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getSio2());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getSio2()), Float.parseFloat(water_condition_latest.getSio2()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getSio2()), Float.parseFloat(water_condition_latest.getSio2()));
            Condition chart_marker = new Condition(R.string.txt_conditions_sio2, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getFlow() != null) && (water_condition_latest.getFlow() !=null)) {
            // Flow uses its own FLOW display type rather than a concentration.
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.FLOW, water_condition_latest.getFlow());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getFlow()), Float.parseFloat(water_condition_latest.getFlow()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getFlow()), Float.parseFloat(water_condition_latest.getFlow()));
            Condition chart_marker = new Condition(R.string.txt_conditions_flow, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        if ((water_condition_oldest.getK() != null) && (water_condition_latest.getK() !=null)) {
            String s = ValueUnitDisplayer.display(getContext(), ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, water_condition_latest.getK());
            float change = signedDifference(Float.parseFloat(water_condition_oldest.getK()), Float.parseFloat(water_condition_latest.getK()));
            float change_percent = percentChange(Float.parseFloat(water_condition_oldest.getK()), Float.parseFloat(water_condition_latest.getK()));
            Condition chart_marker = new Condition(R.string.txt_conditions_k, s, change, change_percent);
            itemlist.add(chart_marker);
        }
        // The list may be empty. A new list is built on every call, and nothing is cached between
        // calls.
        return itemlist;
    }
}
