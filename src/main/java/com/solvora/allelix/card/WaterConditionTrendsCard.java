/*
 * Builds a list card that shows the newest water measurement of the current aquarium, with each
 * parameter's change against an earlier measurement. The constructor stores the measurement list
 * and immediately builds a header titled with the measurement date, plus an expandable advisor
 * card. When the card library sets up the inner view, setupInnerViewElements calls
 * buildConditionsHelper. That method turns every parameter present in both measurements into a
 * Condition row: a display string of the current value, an absolute change from getDelta and a
 * percentage change from getDeltaPerc. Salt and brackish aquariums get four extra rows ahead of
 * the parameters shared by all water types.
 */
package com.solvora.allelix.card;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.adapter.ListConditionAdapter;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.util.DateConversionUtils;
import com.solvora.allelix.util.dao.type.WaterType;
import com.solvora.allelix.util.unithandler.ValueUnitDisplayer;
import com.solvora.allelix.widget.Condition;
import com.solvora.allelix.widget.ConditionListLayout;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The inner layout is fixed to card_inner_content_water_conditions, so setupInnerViewElements can
 * rely on finding the condition list in it.
 */
public class WaterConditionTrendsCard extends Card {

    /**
     * Index 0 is read as the current measurement. Index 1 is used as the previous one only when
     * the list has exactly two entries. With any other size, the current measurement is compared
     * against itself. The caller's list is kept by reference, so later changes to it show up when
     * the rows are rebuilt.
     */
    private final List<WaterCondition> mWaterConditions;

    /**
     * init runs inside the constructor, so the list must already be non-empty here. Otherwise
     * get(0) in init throws an IndexOutOfBoundsException before the card exists.
     */
    public WaterConditionTrendsCard(Context context, List<WaterCondition> waterConditions) {
        super(context, R.layout.card_inner_content_water_conditions);
        mWaterConditions = waterConditions;
        init();
    }

    /**
     * Only sets up the header and the expand area; the parameter rows are built later, when the
     * view is set up.
     */
    private void init() {
        CardHeader header = new CardHeader(this.getContext());
        header.setButtonExpandVisible(true);
        // The title date always comes from index 0, the same entry buildConditionsHelper shows as
        // current, so the title and the rows describe one measurement.
        Date dateMeasured = mWaterConditions.get(0).getCreated();
        // The string resource serves as the format pattern, and the localized long date fills its
        // placeholder.
        header.setTitle(String.format(getContext().getString(R.string.card_current_water_conditions),
                DateConversionUtils.getLocalLongDate(dateMeasured)));
        addCardHeader(header);
        // The advisor card becomes the content revealed by the header's expand button, which is
        // made visible just above.
        AdvisorCard cardAdvisor = new AdvisorCard(getContext());
        addCardExpand(cardAdvisor);
    }

