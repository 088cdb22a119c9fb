/*
 * Shows a form for one water measurement of the current aquarium, either blank for a new entry or
 * filled from a stored WaterCondition when an id was passed through newInstance. onCreateView
 * binds the fields, shows the previous measurement as hints, loads the stored record if there is
 * one, and hides rows that the aquarium's water type does not use. A shared focus listener and the
 * save path both run updateDerivedValues, which fills empty fields computed from other fields. The
 * fetch menu item pulls readings from the Seneye service through two chained asynchronous calls.
 * The add item validates the form and writes it through BaseDaoUtils.
 */
package com.solvora.allelix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.activity.SettingsActivity;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.WaterCondition;
import com.solvora.allelix.dao.WaterConditionDao;
import com.solvora.allelix.util.FormFieldHelper;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.WaterCalculations;
import com.solvora.allelix.util.crouton.InfoCrouton;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.type.WaterType;
import com.solvora.allelix.util.seneye.SeneyeConnector;
import com.solvora.allelix.util.seneye.SeneyeService;
import com.solvora.allelix.util.seneye.model.Device;
import com.solvora.allelix.util.seneye.model.Exps;
import com.solvora.allelix.util.unithandler.Hardness;
import com.solvora.allelix.util.unithandler.MassConcentration;
import com.solvora.allelix.util.unithandler.Temperature;
import com.solvora.allelix.widget.DatePicker;

import app.aquarium.service.WaterConditionService;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Depends on the application having a current aquarium, since creating the view, loading hints,
 * hiding rows and saving a new record all read it.
 */
public class WaterConditionFragment extends BaseAquariumFragment {

    public static final int NO_INDEX = 0;
    /**
     * Set only in populateFields, so it stays null for a new measurement.
     */
    private WaterConditionDao conditionDao;
    /**
     * The record being edited, loaded in populateFields; when it is null, saveCondition builds a
     * new record instead of updating this one.
     */
    private WaterCondition condition;

    private EditText generalHardnessField;
    private EditText carbonateHardnessField;
    private EditText phField;
    private EditText no2Field;
    private EditText no3Field;
    private EditText nh3Field;
    private EditText nh4Field;
    private EditText po4Field;
    private EditText oxygenField;
    private EditText co2Field;
    private EditText temperatureField;
    private EditText ironField;
    private EditText silicateField;
    private EditText potassiumField;
    private EditText conductanceField;
    private EditText flowField;
    private EditText tdsField;
    private EditText chlorideField;
    private EditText copperField;
    private EditText calciumField;
    private EditText salinityField;
    private EditText densityField;
    private EditText magnesiumField;
    private EditText noteField;
    /**
     * Holds the last result of the ammonia calculation and is assigned only in
     * updateDerivedValues.
     */
    private MassConcentration ammoniaConverter;
    private DatePicker datePicker;

