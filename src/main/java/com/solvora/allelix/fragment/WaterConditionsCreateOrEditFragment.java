/*
 * Presents a form for one water-test record of the current aquarium, either blank for a new record
 * or filled from a stored record when the fragment's arguments carry a record id other than -1.
 * onCreateView binds the inputs, shows the latest record's values as hints, presets an edited
 * record and hides fields by water type. Focus changes on several inputs run
 * calcRelatedWaterValue, which fills empty derived fields such as CO2, GH, conductance and NH3
 * from the others. The done action validates the form, derives values once more, copies every
 * field into the record and saves it. The import action fetches current readings from the Seneye
 * service asynchronously and writes them into the inputs.
 */
package com.solvora.allelix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.CalcUtils;
import com.solvora.allelix.util.FormUtils;
import com.solvora.allelix.util.crouton.InfoCrouton;
import com.solvora.allelix.util.dao.WaterConditionDaoUtils;
import com.solvora.allelix.util.dao.type.WaterType;
import com.solvora.allelix.util.seneye.SeneyeConnector;
import com.solvora.allelix.util.seneye.SeneyeService;
import com.solvora.allelix.util.seneye.model.Device;
import com.solvora.allelix.util.seneye.model.Exps;
import com.solvora.allelix.util.unithandler.Hardness;
import com.solvora.allelix.util.unithandler.MassConcentration;
import com.solvora.allelix.util.unithandler.Temperature;
import com.solvora.allelix.widget.DatePicker;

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
 * Form state lives in the bound EditText fields and in mEditedWaterCondition; the views must be
 * bound in onCreateView before any other method reads them.
 */
public class WaterConditionsCreateOrEditFragment extends BaseFragment {

    protected static final String TAG = "WaterConditionsCreateOrEditFragment";
    /**
     * Argument key for the record id; newInstance writes it and getWaterConditionId reads it, with
     * -1 meaning a new record.
     */
    private static final String WATER_CONDITION_ID = "water_condition_id";
    /**
     * Only assigned in presetFormValues, so it stays null when creating a record.
     */
    private WaterConditionDao mWaterConditionDao;
    /**
     * Null in create mode; saveForm uses this to decide between building a new record and updating
     * the loaded one.
     */
    private WaterCondition mEditedWaterCondition;

    /**
     * Inputs hold the user's text as typed; saveForm reads them back and turns blank text into a
     * null value.
     */
    private EditText mGh;
    private EditText mKh;
    private EditText mPh;
    private EditText mNo2;
    private EditText mNo3;
    private EditText mNh3;
    private EditText mNh4;
    private EditText mPo4;
    private EditText mOxygen;
    private EditText mCo2;
    private EditText mFe;
    private EditText mK;
    private EditText mSio2;
    private EditText mCv;
    private EditText mFlow;
    private EditText mTds;
    private EditText mCl;
    private EditText mCu;
    private EditText mTemperature;
    private EditText mCa;
    private EditText mMg;
    private EditText mDensity;
    private EditText mSalinity;
    private EditText mNote;


    /**
     * Starts at today and is replaced by the stored creation date when editing.
     */
    private DatePicker mRecordDate;

    /**
     * Holds the NH3 value last derived in calcRelatedWaterValue, in milligrams per litre; it is
     * only written there.
     */
    private MassConcentration mcNh3;

