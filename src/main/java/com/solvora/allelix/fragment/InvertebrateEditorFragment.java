/*
 * Form for creating or editing one invertebrate record in the current aquarium. In edit mode,
 * getEditable loads the record by the id that newInstance stored in the arguments, and
 * presetFormValues copies it into the widgets. saveForm either updates that record together with
 * its linked cost entry and photos, or passes all field values to InvertebrateDaoUtils.create. The
 * scientific-name and species fields autocomplete from the inventory and fill each other in when
 * an entry is picked. A quantity above 1 disables the nickname field. Adding a photo first asks
 * for storage write permission, and activity results are passed on to the photo picker.
 */
package com.solvora.allelix.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.espian.showcaseview.ShowcaseView;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.InventoryInvertebrate;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.Invertebrate;
import dialogs.ItemPickerDialog;
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.EditTextLeftTarget;
import com.solvora.allelix.util.FormUtils;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.InventoryInvertebrateDaoUtils;
import com.solvora.allelix.util.dao.InvertebrateDaoUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.util.dao.type.Gender;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import de.greenrobot.dao.query.LazyList;

public class InvertebrateEditorFragment extends Editable<Invertebrate> {

    /**
     * Argument key under which newInstance stores the record id that getEditable reads back.
     */
    private static final String INVERTEBRATE_ID = "invertebrate_id";
    /**
     * Request code that onRequestPermissionsResult matches to resume photo picking.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 100;

    private DatePicker mOriginalAcquisition;
    private DatePicker mBirthday;
    private DatePicker mDeceased;
    private EditText mNote;
    private EditText mNickname;
    private EditText mCost;
    private EditText mCostCurrency;
    private EditText mQuantity;
    private AutoCompleteTextView mName;
    private AutoCompleteTextView mFamily;
    private AutoCompleteTextView mSpecies;
    private RadioButton mGenderFemale;
    private RadioButton mGenderMale;
    private PhotoPicker mPhotoPicker;

    /**
     * Only the id is stored; the record itself is loaded again from the DAO when it is needed.
     */
    public static Fragment newInstance(Invertebrate invertebrate) {
        Fragment fragment = new InvertebrateEditorFragment();
        Bundle args = new Bundle();
        args.putLong(INVERTEBRATE_ID, invertebrate.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invertebrate_editor, container, false);

        mName = (AutoCompleteTextView) v.findViewById(R.id.scientific_name);

        mQuantity = (EditText) v.findViewById(R.id.quantity);

        // When quantity loses focus, a blank field becomes "1" and enables the nickname; a value
        // of 1 is rewritten as "1" and also enables it.
        mQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(mQuantity.getText())) {
                        mQuantity.setText("1");
                        setSingleItemFieldsEnabled(true);
                    } else {
                        if (FormUtils.parseInteger(mQuantity.getText().toString()) == 1) {
                            mQuantity.setText("1");
                            setSingleItemFieldsEnabled(true);
                        }
                    }