    /**
     * It fires on both gaining and losing focus, so moving from pH to temperature runs the
     * derivations twice. Each derived field is written only while it is empty, so the second run
     * changes nothing.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocused) {
            updateDerivedValues();
        }
    };

    /**
     * The id goes under the same key that getConditionId reads. A fragment built without this
     * factory has no arguments and so starts as a new measurement.
     */
    public static WaterConditionFragment newInstance(long conditionId) {
        WaterConditionFragment fragment = new WaterConditionFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("water_condition_id", conditionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the fetch and add_measurement items that onOptionsItemSelected handles.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.measurements, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_water_condition, parent, false);

        // KH, pH, NH4, temperature, conductance and TDS get focusListener because they are the
        // inputs of updateDerivedValues; focus changes on the other fields do not trigger it.
        generalHardnessField = (EditText) view.findViewById(R.id.generalHardness);
        carbonateHardnessField = (EditText) view.findViewById(R.id.carbonateHardness);
        carbonateHardnessField.setOnFocusChangeListener(focusListener);
        phField = (EditText) view.findViewById(R.id.ph);
        phField.setOnFocusChangeListener(focusListener);
        no2Field = (EditText) view.findViewById(R.id.no2);
        no3Field = (EditText) view.findViewById(R.id.no3);
        nh3Field = (EditText) view.findViewById(R.id.nh3);
        nh4Field = (EditText) view.findViewById(R.id.nh4);
        nh4Field.setOnFocusChangeListener(focusListener);
        po4Field = (EditText) view.findViewById(R.id.po4);
        oxygenField = (EditText) view.findViewById(R.id.oxygen);
        co2Field = (EditText) view.findViewById(R.id.co2);
        temperatureField = (EditText) view.findViewById(R.id.temperature);
        temperatureField.setOnFocusChangeListener(focusListener);
        ironField = (EditText) view.findViewById(R.id.iron);
        silicateField = (EditText) view.findViewById(R.id.silicate);
        potassiumField = (EditText) view.findViewById(R.id.potassium);
        conductanceField = (EditText) view.findViewById(R.id.conductance);
        conductanceField.setOnFocusChangeListener(focusListener);
        tdsField = (EditText) view.findViewById(R.id.tds);
        tdsField.setOnFocusChangeListener(focusListener);
        chlorideField = (EditText) view.findViewById(R.id.chloride);
        copperField = (EditText) view.findViewById(R.id.copper);
        flowField = (EditText) view.findViewById(R.id.flow);
        calciumField = (EditText) view.findViewById(R.id.calcium);
        salinityField = (EditText) view.findViewById(R.id.salinity);
        densityField = (EditText) view.findViewById(R.id.density);
        magnesiumField = (EditText) view.findViewById(R.id.magnesium);
        noteField = (EditText) view.findViewById(R.id.note);

        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // Today's date is only the default; populateFields runs afterwards and replaces it with
        // the stored date when a record is edited.
        datePicker.setDate(new Date());

        // Hints are set before populateFields, so an edited record shows its own values as text,
        // while any field it left empty still shows the earlier measurement as a hint.
        loadHints();
        // -1 is the value getConditionId returns when there is no stored record to edit.
        if (getConditionId() != -1) {
            populateFields();
        }

        // Hidden rows keep their views, so values loaded into them stay in place and are saved
        // again by saveCondition.
        hideUnusedRows(view);

        return view;
    }

    @Override
    void onActivityResultData(Intent intent) {}

    /**
     * Returns -1 both when there are no arguments and when the key is missing; onCreateView and
     * onActivityCreated both treat that as a new measurement.
     */
    public long getConditionId() {
        if (getArguments() == null) {
            return -1;
        }

        return getArguments().getLong("water_condition_id", -1);
    }