    /**
     * Called by the card library with the inflated inner view. The rows are recomputed on each
     * call, so they reflect the measurement list and the current aquarium at that moment.
     */
    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        // The cast assumes the view with this id is a ConditionListLayout. A different view type
        // throws ClassCastException, and a missing id gives null, which fails on the log line
        // below.
        ConditionListLayout conditionListLayout = (ConditionListLayout) view.findViewById(R.id.current_water_conditions);
        Log.d(TAG, "ConditionListLayout has " + conditionListLayout.getChildCount() + " childs");
        // The adapter receives a fresh list from buildConditionsHelper and is then handed to the
        // layout, which draws one entry per Condition.
        ListConditionAdapter adapter = new ListConditionAdapter(getContext(), buildConditionsHelper());
        conditionListLayout.setAdapter(adapter);
    }

    /**
     * Row order is fixed: Ca, Mg, salinity and density for salt or brackish water, then TDS,
     * conductance, temperature, pH, GH, KH, NO3, NO2, NH3, NH4, PO4, oxygen, CO2, Fe, SiO2, flow
     * and K. A parameter is skipped unless both measurements have a value for it.
     */
    public ArrayList<Condition> buildConditionsHelper() {

        ArrayList<Condition> conditions = new ArrayList<Condition>();
        WaterCondition currentWaterCondition = mWaterConditions.get(0);
        // Defaulting previous to current makes every change zero when no second measurement is
        // used. For a value of 7.5, getDelta(7.5, 7.5) is 0, and getDeltaPerc gives (1 - 1) * 100
        // = 0. If both values are 0, getDeltaPerc returns 0 directly.
        WaterCondition previousWaterCondition = currentWaterCondition;

        // Only a list of exactly two entries supplies a separate previous measurement. A list of
        // three or more keeps previous equal to current, so every change stays zero.
        if (mWaterConditions.size() == 2) {
            previousWaterCondition = mWaterConditions.get(mWaterConditions.size() - 1);
        }

        // The water type comes from the application-wide current aquarium, not from the
        // measurements. That aquarium must be non-null here.
        AlleLixApplication application = AlleLixApplication.Companion.getInstance();
        Aquarium aquarium = application.getCurrentAquarium();

        // The stored water type is compared with enum ordinals, so it holds the ordinal of a
        // WaterType. Any value other than these two skips the four marine-only rows.
        if (aquarium.getWaterType() == WaterType.SALT_WATER.ordinal() || aquarium.getWaterType() == WaterType.BRACKISH_WATER.ordinal()) {

            //Ca
            if (previousWaterCondition.getCa() != null && currentWaterCondition.getCa() != null) {
                // Every parameter block follows the same rules as this one. The display string
                // uses only the current value, and both stored strings are parsed with
                // Float.parseFloat, which throws NumberFormatException on text that is not a
                // number. Example: previous "400", current "420" gives a change of 20 and a
                // percentage of (420 / 400 - 1) * 100 = 5.
                String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                        ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getCa());
                float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getCa()),
                        Float.parseFloat(currentWaterCondition.getCa()));
                float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getCa()),
                        Float.parseFloat(currentWaterCondition.getCa()));
                Condition ca = new Condition(R.string.ca, displaySelectedValue, diffInValue, diffInPerc);
                conditions.add(ca);
            }

            //Mg
            if (previousWaterCondition.getMg() != null && currentWaterCondition.getMg() != null) {
                String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                        ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getMg());
                float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getMg()), Float.parseFloat
                        (currentWaterCondition.getMg()));
                float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getMg()),
                        Float.parseFloat(currentWaterCondition.getMg()));
                Condition mg = new Condition(R.string.mg, displaySelectedValue, diffInValue, diffInPerc);
                conditions.add(mg);
            }

            //Salinity
            if (previousWaterCondition.getSalinity() != null && currentWaterCondition.getSalinity() != null) {
                // Salinity uses its own display type, so its unit formatting differs from the mass
                // concentration rows above.
                String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                        ValueUnitDisplayer.DisplayType.SALINITY, currentWaterCondition.getSalinity());
                float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getSalinity()),
                        Float.parseFloat(currentWaterCondition.getSalinity()));
                float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getSalinity()),
                        Float.parseFloat(currentWaterCondition.getSalinity()));
                Condition salinity = new Condition(R.string.salinity, displaySelectedValue, diffInValue, diffInPerc);
                conditions.add(salinity);
            }

            //Density
            if (previousWaterCondition.getDensity() != null && currentWaterCondition.getDensity() != null) {
                // Density rows are built only for salt and brackish water, like the three rows
                // before it.
                String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                        ValueUnitDisplayer.DisplayType.DENSITY, currentWaterCondition.getDensity());
                float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getDensity()),
                        Float.parseFloat(currentWaterCondition.getDensity()));
                float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getDensity()),
                        Float.parseFloat(currentWaterCondition.getDensity()));
                Condition density = new Condition(R.string.density, displaySelectedValue, diffInValue,
                        diffInPerc);
                conditions.add(density);
            }

        }

        //TDS
        if (previousWaterCondition.getTds() != null && currentWaterCondition.getTds() != null) {
            // From here on, rows are built for every water type, and they follow any marine rows
            // already in the list.
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getTds());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getTds()),
                    Float.parseFloat(currentWaterCondition.getTds()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getTds()),
                    Float.parseFloat(currentWaterCondition.getTds()));
            Condition tds = new Condition(R.string.tds, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(tds);
        }

        //Conductance
        if (previousWaterCondition.getConductance() != null && currentWaterCondition.getConductance() != null) {
            // Conductance gets the cv label resource, and its unit is chosen through the
            // CONDUCTANCE display type.
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.CONDUCTANCE, currentWaterCondition.getConductance());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getConductance()),
                    Float.parseFloat(currentWaterCondition.getConductance()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getConductance()),
                    Float.parseFloat(currentWaterCondition.getConductance()));
            Condition conductivity = new Condition(R.string.cv, displaySelectedValue, diffInValue,
                    diffInPerc);
            conditions.add(conductivity);
        }

        //Temperature
        if (previousWaterCondition.getTemperature() != null && currentWaterCondition.getTemperature() != null) {
            // Example of a drop: previous "25", current "24" gives a change of -1 and a percentage
            // of (24 / 25 - 1) * 100 = -4.
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.TEMPERATURE, currentWaterCondition.getTemperature());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getTemperature()),
                    Float.parseFloat(currentWaterCondition.getTemperature()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getTemperature()),
                    Float.parseFloat(currentWaterCondition.getTemperature()));
            Condition temperature = new Condition(R.string.temperature, displaySelectedValue,
                    diffInValue, diffInPerc);
            conditions.add(temperature);
        }

        //pH
        if (previousWaterCondition.getPh() != null && currentWaterCondition.getPh() != null) {
            // pH has its own display type, while its change is computed the same way as for the
            // other parameters.
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.PH, currentWaterCondition.getPh());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getPh()),
                    Float.parseFloat(currentWaterCondition.getPh()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getPh()),
                    Float.parseFloat(currentWaterCondition.getPh()));
            Condition ph = new Condition(R.string.ph, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(ph);
        }

        //GH
        if (previousWaterCondition.getGh() != null && currentWaterCondition.getGh() != null) {
            // GH and the KH row below share the HARDNESS display type, so both follow the same
            // hardness unit choice.
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.HARDNESS, currentWaterCondition.getGh());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getGh()),
                    Float.parseFloat(currentWaterCondition.getGh()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getGh()),
                    Float.parseFloat(currentWaterCondition.getGh()));
            Condition gh = new Condition(R.string.gh, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(gh);
        }

        //KH
        if (previousWaterCondition.getKh() != null && currentWaterCondition.getKh() != null) {
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.HARDNESS, currentWaterCondition.getKh());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getKh()),
                    Float.parseFloat(currentWaterCondition.getKh()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getKh()),
                    Float.parseFloat(currentWaterCondition.getKh()));
            Condition kh = new Condition(R.string.kh, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(kh);
        }

        //NO3
        if (previousWaterCondition.getNo3() != null && currentWaterCondition.getNo3() != null) {
            // NO3, and the nitrogen, phosphate, oxygen, CO2, Fe, SiO2 and K rows after it, all use
            // the MASS_CONCENTRATION display type.
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getNo3());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getNo3()),
                    Float.parseFloat(currentWaterCondition.getNo3()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getNo3()),
                    Float.parseFloat(currentWaterCondition.getNo3()));
            Condition no3 = new Condition(R.string.no3, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(no3);
        }

        //NO2
        if (previousWaterCondition.getNo2() != null && currentWaterCondition.getNo2() != null) {
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getNo2());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getNo2()),
                    Float.parseFloat(currentWaterCondition.getNo2()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getNo2()),
                    Float.parseFloat(currentWaterCondition.getNo2()));
            Condition no2 = new Condition(R.string.no2, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(no2);
        }

        //NH3
        if (previousWaterCondition.getNh3() != null && currentWaterCondition.getNh3() != null) {
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getNh3());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getNh3()),
                    Float.parseFloat(currentWaterCondition.getNh3()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getNh3()),
                    Float.parseFloat(currentWaterCondition.getNh3()));
            Condition nh3 = new Condition(R.string.nh3, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(nh3);
        }

        //NH4
        if (previousWaterCondition.getNh4() != null && currentWaterCondition.getNh4() != null) {
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getNh4());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getNh4()),
                    Float.parseFloat(currentWaterCondition.getNh4()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getNh4()),
                    Float.parseFloat(currentWaterCondition.getNh4()));
            Condition nh4 = new Condition(R.string.nh4, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(nh4);
        }

        //PO4
        if (previousWaterCondition.getPo4() != null && currentWaterCondition.getPo4() != null) {
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getPo4());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getPo4()),
                    Float.parseFloat(currentWaterCondition.getPo4()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getPo4()),
                    Float.parseFloat(currentWaterCondition.getPo4()));
            Condition po4 = new Condition(R.string.po4, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(po4);
        }

        //O
        if (previousWaterCondition.getO() != null && currentWaterCondition.getO() != null) {
            // The oxygen value is read through getO and shown under the oxygen label.
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getO());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getO()),
                    Float.parseFloat(currentWaterCondition.getO()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getO()),
                    Float.parseFloat(currentWaterCondition.getO()));
            Condition oxygen = new Condition(R.string.oxygen, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(oxygen);
        }

        //CO2
        if (previousWaterCondition.getCo2() != null && currentWaterCondition.getCo2() != null) {
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getCo2());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getCo2()),
                    Float.parseFloat(currentWaterCondition.getCo2()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getCo2()),
                    Float.parseFloat(currentWaterCondition.getCo2()));
            Condition co2 = new Condition(R.string.co2, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(co2);
        }

        //FE
        if (previousWaterCondition.getFe() != null && currentWaterCondition.getFe() != null) {
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getFe());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getFe()),
                    Float.parseFloat(currentWaterCondition.getFe()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getFe()),
                    Float.parseFloat(currentWaterCondition.getFe()));
            Condition fe = new Condition(R.string.fe, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(fe);
        }

        //SIO2
        if (previousWaterCondition.getSio2() != null && currentWaterCondition.getSio2() != null) {
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getSio2());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getSio2()),
                    Float.parseFloat(currentWaterCondition.getSio2()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getSio2()),
                    Float.parseFloat(currentWaterCondition.getSio2()));
            Condition sio2 = new Condition(R.string.sio2, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(sio2);
        }

        //Flow
        if (previousWaterCondition.getFlow() != null && currentWaterCondition.getFlow() != null) {
            // Flow uses its own FLOW display type, apart from the concentration rows around it.
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.FLOW, currentWaterCondition.getFlow());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getFlow()),
                    Float.parseFloat(currentWaterCondition.getFlow()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getFlow()),
                    Float.parseFloat(currentWaterCondition.getFlow()));
            Condition flow = new Condition(R.string.flow, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(flow);
        }

        //K
        if (previousWaterCondition.getK() != null && currentWaterCondition.getK() != null) {
            // K is the last row, so it appears at the bottom of the list.
            String displaySelectedValue = ValueUnitDisplayer.display(getContext(),
                    ValueUnitDisplayer.DisplayType.MASS_CONCENTRATION, currentWaterCondition.getK());
            float diffInValue = getDelta(Float.parseFloat(previousWaterCondition.getK()),
                    Float.parseFloat(currentWaterCondition.getK()));
            float diffInPerc = getDeltaPerc(Float.parseFloat(previousWaterCondition.getK()),
                    Float.parseFloat(currentWaterCondition.getK()));
            Condition k = new Condition(R.string.k, displaySelectedValue, diffInValue, diffInPerc);
            conditions.add(k);
        }

        // The list may be empty when no parameter has values in both measurements. The adapter
        // then receives no rows.
        return conditions;
    }

    /**
     * Returns the signed change current minus previous, with the sign set from a comparison rather
     * than from the subtraction. Example: previous 7.2, current 6.8 gives difference 0.4, and
     * because current is smaller, the result is about -0.4 in float arithmetic.
     */
    private float getDelta(float previous, float current) {
        float difference = Math.abs(current - previous);
        return current < previous ? -difference : difference;
    }

    /**
     * Zero inputs are handled first so the ratio below never divides by zero. A move from 0 to any
     * nonzero value reports 100, a move from nonzero to 0 reports -100, and 0 to 0 reports 0.
     */
    private float getDeltaPerc(float previousFloat, float currentFloat) {
        if (previousFloat == 0 && currentFloat != 0) {
            return 100.0f;
        } else if (previousFloat != 0 && currentFloat == 0) {
            return -100.0f;
        } else if (previousFloat == 0 && currentFloat == 0) {
            return 0.0f;
        }

        // Percentage as a ratio to the previous value. Example: previous 20, current 25 gives
        // (1.25 - 1) * 100 = 25. Because the result follows the ratio, two negative inputs such as
        // -2 to -3 give (1.5 - 1) * 100 = 50.
        float percent = ((currentFloat / previousFloat) - 1.0f) * 100.0f;
        // Only this ratio path is logged; the three zero cases return before reaching this line.
        Log.d(TAG, "current=" + currentFloat + ", previous=" + previousFloat + ", change in percent=" + percent);
        return percent;
    }

    /**
     * Reports a constant view type of 1 to the card library, so every instance of this card shares
     * the same type.
     */
    @Override
    public int getType() {
        return 1;
    }

}