                    // Parsed again after the possible reset. For example, "3" disables the
                    // nickname, while "0" changes neither branch and leaves the nickname's enabled
                    // state as it was.
                    int quantity = FormUtils.parseInteger(mQuantity.getText().toString());
                    if (quantity > 1) {
                        setSingleItemFieldsEnabled(false);
                    }
                }
            }
        });

        mSpecies = (AutoCompleteTextView) v.findViewById(R.id.species);
        mFamily = (AutoCompleteTextView) v.findViewById(R.id.family);
        mNickname = (EditText) v.findViewById(R.id.nickname);
        mGenderFemale = (RadioButton) v.findViewById(R.id.gender_female);
        mGenderMale = (RadioButton) v.findViewById(R.id.gender_male);
        mOriginalAcquisition = (DatePicker) v.findViewById(R.id.originalAcquisition);
        mBirthday = (DatePicker) v.findViewById(R.id.birthday);
        mDeceased = (DatePicker) v.findViewById(R.id.deceased);
        mCost = (EditText) v.findViewById(R.id.cost);
        mCostCurrency = (EditText) v.findViewById(R.id.costCurrency);
        // Currency comes from the saved setting, or the default-currency resource when none is
        // stored.
        mCostCurrency.setText(AppSettings.getString(getActivity(), "iso4217_currency_code",
                getString(R.string.defaultCurrencyISO4217Code)));
        mNote = (EditText) v.findViewById(R.id.note);

        mPhotoPicker = (PhotoPicker) v.findViewById(R.id.photo);
        mPhotoPicker.setCaller(this);

        setActionBarTitle(R.string.edit_invertebrate_title, R.string.create_invertebrate_title);

        // In edit mode the form is filled at once from the stored record.
        if (isEditMode()) {
            getEditable(true);
        }

        applyFocusFix(mName);
        applyFocusFix(mQuantity);
        applyFocusFix(mFamily);
        applyFocusFix(mNickname);
        applyFocusFix(mCost);
        applyFocusFix(mNote);
        applyFocusFix(mSpecies);
        applyFocusFix(mCostCurrency);

        return v;
    }

    @Override
    public void handleAutoCompletion() {

        // scientific name
        final LazyList<InventoryInvertebrate> invertebrates = InventoryInvertebrateDaoUtils
                .getScientificNameAutoCompletion();
        FormUtils.setAutoCompleteTextInvertebrateName(mName, invertebrates, 2);
        mName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a scientific name fills the family. More than one popular name opens a
                // picker that writes the chosen name into species; exactly one is written
                // directly; none leaves species untouched.
                InventoryInvertebrate invertebrate = (InventoryInvertebrate) parent.getAdapter().getItem(position);

                mFamily.setText(invertebrate.getScientificFamily());

                if (invertebrate.getPopularNames().size() > 1) {
                    final ItemPickerDialog.ItemPickerListener listener = new ItemPickerDialog.ItemPickerListener() {
                        @Override
                        public void onItemPicked(String name) {
                            mSpecies.setText(name);
                        }
                    };
                    ItemPickerDialog dialog = ItemPickerDialog.newInstance(invertebrate.getPopularNames(), listener);
                    dialog.show(getFragmentManager(), "dialog");
                } else if (invertebrate.getPopularNames().size() == 1) {
                    mSpecies.setText(invertebrate.getPopularNames().get(0).getName());
                }
            }
        });

        // popular name
        final LazyList<InventoryPopularNames> popularNames = InventoryInvertebrateDaoUtils
                .getSpeciesAutoCompletion();
        FormUtils.setAutoCompleteTextPopularName(mSpecies, popularNames, 2);
        mSpecies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final InventoryPopularNames popularName = (InventoryPopularNames) parent.getAdapter().getItem(position);

                // The reverse direction: a chosen popular name is traced to its inventory entry to
                // fill the scientific name and family.
                InventoryInvertebrate invertebrate = InventoryInvertebrateDaoUtils.get(popularName.getInventoryInvertebrateId());

                mName.setText(invertebrate.getScientificName());
                mFamily.setText(invertebrate.getScientificFamily());
            }
        });
    }

    /**
     * Only the nickname field is toggled by quantity.
     */
    private void setSingleItemFieldsEnabled(boolean enabled) {
        mNickname.setEnabled(enabled);
    }

    @Override
    public Invertebrate getEditable(boolean presetForm) {

        // The record is looked up on every call instead of being kept in a field; saveForm calls
        // this again with presetForm false.
        Long id = getArguments().getLong(INVERTEBRATE_ID);
        Invertebrate invertebrate = InvertebrateDaoUtils.get(id);

        if (presetForm) {
            presetFormValues(invertebrate);
        }

        return invertebrate;
    }

    @Override
    public boolean isFormValid() {

        boolean isValid = true;
        if (isCreateMode()) {
            // Quantity is checked only when creating, with a minimum of 1.
            isValid = FormUtils.isValid(mQuantity, 1, R.string.input_error_min_value);
        }
        // The non-short-circuit &= runs every validator, so each invalid field shows its own error
        // instead of stopping at the first one.
        isValid &= FormUtils.isValid(mName, 3, 80, R.string.input_error_min_max_letters);
        isValid &= FormUtils.isValid(mCost, 0, R.string.input_error_min_value);
        return isValid;
    }

    @Override
    public void saveForm() {

        final String nickname = mNickname.getText().toString();
        final String family = mFamily.getText().toString();
        final String name = mName.getText().toString();
        final float costValue = FormUtils.parseFloat(mCost.getText().toString());

        // Gender is stored as an enum ordinal and defaults to UNKNOWN; the male check runs last,
        // so it wins if both buttons report checked.
        int gender = Gender.UNKNOWN.ordinal();
        if (mGenderFemale.isChecked()) {
            gender = Gender.FEMALE.ordinal();
        }
        if (mGenderMale.isChecked()) {
            gender = Gender.MALE.ordinal();
        }

        if (isEditMode()) {
            Invertebrate invertebrate = getEditable(false);
            invertebrate.setSpecies(mSpecies.getText().toString());
            invertebrate.setName(mName.getText().toString());
            invertebrate.setFamily(mFamily.getText().toString());
            invertebrate.setNickname(nickname);
            invertebrate.setOriginalAcquisition(mOriginalAcquisition.getDate());
            invertebrate.setBirthday(mBirthday.getDate());
            invertebrate.setDeceased(mDeceased.getDate());
            invertebrate.setNote(mNote.getText().toString());
            invertebrate.setGender(gender);

            // A blank quantity is saved as 1.
            if (TextUtils.isEmpty(mQuantity.getText())) {
                invertebrate.setQuantity(1);
            } else {
                invertebrate.setQuantity(FormUtils.parseInteger(mQuantity.getText().toString()));
            }

            // A cost entry is created only when none is linked and the value is above 0. It is
            // dated with the original acquisition and described with nickname, family and name.
            Cost invertebrateCost = invertebrate.getInvertebrateCost();
            if (invertebrateCost == null && costValue > 0) {
                String description = String.format(getString(R.string.invertebrate_cost_entry), nickname, family, name);
                invertebrateCost = CostDaoUtils.create(getAquarium(), invertebrate.getOriginalAcquisition(), description,
                        CostCategory.INVERTEBRATE, null, costValue, null);
                invertebrate.setInvertebrateCostId(invertebrateCost.getId());
            }
            // A linked cost whose value differs from the field is updated when the new value is
            // positive, and deleted and unlinked otherwise; for example, a stored 10 with the
            // field at 0 removes the entry.
            if (invertebrateCost != null && FormUtils.parseFloat(invertebrateCost.getValue()) != costValue) {
                if (costValue > 0) {
                    invertebrateCost.setValue(String.valueOf(costValue));
                    BaseDaoUtils.insertOrReplace(invertebrateCost);
                } else {
                    BaseDaoUtils.delete(invertebrateCost);
                    invertebrate.setInvertebrateCost(null);
                }
            }

            // The record is saved after the cost link is set, so a newly created cost id is stored
            // with it. Photos are updated afterwards, and the aquarium's invertebrate list is then
            // reset.
            BaseDaoUtils.insertOrReplace(invertebrate);
            AquariumDaoUtils.updateInvertebratePhotos(invertebrate, mPhotoPicker.getPhotos(), mPhotoPicker.getDefaultPhoto());
            AlleLixApplication.Companion.getInstance().getCurrentAquarium().resetInvertebrates();
        } else {
            // Create mode passes quantity, cost and photos to the DAO; the deceased date is not
            // among the arguments.
            final int quantity = FormUtils.parseInteger(mQuantity.getText().toString());
            InvertebrateDaoUtils.create(AlleLixApplication.Companion.getInstance().getCurrentAquarium(),
                    quantity, mSpecies.getText().toString(), name, family, nickname,
                    gender, mBirthday.getDate(), mNote.getText().toString(),
                    mOriginalAcquisition.getDate(), FormUtils.parseFloat(mCost.getText().toString()),
                    mPhotoPicker.getPhotos(), mPhotoPicker.getDefaultPhoto());
        }
    }

    @Override
    public void presetFormValues(Invertebrate invertebrate) {

        // A missing quantity is shown as 1; a stored quantity above 1 disables the nickname, as
        // the focus listener does.
        Integer quantity = invertebrate.getQuantity();
        if (quantity == null) {
            mQuantity.setText("1");
        } else {
            mQuantity.setText(String.valueOf(quantity));
            if (quantity > 1) {
                setSingleItemFieldsEnabled(false);
            }
        }

        mSpecies.setText(invertebrate.getSpecies());
        mName.setText(invertebrate.getName());
        mFamily.setText(invertebrate.getFamily());
        mNickname.setText(invertebrate.getNickname());
        mOriginalAcquisition.setDate(invertebrate.getOriginalAcquisition());
        mBirthday.setDate(invertebrate.getBirthday());
        mDeceased.setDate(invertebrate.getDeceased());
        // The currency falls back to "EUR" here, not to the resource used in onCreateView, and
        // cannot be changed while editing.
        mCostCurrency.setText(AppSettings.getString(getActivity(),
                "iso4217_currency_code", "EUR"));
        if (isEditMode()) {
            mCostCurrency.setEnabled(false);
        }
        // The cost field is filled only when a cost entry is linked.
        if (invertebrate.getInvertebrateCost() != null) {
            mCost.setText(String.valueOf(invertebrate.getInvertebrateCost()
                    .getValue()));
        }
        mNote.setText(invertebrate.getNote());
        mPhotoPicker.setPhotos(PhotoDaoUtils.getPhotos(invertebrate
                .getInvertebratePhotos()));

        // Any gender value other than female or male leaves both radio buttons as they are.
        int gender = invertebrate.getGender();
        if (gender == Gender.FEMALE.ordinal()) {
            mGenderFemale.setChecked(true);
        }
        if (gender == Gender.MALE.ordinal()) {
            mGenderMale.setChecked(true);
        }
    }

    @Override
    public void resetForm() {
        // Quantity goes back to "1" and every listed field loses its text and error; the currency
        // is reloaded from settings.
        mQuantity.setText("1");
        mQuantity.setError(null);
        mSpecies.setText(null);
        mSpecies.setError(null);
        mName.setText(null);
        mName.setError(null);
        mFamily.setText(null);
        mFamily.setError(null);
        mNickname.setText(null);
        mNickname.setError(null);
        mOriginalAcquisition.setDate(null);
        mOriginalAcquisition.setError(null);
        mBirthday.setDate(null);
        mBirthday.setError(null);
        mDeceased.setDate(null);
        mDeceased.setError(null);
        mCostCurrency.setText(AppSettings.getString(getActivity(),
                "iso4217_currency_code", "EUR"));
        mCost.setText(null);
        mCost.setError(null);
        mNote.setText(null);
        mNote.setError(null);
    }

    @Override
    public boolean isEditableKnownByInventory(String identifiyingString) {
        // True when the inventory has an entry with this scientific name.
        InventoryInvertebrate invertebrate = InventoryInvertebrateDaoUtils
                .lookupByScientificName(identifiyingString);
        return !(invertebrate == null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_photo) {
            // If permission is missing, it is requested and picking continues in
            // onRequestPermissionsResult; otherwise the photo is picked right away.
            int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]
                                {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                pickPhoto();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // Only one permission is requested, so only the first result is checked; an empty
                // result or a denial leaves the picker unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPhoto();
                }
                break;
        }
    }

    private void pickPhoto() {
        mPhotoPicker.toggleAdd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the photo picker receives the result of the activity it started.
        mPhotoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The guided showcase appears only in assistant mode.
        if (!isAssistantMode()) {
            return;
        }

        ShowcaseView.ConfigOptions config = new ShowcaseView.ConfigOptions();
        // show the showcase only once
        config.shotType = 1;
        config.showcaseId = 4;

        // Highlights the scientific-name field with an explanatory title and message.
        ShowcaseView.insertShowcaseView(
                new EditTextLeftTarget(R.id.scientific_name, getActivity()),
                getActivity(),
                R.string.add_invertebrate_sc_name_title,
                R.string.add_invertebrate_sc_name_message, config);
    }
}