    /**
     * Shared listener that re-derives related values whenever a source field gains or loses focus,
     * since hasFocus is ignored. It is attached to KH, pH, NH4, temperature, conductance and TDS,
     * which are inputs that calcRelatedWaterValue reads.
     */
    private final View.OnFocusChangeListener mEvaluateValueCalc = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
            calcRelatedWaterValue();
        }

    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {


        // The layout is inflated without attaching it to the container, because the fragment
        // framework adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_add_water_conditions, container, false);

        this.mGh = (EditText) v.findViewById(R.id.gh);
        this.mKh = (EditText) v.findViewById(R.id.kh);
        // Each input given mEvaluateValueCalc is a source of a derived value, so leaving it
        // re-runs the calculations; inputs that are only targets, such as CO2, GH and NH3, get no
        // listener.
        this.mKh.setOnFocusChangeListener(this.mEvaluateValueCalc);
        this.mPh = (EditText) v.findViewById(R.id.ph);
        this.mPh.setOnFocusChangeListener(this.mEvaluateValueCalc);
        this.mNo2 = (EditText) v.findViewById(R.id.no2);
        this.mNo3 = (EditText) v.findViewById(R.id.no3);
        this.mNh3 = (EditText) v.findViewById(R.id.nh3);
        this.mNh4 = (EditText) v.findViewById(R.id.nh4);
        this.mNh4.setOnFocusChangeListener(this.mEvaluateValueCalc);
        this.mPo4 = (EditText) v.findViewById(R.id.po4);
        this.mOxygen = (EditText) v.findViewById(R.id.oxygen);
        this.mCo2 = (EditText) v.findViewById(R.id.co2);
        this.mTemperature = (EditText) v.findViewById(R.id.temperature);
        this.mTemperature.setOnFocusChangeListener(this.mEvaluateValueCalc);
        this.mFe = (EditText) v.findViewById(R.id.fe);
        this.mSio2 = (EditText) v.findViewById(R.id.sio2);
        this.mK = (EditText) v.findViewById(R.id.k);
        this.mCv = (EditText) v.findViewById(R.id.cv);
        this.mCv.setOnFocusChangeListener(this.mEvaluateValueCalc);
        this.mTds = (EditText) v.findViewById(R.id.tds);
        this.mTds.setOnFocusChangeListener(this.mEvaluateValueCalc);
        this.mCl = (EditText) v.findViewById(R.id.cl);
        this.mCu = (EditText) v.findViewById(R.id.cu);
        this.mFlow = (EditText) v.findViewById(R.id.flow);
        this.mCa = (EditText) v.findViewById(R.id.ca);
        this.mSalinity = (EditText) v.findViewById(R.id.salinity);
        this.mDensity = (EditText) v.findViewById(R.id.density);
        this.mMg = (EditText) v.findViewById(R.id.mg);
        this.mNote = (EditText) v.findViewById(R.id.note);


        this.mRecordDate = (DatePicker) v.findViewById(R.id.recordDate);
        // Default date for a new record; presetFormValues overwrites it when editing, which is why
        // this runs first.
        this.mRecordDate.setDate(new Date());

        // Hints come from the newest record of the current aquarium, so the user sees the previous
        // reading behind an empty field; in edit mode the preset text covers them.
        this.setFormHints();

        // -1 means create mode, so only an edit loads and shows stored values.
        if (this.getWaterConditionId() != -1) {
            this.presetFormValues();
        }

        // Hiding runs last and works on the container views, so hidden inputs keep their text and
        // are still read by isFormValid and saveForm.
        this.hideUnnecessaryFields(v);

        return v;
    }

    /**
     * Chooses visibility by comparing the aquarium's stored water type with enum ordinals. Fresh
     * water hides the magnesium, calcium and salinity groups, brackish water hides magnesium and
     * calcium, and any other type, such as salt water, shows every group.
     */
    private void hideUnnecessaryFields(View v) {
        Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
        if (aquarium.getWaterType() == WaterType.FRESH_WATER.ordinal()) {
            v.findViewById(R.id.magnesium).setVisibility(View.GONE);
            v.findViewById(R.id.calcium).setVisibility(View.GONE);
            v.findViewById(R.id.saltiness).setVisibility(View.GONE);
        }

        if (aquarium.getWaterType() == WaterType.BRACKISH_WATER.ordinal()) {
            v.findViewById(R.id.magnesium).setVisibility(View.GONE);
            v.findViewById(R.id.calcium).setVisibility(View.GONE);
        }


    }

    private void setFormHints() {
        // Asks for at most one record, the most recent, of the current aquarium.
        List<WaterCondition> lastRecords = WaterConditionDaoUtils.getLastValues(AlleLixApplication.Companion.getInstance().getCurrentAquarium().getId(), 1);
        // With no earlier record, or any count other than exactly one, the inputs keep their
        // layout hints.
        if (lastRecords.size() != 1) return;

        WaterCondition lastRecord = lastRecords.get(0);

        // Each hint is the value stored for the same measurement in the last record, the note
        // included.
        this.mGh.setHint(lastRecord.getGh());
        this.mKh.setHint(lastRecord.getKh());
        this.mPh.setHint(lastRecord.getPh());
        this.mNo2.setHint(lastRecord.getNo2());
        this.mNo3.setHint(lastRecord.getNo3());
        this.mNh3.setHint(lastRecord.getNh3());
        this.mNh4.setHint(lastRecord.getNh4());
        this.mPo4.setHint(lastRecord.getPo4());
        this.mOxygen.setHint(lastRecord.getO());
        this.mCo2.setHint(lastRecord.getCo2());
        this.mTemperature.setHint(lastRecord.getTemperature());
        this.mFe.setHint(lastRecord.getFe());
        this.mSio2.setHint(lastRecord.getSio2());
        this.mK.setHint(lastRecord.getK());
        this.mCv.setHint(lastRecord.getConductance());
        this.mTds.setHint(lastRecord.getTds());
        this.mCl.setHint(lastRecord.getCl());
        this.mCu.setHint(lastRecord.getCu());
        this.mFlow.setHint(lastRecord.getFlow());
        this.mCa.setHint(lastRecord.getCa());
        this.mSalinity.setHint(lastRecord.getSalinity());
        this.mDensity.setHint(lastRecord.getDensity());
        this.mMg.setHint(lastRecord.getMg());
        this.mNote.setHint(lastRecord.getNote());

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the same -1 test as onCreateView to pick the add or edit title; the host activity
        // must have an action bar at this point.
        if (this.getWaterConditionId() == -1) {
            this.getActivity().getActionBar().setTitle(R.string.add_water_conditions_title);
        } else {
            this.getActivity().getActionBar().setTitle(R.string.edit_water_conditions_title);
        }
        // Shows an informational crouton about unit hints each time the fragment's activity is
        // created.
        InfoCrouton.makeText(this.getActivity(), this.getString(R.string.crouton_unit_hints_info));
    }

    /**
     * Called only when getWaterConditionId is not -1; it loads that record and copies every stored
     * value into its input.
     */
    private void presetFormValues() {
        this.mWaterConditionDao = AlleLixApplication.Companion.getInstance().getDaoSession().getWaterConditionDao();
        // The loaded record is kept so that saveForm updates it instead of inserting a new one.
        this.mEditedWaterCondition = this.mWaterConditionDao.load(this.getWaterConditionId());


        this.mRecordDate.setDate(this.mEditedWaterCondition.getCreated());
        // String.valueOf on a null value gives the text "null", which is checked for so the input
        // is left empty instead of showing that word; any other value is shown as its string form.
        this.mGh.setText(String.valueOf(this.mEditedWaterCondition.getGh()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getGh()));
        this.mKh.setText(String.valueOf(this.mEditedWaterCondition.getKh()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getKh()));
        this.mPh.setText(String.valueOf(this.mEditedWaterCondition.getPh()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getPh()));
        this.mNo2.setText(String.valueOf(this.mEditedWaterCondition.getNo2()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getNo2()));
        this.mNo3.setText(String.valueOf(this.mEditedWaterCondition.getNo3()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getNo3()));
        this.mNh3.setText(String.valueOf(this.mEditedWaterCondition.getNh3()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getNh3()));
        this.mNh4.setText(String.valueOf(this.mEditedWaterCondition.getNh4()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getNh4()));
        this.mPo4.setText(String.valueOf(this.mEditedWaterCondition.getPo4()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getPo4()));
        this.mOxygen.setText(String.valueOf(this.mEditedWaterCondition.getO()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getO()));
        this.mCo2.setText(String.valueOf(this.mEditedWaterCondition.getCo2()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getCo2()));
        this.mTemperature.setText(String.valueOf(this.mEditedWaterCondition.getTemperature()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getTemperature()));
        this.mFe.setText(String.valueOf(this.mEditedWaterCondition.getFe()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getFe()));
        this.mSio2.setText(String.valueOf(this.mEditedWaterCondition.getSio2()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getSio2()));
        this.mK.setText(String.valueOf(this.mEditedWaterCondition.getK()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getK()));
        this.mCv.setText(String.valueOf(this.mEditedWaterCondition.getConductance()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getConductance()));
        this.mFlow.setText(String.valueOf(this.mEditedWaterCondition.getFlow()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getFlow()));
        this.mTds.setText(String.valueOf(this.mEditedWaterCondition.getTds()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getTds()));
        this.mCl.setText(String.valueOf(this.mEditedWaterCondition.getCl()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getCl()));
        this.mCu.setText(String.valueOf(this.mEditedWaterCondition.getCu()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getCu()));
        this.mCa.setText(String.valueOf(this.mEditedWaterCondition.getCa()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getCa()));
        this.mSalinity.setText(String.valueOf(this.mEditedWaterCondition.getSalinity()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getSalinity()));
        this.mDensity.setText(String.valueOf(this.mEditedWaterCondition.getDensity()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getDensity()));
        this.mMg.setText(String.valueOf(this.mEditedWaterCondition.getMg()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getMg()));
        this.mNote.setText(String.valueOf(this.mEditedWaterCondition.getNote()).equals("null") ? "" : String.valueOf(this.mEditedWaterCondition.getNote()));

    }

    /**
     * Adds this form's actions, done and data import, to the host's options menu.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_water_conditions, menu);
    }

    /**
     * Both handled actions fall through to the superclass call, so the return value is whatever
     * the base class reports for the item.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                // Saving happens only after validation passes; an invalid form has already told
                // the user why, and nothing is stored.
                if (this.isFormValid()) {
                    this.saveForm();
                }
                break;
            case R.id.data_import:
                // Without stored Seneye credentials the user gets a hint and is sent to the
                // settings screen instead of starting an import.
                if (this.isImportAvailable()) {
                    this.importWaterConditions();
                } else {
                    Toast.makeText(this.getActivity(), this.getString(R.string.water_conditions_data_import_unavailable), Toast.LENGTH_LONG).show();
                    this.startActivity(new Intent(this.getActivity(), SettingsActivity.class));
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gets a Seneye service from SeneyeConnector for the credentials stored in app settings, then
     * starts the fetch. Any keystore, certificate or I/O exception while getting the service ends
     * in the generic fetch-error toast.
     */
    private void importWaterConditions() {
        final AlleLixApplication context = AlleLixApplication.Companion.getInstance();
        final String seneyeUsername = AppSettings.getSeneyeUsername(this.getActivity());
        final String seneyePassword = AppSettings.getSeneyePassword(this.getActivity());

        try {
            final SeneyeService seneyeService = SeneyeConnector.getService(context, seneyeUsername, seneyePassword);
            this.fetchConditions(seneyeService);

        } catch (UnrecoverableKeyException | KeyManagementException | NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException e) {
            this.showFetchError();
        }

    }

    /**
     * Chains two asynchronous requests: the device list first, then the readings of the first
     * device. The progress bar turned on here is turned off on every path except when the activity
     * is already gone.
     */
    private void fetchConditions(final SeneyeService seneyeService) {
        this.getActivity().setProgressBarVisibility(true);
        seneyeService.getDevices(new Callback<List<Device>>() {
            @Override
            public void success(final List<Device> devices, final Response response) {
                // A response can arrive after the fragment was detached; with no activity the
                // callback returns at once, because the toast and progress calls need one.
                if (WaterConditionsCreateOrEditFragment.this.getActivity() == null) {
                    return;
                }

                // An account with no devices gets the same fetch-error toast as a failed request.
                if (devices == null || devices.isEmpty()) {
                    // no device registered for this account
                    WaterConditionsCreateOrEditFragment.this.getActivity().setProgressBarVisibility(false);
                    WaterConditionsCreateOrEditFragment.this.showFetchError();
                    return;
                }

                // Only the first device in the list is queried, however many there are.
                seneyeService.getExps(devices.get(0).getId(), new Callback<Exps>() {

                    @Override
                    public void success(final Exps exps, final Response response) {
                        if (WaterConditionsCreateOrEditFragment.this.getActivity() == null) {
                            return;
                        }
                        WaterConditionsCreateOrEditFragment.this.getActivity().setProgressBarVisibility(false);
                        // Temperature, pH and NH3 are always written from the current readings.
                        // setText does not move focus, so the derivation listener does not run
                        // until the user leaves a source field or saves.
                        WaterConditionsCreateOrEditFragment.this.mTemperature.setText(String.valueOf(exps.getTemperature().getCurr()));
                        WaterConditionsCreateOrEditFragment.this.mPh.setText(String.valueOf(exps.getPh().getCurr()));
                        WaterConditionsCreateOrEditFragment.this.mNh3.setText(String.valueOf(exps.getNh3().getCurr()));

                        // NH4 and oxygen may be absent from the response, so each is written only
                        // when present; otherwise the input keeps its text.
                        if (exps.getNh4() != null) {
                            WaterConditionsCreateOrEditFragment.this.mNh4.setText(String.valueOf(exps.getNh4().getCurr()));
                        }

                        if (exps.getO2() != null) {
                            WaterConditionsCreateOrEditFragment.this.mOxygen.setText(String.valueOf(exps.getO2().getCurr()));
                        }
                    }

                    // Reading failures are logged with the Retrofit message and shown as the
                    // fetch-error toast.
                    @Override
                    public void failure(final RetrofitError error) {
                        if (WaterConditionsCreateOrEditFragment.this.getActivity() == null) {
                            return;
                        }
                        Log.d(TAG, "exception during value fetch: " + error.getMessage());
                        WaterConditionsCreateOrEditFragment.this.getActivity().setProgressBarVisibility(false);
                        WaterConditionsCreateOrEditFragment.this.showFetchError();
                    }
                });
            }

            // A failed device-list request ends the same way as a failed reading request.
            @Override
            public void failure(final RetrofitError retrofitError) {
                if (WaterConditionsCreateOrEditFragment.this.getActivity() == null) {
                    return;
                }
                WaterConditionsCreateOrEditFragment.this.getActivity().setProgressBarVisibility(false);
                Log.d(TAG, "exception during value fetch: " + retrofitError.getMessage());
                WaterConditionsCreateOrEditFragment.this.showFetchError();
            }
        });

    }

    /**
     * Short toast shared by every import failure path.
     */
    private void showFetchError() {
        Toast.makeText(this.getActivity(), this.getString(R.string.water_conditions_data_import_fetch_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Import counts as available when both credentials are non-null; empty strings still pass this
     * check.
     */
    private boolean isImportAvailable() {
        final String seneyeUsername = AppSettings.getSeneyeUsername(this.getActivity());
        final String seneyePassword = AppSettings.getSeneyePassword(this.getActivity());
        return (seneyeUsername != null && seneyePassword != null);
    }

    /**
     * A form is valid when the record date passes FormUtils.isValid and at least one of the 23
     * measurement inputs has text; the note alone does not count.
     */
    private boolean isFormValid() {

        // Counts non-empty inputs, including ones hidden for the water type; for example, only pH
        // filled gives a count of 1, which is enough.
        int entries = 0;
        entries += TextUtils.isEmpty(this.mGh.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mKh.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mPh.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mNo2.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mNo3.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mNh3.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mNh4.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mPo4.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mOxygen.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mCo2.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mTemperature.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mFe.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mSio2.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mK.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mCv.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mFlow.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mTds.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mCl.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mCu.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mCa.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mSalinity.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mDensity.getText()) ? 0 : 1;
        entries += TextUtils.isEmpty(this.mMg.getText()) ? 0 : 1;

        // The date is checked first, so a bad date returns false before the count is looked at;
        // FormUtils.isValid is given the message to use for that case.
        if (!FormUtils.isValid(this.mRecordDate, this.mRecordDate.getDate(), R.string.please_choose_a_date)) {
            return false;
        }

        if (entries > 0) {
            return true;
        }

        // Reached only with a valid date and zero filled inputs.
        Toast.makeText(this.getActivity(), R.string.wc_form_invalid, Toast.LENGTH_LONG).show();
        return false;

    }

    /**
     * Runs only after isFormValid passes. It derives missing values first, then copies every input
     * into the record, stores it and leaves the screen.
     */
    private void saveForm() {

        // Derivation must come before the inputs are read, so that filled-in CO2, GH, conductance
        // or NH3 values are saved with the record.
        this.calcRelatedWaterValue();

        // Create mode builds a fresh record; edit mode reuses the loaded one so the same row is
        // replaced.
        WaterCondition editedWaterCondition = this.mEditedWaterCondition == null ? new WaterCondition() : this.mEditedWaterCondition;

        // Only a new record is tied to the current aquarium; an edited one keeps its aquarium id.
        if (this.mEditedWaterCondition == null) {
            editedWaterCondition.setAquariumId(AlleLixApplication.Companion.getInstance().getCurrentAquarium().getId());
        }

        editedWaterCondition.setCreated(this.mRecordDate.getDate());

        // Empty text is stored as null. Other text is parsed by FormUtils.parseFloat and stored as
        // the float's string, so an input that parses to 7 is saved as "7.0".
        editedWaterCondition.setGh(this.mGh.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mGh.getText().toString())));
        editedWaterCondition.setKh(this.mKh.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mKh.getText().toString())));
        editedWaterCondition.setPh(this.mPh.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mPh.getText().toString())));

        editedWaterCondition.setConductance(this.mCv.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mCv.getText().toString())));
        editedWaterCondition.setNo2(this.mNo2.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mNo2.getText().toString())));
        editedWaterCondition.setNo3(this.mNo3.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mNo3.getText().toString())));
        editedWaterCondition.setNh3(this.mNh3.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mNh3.getText().toString())));
        editedWaterCondition.setNh4(this.mNh4.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mNh4.getText().toString())));
        editedWaterCondition.setPo4(this.mPo4.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mPo4.getText().toString())));
        editedWaterCondition.setFe(this.mFe.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mFe.getText().toString())));
        editedWaterCondition.setSio2(this.mSio2.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mSio2.getText().toString())));
        editedWaterCondition.setK(this.mK.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mK.getText().toString())));
        editedWaterCondition.setO(this.mOxygen.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mOxygen.getText().toString())));
        editedWaterCondition.setCo2(this.mCo2.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mCo2.getText().toString())));
        editedWaterCondition.setCa(this.mCa.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mCa.getText().toString())));
        editedWaterCondition.setMg(this.mMg.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mMg.getText().toString())));
        editedWaterCondition.setSalinity(this.mSalinity.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mSalinity.getText().toString())));
        editedWaterCondition.setDensity(this.mDensity.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mDensity.getText().toString())));
        editedWaterCondition.setTemperature(this.mTemperature.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mTemperature.getText().toString())));
        editedWaterCondition.setFlow(this.mFlow.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mFlow.getText().toString())));
        editedWaterCondition.setTds(this.mTds.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mTds.getText().toString())));
        editedWaterCondition.setCl(this.mCl.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mCl.getText().toString())));
        editedWaterCondition.setCu(this.mCu.getText().toString().length() == 0 ? null : String.valueOf(FormUtils.parseFloat(this.mCu.getText().toString())));
        // The note is free text and is stored as typed, so an empty note is saved as an empty
        // string rather than null.
        editedWaterCondition.setNote(this.mNote.getText().toString());

        // insertOrReplace covers both modes: a new record is inserted and a loaded one is
        // overwritten.
        WaterConditionDaoUtils.insertOrReplace(editedWaterCondition);

        // Leaves the form once the record is stored.
        this.popBackStackOrFinish();
    }

    /**
     * Pass -1 as the id to open an empty form for a new record; any other id is loaded in edit
     * mode.
     */
    public static WaterConditionsCreateOrEditFragment newInstance(final long waterConditionId) {
        WaterConditionsCreateOrEditFragment wccoef = new WaterConditionsCreateOrEditFragment();
        final Bundle bundle = new Bundle();
        bundle.putLong(WATER_CONDITION_ID, waterConditionId);
        wccoef.setArguments(bundle);
        return wccoef;
    }

    /**
     * @return the current water condition id
     */
    public long getWaterConditionId() {
        // A fragment built without arguments is treated as create mode.
        if (this.getArguments() == null)
            return -1;

        // A missing key also yields -1.
        return this.getArguments().getLong(WATER_CONDITION_ID, -1);
    }

    /**
     * Evaluates additional water values based on available input data
     */
    private void calcRelatedWaterValue() {
        // CO2, GH and NH3 are filled only when their input is empty, and conductance only when it
        // parses to zero, so typed values are kept and repeated calls after the first fill change
        // nothing. Source values that parse to zero count as missing, so a real reading of 0
        // triggers no derivation.
        final Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();

        // CO2 needs KH and pH. KH is read in the unit chosen in app settings and converted to
        // degrees before the calculation.
        if (FormUtils.parseFloat(this.mKh.getText().toString()) != 0.0f
                && FormUtils.parseFloat(this.mPh.getText().toString()) != 0.0f && this.mCo2.getText().toString().length() == 0) {
            // calc CO2
            float kh = FormUtils.parseFloat(this.mKh.getText().toString());
            Hardness hardness = Hardness.parseByAppSettings(this.getActivity(), kh);

            // The result is formatted with the integer_value_formatter string in Locale.US, so the
            // output does not depend on the device locale.
            Float co2 = CalcUtils.getCo2(hardness.toDegree(), FormUtils.parseFloat(this.mPh.getText().toString()));
            this.mCo2.setText(String.format(Locale.US, this.getString(R.string.integer_value_formatter), co2));
        }

        // GH is estimated from conductance for every water type except salt water, and only when
        // GH is empty.
        if (aquarium.getWaterType() != WaterType.SALT_WATER.ordinal() && FormUtils.parseFloat(this.mCv.getText().toString()) != 0.0f && this.mGh.getText().toString().length() == 0) {

            float cv = FormUtils.parseFloat(this.mCv.getText().toString());
            Float gh = (float) CalcUtils.getGh(cv);
            // The estimate is in degrees and is converted to the user's hardness unit for display,
            // matching how KH is read above.
            Hardness hardness = Hardness.parseDegree(gh);
            this.mGh.setText(String.format(Locale.US, this.getString(R.string.integer_value_formatter), hardness.getLocalValue(this.getActivity())));
        }

        // Salt water derives conductance from TDS instead, filling it when conductance parses to
        // zero.
        if (aquarium.getWaterType() == WaterType.SALT_WATER.ordinal()) {
            if (FormUtils.parseFloat(this.mTds.getText().toString()) != 0.0f && FormUtils.parseFloat(this.mCv.getText().toString()) == 0) {
                // TDS is rounded to an integer first; for example, 1234.6 becomes 1235 before
                // CalcUtils.getCv.
                int tds = Math.round(FormUtils.parseFloat(this.mTds.getText().toString()));
                Float cv = (float) CalcUtils.getCv(tds);
                this.mCv.setText(String.format(Locale.US, this.getString(R.string.integer_value_formatter), cv));
            }
        }

        // NH3 needs NH4, temperature and pH all non-zero, and NH3 empty.
        if (FormUtils.parseFloat(this.mNh4.getText().toString()) != 0.0f && FormUtils.parseFloat(this.mTemperature.getText().toString()) != 0.0f
                && FormUtils.parseFloat(this.mPh.getText().toString()) != 0.0f && this.mNh3.getText().toString().length() == 0) {
            Float temperatureValue = FormUtils.parseFloat(this.mTemperature.getText().toString());
            // Temperature is read in the unit set in app settings and converted to Celsius for the
            // calculation.
            Temperature temp = Temperature.parseByAppSettings(this.getActivity(), temperatureValue);

            final float nh4 = FormUtils.parseFloat(this.mNh4.getText().toString());
            final float ph = FormUtils.parseFloat(this.mPh.getText().toString());

            Float nh3 = CalcUtils.getNh3(nh4, temp.toCelsius(), ph);
            // The result is taken as milligrams per litre, kept in mcNh3, and shown in metric with
            // the decimal3_value_formatter string in Locale.US.
            this.mcNh3 = MassConcentration.parseMilligramPerLitre(nh3);
            this.mNh3.setText(String.format(Locale.US, this.getString(R.string.decimal3_value_formatter), this.mcNh3.toMetric()));
        }
    }
}