    /**
     * Hides rows that do not apply to fresh or brackish water.
     */
    private void hideUnusedRows(View view) {
        // The water type is an int compared with enum ordinals, so reordering WaterType would
        // change which rows are hidden. Fresh water hides salinity, conductance and density, while
        // brackish water hides only salinity and conductance and keeps density. Any other type
        // hides nothing.
        Aquarium selectedAquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();

        if (selectedAquarium.getWaterType() == WaterType.FRESH_WATER.ordinal()) {
            view.findViewById(R.id.salinity_row).setVisibility(View.GONE);
            view.findViewById(R.id.conductance_row).setVisibility(View.GONE);
            view.findViewById(R.id.density_row).setVisibility(View.GONE);
        }

        if (selectedAquarium.getWaterType() == WaterType.BRACKISH_WATER.ordinal()) {
            view.findViewById(R.id.salinity_row).setVisibility(View.GONE);
            view.findViewById(R.id.conductance_row).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without credentials the user sees a message and is sent to the settings screen; no fetch
        // is started.
        if (item.getItemId() == R.id.fetch) {
            if (hasSeneyeCredentials()) {
                syncWithSeneye();
            } else {
                Toast.makeText(getActivity(), getString(R.string.seneye_credentials_not_set), Toast.LENGTH_LONG).show();
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        }

        // validateInput runs only for the add item and has already shown its own message when it
        // fails. Both branches still fall through to the superclass and return its result.
        if (item.getItemId() == R.id.add_measurement && validateInput()) {
            saveCondition();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean hasSeneyeCredentials() {
        String username = PreferenceHelper.getSeneyeUsername(getActivity());
        String password = PreferenceHelper.getSeneyePassword(getActivity());
        // Both stored values must be non-null; nothing else about them is checked here.
        return username != null && password != null;
    }

    /**
     * Reads the same two preference values that hasSeneyeCredentials checked.
     */
    private void syncWithSeneye() {
        AlleLixApplication app = AlleLixApplication.Companion.getInstance();
        String username = PreferenceHelper.getSeneyeUsername(getActivity());
        String password = PreferenceHelper.getSeneyePassword(getActivity());

        try {
            // Building the service can throw any of these checked exceptions, and all of them end
            // in the same toast. The progress bar was never turned on at that point, so nothing
            // needs resetting.
            SeneyeService service = SeneyeConnector.getService(app, username, password);
            fetchSeneyeValues(service);
        } catch (UnrecoverableKeyException | KeyManagementException
                | NoSuchAlgorithmException | KeyStoreException
                | CertificateException | IOException e) {
            showFetchError();
        }
    }

    private void fetchSeneyeValues(final SeneyeService service) {
        // Every completion path below clears the bar again, as long as an activity is still
        // attached.
        getActivity().setProgressBarVisibility(true);

        service.getDevices(new Callback<List<Device>>() {
            @Override
            public void success(List<Device> devices, Response response) {
                // The callback can arrive after the fragment is detached, when getActivity() is
                // null. Each callback returns early in that case instead of touching views.
                if (getActivity() == null) return;
                // A null or empty device list is handled like a failed request.
                if (devices == null || devices.isEmpty()) {
                    getActivity().setProgressBarVisibility(false);
                    showFetchError();
                    return;
                }
                // Only the first device's readings are requested. The second call is nested inside
                // the first because it needs that device's id.
                service.getExps(devices.get(0).getId(), new Callback<Exps>() {
                    @Override
                    public void success(Exps exps, Response response) {
                        if (getActivity() == null) return;
                        getActivity().setProgressBarVisibility(false);

                        // Temperature, pH and NH3 are written unconditionally, and NH4 and oxygen
                        // only when the response carries them. setText does not move focus, so
                        // focusListener does not fire and derived values wait for the next focus
                        // change or for saving. NH3 is now non-empty, so updateDerivedValues will
                        // not compute it from NH4.
                        temperatureField.setText(String.valueOf(exps.getTemperature().getCurr()));
                        phField.setText(String.valueOf(exps.getPh().getCurr()));
                        nh3Field.setText(String.valueOf(exps.getNh3().getCurr()));

                        if(exps.getNh4() != null) {
                            nh4Field.setText(String.valueOf(exps.getNh4().getCurr()));
                        }

                        if(exps.getO2() != null) {
                            oxygenField.setText(String.valueOf(exps.getO2().getCurr()));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) return;
                        getActivity().setProgressBarVisibility(false);
                        showFetchError();
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return;
                getActivity().setProgressBarVisibility(false);
                showFetchError();
            }
        });
    }

    /**
     * Shared by every failure path of the fetch, including the empty device list.
     */
    private void showFetchError() {
        Toast.makeText(getActivity(), getString(R.string.fetch_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses the same -1 check as onCreateView: a new entry gets the add title, an existing
        // record the measurement title.
        if (getConditionId() == -1) {
            getActivity().getActionBar().setTitle(R.string.add_measurement);
        } else {
            getActivity().getActionBar().setTitle(R.string.measurement);
        }

        // The instruction message appears each time the activity is created for this fragment.
        InfoCrouton.makeText(getActivity(), getString(R.string.measurement_instruction));
    }

    /**
     * Called only when an id was passed, and requires that a record with this id exists, because
     * its getters are used without a null check.
     */
    private void populateFields() {
        conditionDao = AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao();
        // The loaded record is kept in condition so that saveCondition updates it in place.
        condition = conditionDao.load(getConditionId());

        datePicker.setDate(condition.getCreated());
        // String.valueOf on a null object gives the text "null", which each line maps to an empty
        // field; any other value is shown as its string form.
        generalHardnessField.setText(String.valueOf(condition.getGh()).equals("null") ? "" : String.valueOf(condition.getGh()));
        carbonateHardnessField.setText(String.valueOf(condition.getKh()).equals("null") ? "" : String.valueOf(condition.getKh()));
        phField.setText(String.valueOf(condition.getPh()).equals("null") ? "" : String.valueOf(condition.getPh()));
        no2Field.setText(String.valueOf(condition.getNo2()).equals("null") ? "" : String.valueOf(condition.getNo2()));
        no3Field.setText(String.valueOf(condition.getNo3()).equals("null") ? "" : String.valueOf(condition.getNo3()));
        nh3Field.setText(String.valueOf(condition.getNh3()).equals("null") ? "" : String.valueOf(condition.getNh3()));
        nh4Field.setText(String.valueOf(condition.getNh4()).equals("null") ? "" : String.valueOf(condition.getNh4()));
        po4Field.setText(String.valueOf(condition.getPo4()).equals("null") ? "" : String.valueOf(condition.getPo4()));
        oxygenField.setText(String.valueOf(condition.getO()).equals("null") ? "" : String.valueOf(condition.getO()));
        co2Field.setText(String.valueOf(condition.getCo2()).equals("null") ? "" : String.valueOf(condition.getCo2()));
        temperatureField.setText(String.valueOf(condition.getTemperature()).equals("null") ? "" : String.valueOf(condition.getTemperature()));
        ironField.setText(String.valueOf(condition.getFe()).equals("null") ? "" : String.valueOf(condition.getFe()));
        silicateField.setText(String.valueOf(condition.getSio2()).equals("null") ? "" : String.valueOf(condition.getSio2()));
        potassiumField.setText(String.valueOf(condition.getK()).equals("null") ? "" : String.valueOf(condition.getK()));
        conductanceField.setText(String.valueOf(condition.getConductance()).equals("null") ? "" : String.valueOf(condition.getConductance()));
        flowField.setText(String.valueOf(condition.getFlow()).equals("null") ? "" : String.valueOf(condition.getFlow()));
        tdsField.setText(String.valueOf(condition.getTds()).equals("null") ? "" : String.valueOf(condition.getTds()));
        chlorideField.setText(String.valueOf(condition.getCl()).equals("null") ? "" : String.valueOf(condition.getCl()));
        copperField.setText(String.valueOf(condition.getCu()).equals("null") ? "" : String.valueOf(condition.getCu()));
        calciumField.setText(String.valueOf(condition.getCa()).equals("null") ? "" : String.valueOf(condition.getCa()));
        salinityField.setText(String.valueOf(condition.getSalinity()).equals("null") ? "" : String.valueOf(condition.getSalinity()));
        densityField.setText(String.valueOf(condition.getDensity()).equals("null") ? "" : String.valueOf(condition.getDensity()));
        magnesiumField.setText(String.valueOf(condition.getMg()).equals("null") ? "" : String.valueOf(condition.getMg()));
        noteField.setText(String.valueOf(condition.getNote()).equals("null") ? "" : String.valueOf(condition.getNote()));
    }

    private void saveCondition() {
        // Runs the derivations first, so computed values are saved even without a focus change.
        // For example, if KH and pH are typed and save is tapped while the pH field still has
        // focus, CO2 is still filled.
        updateDerivedValues();

        WaterCondition waterCondition;
        // Editing reuses the loaded record. A new record is tied to whichever aquarium is current
        // at save time.
        if (condition != null) {
            waterCondition = condition;
        } else {
            waterCondition = new WaterCondition();
            waterCondition.setAquariumId(AlleLixApplication.Companion.getInstance().getCurrentAquarium().getId());
        }

        waterCondition.setCreated(datePicker.getDate());
        // Empty fields are stored as null, which populateFields maps back to empty text. Non-empty
        // text is stored as the string form of the parsed float, so a parsed 7 is saved as "7.0".
        waterCondition.setGh(generalHardnessField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(generalHardnessField.getText().toString())));
        waterCondition.setKh(carbonateHardnessField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(carbonateHardnessField.getText().toString())));
        waterCondition.setPh(phField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(phField.getText().toString())));
        waterCondition.setConductance(conductanceField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(conductanceField.getText().toString())));
        waterCondition.setNo2(no2Field.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(no2Field.getText().toString())));
        waterCondition.setNo3(no3Field.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(no3Field.getText().toString())));
        waterCondition.setNh3(nh3Field.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(nh3Field.getText().toString())));
        waterCondition.setNh4(nh4Field.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(nh4Field.getText().toString())));
        waterCondition.setPo4(po4Field.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(po4Field.getText().toString())));
        waterCondition.setFe(ironField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(ironField.getText().toString())));
        waterCondition.setSio2(silicateField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(silicateField.getText().toString())));
        waterCondition.setK(potassiumField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(potassiumField.getText().toString())));
        waterCondition.setO(oxygenField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(oxygenField.getText().toString())));
        waterCondition.setCo2(co2Field.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(co2Field.getText().toString())));
        waterCondition.setCa(calciumField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(calciumField.getText().toString())));
        waterCondition.setMg(magnesiumField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(magnesiumField.getText().toString())));
        waterCondition.setSalinity(salinityField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(salinityField.getText().toString())));
        waterCondition.setDensity(densityField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(densityField.getText().toString())));
        waterCondition.setTemperature(temperatureField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(temperatureField.getText().toString())));
        waterCondition.setFlow(flowField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(flowField.getText().toString())));
        waterCondition.setTds(tdsField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(tdsField.getText().toString())));
        waterCondition.setCl(chlorideField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(chlorideField.getText().toString())));
        waterCondition.setCu(copperField.getText().toString().length() == 0 ? null : String.valueOf(FormFieldHelper.parseFloatOrZero(copperField.getText().toString())));
        // The note is saved exactly as typed, and a blank note is stored as an empty string rather
        // than null.
        waterCondition.setNote(noteField.getText().toString());

        BaseDaoUtils.insertOrReplace(waterCondition);

        finishIfNoParent();
    }

    private boolean validateInput() {
        // Counts the 23 measurement fields that hold any text. The note is not counted, so a note
        // on its own cannot be saved.
        int filledFields = 0;

        if (!TextUtils.isEmpty(generalHardnessField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(carbonateHardnessField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(phField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(no2Field.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(no3Field.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(nh3Field.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(nh4Field.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(po4Field.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(oxygenField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(co2Field.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(temperatureField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(ironField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(silicateField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(potassiumField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(conductanceField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(flowField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(tdsField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(chlorideField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(copperField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(calciumField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(salinityField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(densityField.getText())) {
            filledFields++;
        }
        if (!TextUtils.isEmpty(magnesiumField.getText())) {
            filledFields++;
        }

        // The date check runs before the count result is used. A future date is reported even when
        // no field is filled, and the fill-one-field message appears only when the date is valid.
        if (!FormFieldHelper.validateDate(datePicker, datePicker.getDate(), R.string.error_date_in_future)) {
            return false;
        }

        // One filled field is enough; values are not range-checked here.
        if (filledFields > 0) {
            return true;
        }

        Toast.makeText(getActivity(), R.string.fill_one_field, Toast.LENGTH_LONG).show();
        return false;
    }

    private void loadHints() {
        Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
        // Asks for a one-element series for the current aquarium. Any result other than exactly
        // one condition, such as when no measurement exists yet, leaves every hint as the layout
        // defines it.
        List<WaterCondition> conditions = WaterConditionService.buildWaterConditionSeries(aquarium.getId(), 1);

        if (conditions.size() != 1) {
            return;
        }

        // Its stored strings become hints directly, so a null value leaves that field without a
        // hint.
        WaterCondition latest = conditions.get(0);

        generalHardnessField.setHint(latest.getGh());
        carbonateHardnessField.setHint(latest.getKh());
        phField.setHint(latest.getPh());
        no2Field.setHint(latest.getNo2());
        no3Field.setHint(latest.getNo3());
        nh3Field.setHint(latest.getNh3());
        nh4Field.setHint(latest.getNh4());
        po4Field.setHint(latest.getPo4());
        oxygenField.setHint(latest.getO());
        co2Field.setHint(latest.getCo2());
        temperatureField.setHint(latest.getTemperature());
        ironField.setHint(latest.getFe());
        silicateField.setHint(latest.getSio2());
        potassiumField.setHint(latest.getK());
        conductanceField.setHint(latest.getConductance());
        tdsField.setHint(latest.getTds());
        chlorideField.setHint(latest.getCl());
        copperField.setHint(latest.getCu());
        flowField.setHint(latest.getFlow());
        calciumField.setHint(latest.getCa());
        salinityField.setHint(latest.getSalinity());
        densityField.setHint(latest.getDensity());
        magnesiumField.setHint(latest.getMg());
        noteField.setHint(latest.getNote());
    }

    /**
     * Updates values which are derived from user-filled values.
     */
    private void updateDerivedValues() {
        // Called from focusListener and at the start of saveCondition. Each block writes only into
        // a target the user left empty (for conductance: zero or empty), so typed values are never
        // replaced. A filled target is also not recalculated when its inputs change later: editing
        // pH after CO2 was filled leaves CO2 unchanged.
        Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();

        // get carbon dioxide value from carbonate hardness and ph:
        if (FormFieldHelper.parseFloatOrZero(carbonateHardnessField.getText().toString()) != 0 && FormFieldHelper.parseFloatOrZero(phField.getText().toString()) != 0 && co2Field.getText().toString().length() == 0) {
            Hardness kh = Hardness.parseByAppSettings(getActivity(), FormFieldHelper.parseFloatOrZero(carbonateHardnessField.getText().toString()));
            Float carbonDioxidGl = WaterCalculations.calculateUnionizedAmmonia(kh.toDegree(), FormFieldHelper.parseFloatOrZero(phField.getText().toString()));
            // Locale.US keeps a dot as the decimal separator whatever the device language is.
            co2Field.setText(String.format(Locale.US, getString(R.string.na_format), carbonDioxidGl));
        }

        // get hardness from conductance:
        if (aquarium.getWaterType() != WaterType.SALT_WATER.ordinal() && FormFieldHelper.parseFloatOrZero(conductanceField.getText().toString()) != 0 && generalHardnessField.getText().toString().length() == 0) {
            Float salinity = (float) WaterCalculations.toSalinity(FormFieldHelper.parseFloatOrZero(conductanceField.getText().toString()));
            Hardness converter = Hardness.parseDegree(salinity);
            generalHardnessField.setText(String.format(Locale.US, getString(R.string.na_format), converter.getLocalValue(getActivity())));
        }

        // get conductance from total disolved solids (for salt water):
        if (aquarium.getWaterType() == WaterType.SALT_WATER.ordinal() && FormFieldHelper.parseFloatOrZero(tdsField.getText().toString()) != 0 && FormFieldHelper.parseFloatOrZero(conductanceField.getText().toString()) == 0) {
            float conductance = WaterCalculations.convertUnits(Math.round(FormFieldHelper.parseFloatOrZero(tdsField.getText().toString())));
            conductanceField.setText(String.format(Locale.US, getString(R.string.na_format), conductance));
        }

        // get ammonia value:
        if (FormFieldHelper.parseFloatOrZero(nh4Field.getText().toString()) != 0 && FormFieldHelper.parseFloatOrZero(temperatureField.getText().toString()) != 0 && FormFieldHelper.parseFloatOrZero(phField.getText().toString()) != 0 && nh3Field.getText().toString().length() == 0) {
            float temperature = FormFieldHelper.parseFloatOrZero(temperatureField.getText().toString());
            Temperature temperatureConverter = Temperature.parseByAppSettings(getActivity(), temperature);
            float ammoniumValue = FormFieldHelper.parseFloatOrZero(nh4Field.getText().toString());
            float ph = FormFieldHelper.parseFloatOrZero(phField.getText().toString());
            float ammoniumFraction = WaterCalculations.calculateAmmoniaFraction(ammoniumValue, temperatureConverter.toCelsius(), ph);
            ammoniaConverter = MassConcentration.parseMilligramPerLitre(ammoniumFraction);
            nh3Field.setText(String.format(Locale.US, getString(R.string.nh3_format), ammoniaConverter.toMetric()));
        }
    }
}
