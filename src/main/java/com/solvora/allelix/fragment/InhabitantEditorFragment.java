/*
 * Form fragment that creates or edits an aquarium inhabitant. In edit mode it loads the inhabitant
 * named by the id in its arguments and fills the fields. Saving either updates that record
 * together with its linked cost entry and photos, or creates a new inhabitant in the current
 * aquarium. Scientific-name and species fields auto-complete from inventory data and fill each
 * other and the family field. A quantity above one disables the nickname field. Photo picking goes
 * through the storage permission, and assistant mode shows a one-shot showcase hint on the name
 * field.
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
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.InventoryInhabitant;
import com.solvora.allelix.dao.InventoryPopularNames;
import dialogs.ItemPickerDialog;
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.EditTextLeftTarget;
import com.solvora.allelix.util.FormUtils;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.InhabitantDaoUtils;
import com.solvora.allelix.util.dao.InventoryInhabitantDaoUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.util.dao.type.Gender;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import de.greenrobot.dao.query.LazyList;

public class InhabitantEditorFragment extends Editable<Inhabitant> {

    /**
     * Argument key for the inhabitant id. A bundle holding only this key puts the base class into
     * edit mode.
     */
    private static final String INHABITANT_ID = "inhabitant_id";
    private static final String TAG = InhabitantEditorFragment.class.getSimpleName();
    /**
     * Set apart from the base class's camera request code 0, so each permission result can be told
     * apart.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 100;

    private AutoCompleteTextView mSpecies;
    private AutoCompleteTextView mName;
    private AutoCompleteTextView mFamily;
    private EditText mNickname;
    private EditText mQuantity;
    private DatePicker mOriginalAcquisition;
    private DatePicker mBirthday;
    private DatePicker mDeceased;
    private EditText mNote;
    private RadioButton mGenderMale;
    private RadioButton mGenderFemale;
    private EditText mCost;
    private EditText mCostCurrency;
    private PhotoPicker mPhotoPicker;

    /**
     * The inhabitant must be non-null and already have an id. The bundle carries only the id,
     * which isEditMode treats as edit mode.
     */
    public static Fragment newInstance(Inhabitant inhabitant) {

        Fragment fragment = new InhabitantEditorFragment();

        Bundle args = new Bundle();
        args.putLong(INHABITANT_ID, inhabitant.getId());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inhabitant_editor, container, false);

        mName = (AutoCompleteTextView) view.findViewById(R.id.scientific_name);

        mQuantity = (EditText) view.findViewById(R.id.quantity);
        // When quantity loses focus, an empty field is set to 1 and 1 is rewritten as 1, both
        // re-enabling the nickname. A value above 1 then disables it. For example, "3" parses to 3
        // and disables the nickname, while "0" changes neither the text nor the enabled state.
        mQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(mQuantity.getText())) {
                        mQuantity.setText("1");
                        setSingleItemFieldsEnabled(true);
                    } else {
                        int quantity = FormUtils.parseInteger(mQuantity.getText().toString());
                        if (quantity == 1) {
                            mQuantity.setText("1");
                            setSingleItemFieldsEnabled(true);
                        }
                    }
                    // Parsed again because the text may have just been rewritten above.
                    int quantity = FormUtils.parseInteger(mQuantity.getText().toString());
                    if (quantity > 1) {
                        setSingleItemFieldsEnabled(false);
                    }
                }
            }
        });
        mSpecies = (AutoCompleteTextView) view.findViewById(R.id.species);
        mFamily = (AutoCompleteTextView) view.findViewById(R.id.family);

        mNickname = (EditText) view.findViewById(R.id.nickname);

        mGenderFemale = (RadioButton) view.findViewById(R.id.gender_female);
        mGenderMale = (RadioButton) view.findViewById(R.id.gender_male);

        mOriginalAcquisition = (DatePicker) view.findViewById(R.id.originalAcquisition);

        mBirthday = (DatePicker) view.findViewById(R.id.birthday);
        mDeceased = (DatePicker) view.findViewById(R.id.deceased);

        mCost = (EditText) view.findViewById(R.id.cost);
        mCostCurrency = (EditText) view.findViewById(R.id.costCurrency);

        // Currency comes from the settings key, falling back to a string resource here.
        // presetFormValues and resetForm fall back to the literal "EUR" instead.
        mCostCurrency.setText(AppSettings.getString(getActivity(), "iso4217_currency_code", getString(R.string.defaultCurrencyISO4217Code)));

        mNote = (EditText) view.findViewById(R.id.note);

        mPhotoPicker = (PhotoPicker) view.findViewById(R.id.photo);
        mPhotoPicker.setCaller(this);

        setActionBarTitle(R.string.edit_inhabitant_title, R.string.create_inhabitant_title);
        // Loads the inhabitant by id and fills the form. In create mode the fields stay empty
        // apart from the currency.
        if (isEditMode()) {
            getEditable(true);
        }

        // Each text field moves focus to the next one on the keyboard's "next" action.
        applyFocusFix(mName);
        applyFocusFix(mQuantity);
        applyFocusFix(mFamily);
        applyFocusFix(mSpecies);
        applyFocusFix(mNickname);
        applyFocusFix(mCost);
        applyFocusFix(mNote);
        applyFocusFix(mCostCurrency);

        return view;
    }

    @Override
    public void handleAutoCompletion() {
        // Called from the base onActivityCreated, after onCreateView has bound these fields.
        LazyList<InventoryInhabitant> inventoryInhabitants = InventoryInhabitantDaoUtils.getScientificNameAutoCompletion();
        FormUtils.setAutoCompleteTextInhabitantName(mName, inventoryInhabitants, 2);
        mName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) { // update family
                final InventoryInhabitant inventoryInhabitant = (InventoryInhabitant) parent.getAdapter().getItem(position);
                // Family is always copied. Several popular names open a picker dialog that fills
                // species, exactly one fills it directly, and none leaves species unchanged.
                final int popularNameSize = inventoryInhabitant.getPopularNames().size();
                mFamily.setText(inventoryInhabitant.getScientificFamily());
                if (popularNameSize > 1) {
                    ItemPickerDialog dialog = ItemPickerDialog.newInstance(inventoryInhabitant.getPopularNames(), new ItemPickerDialog.ItemPickerListener() {
                        @Override
                        public void onItemPicked(String popularName) {
                            mSpecies.setText(popularName);
                        }
                    });
                    dialog.show(getFragmentManager(), "dialog");
                } else if (popularNameSize == 1) {
                    mSpecies.setText(inventoryInhabitant.getPopularNames().get(0).getName());
                }
            }
        });

        LazyList<InventoryPopularNames> popularNames = InventoryInhabitantDaoUtils.getSpeciesAutoCompletion();
        FormUtils.setAutoCompleteTextPopularName(mSpecies, popularNames, 2);
        mSpecies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) { // update form
                final InventoryPopularNames popularName = (InventoryPopularNames) parent.getAdapter().getItem(position);
                // The selected popular name links back to its inventory entry, which supplies the
                // scientific name and family.
                InventoryInhabitant inventoryInhabitant = InventoryInhabitantDaoUtils.get(popularName.getInventoryInhabitantId());
                mName.setText(inventoryInhabitant.getScientificName());
                mFamily.setText(inventoryInhabitant.getScientificFamily());
            }
        });
    }

    /**
     * Nickname is the only field limited to a single specimen.
     */
    private void setSingleItemFieldsEnabled(boolean areEnabled) {
        mNickname.setEnabled(areEnabled);
    }

    @Override
    public Inhabitant getEditable(boolean presetForm) {
        // Requires arguments. A missing id yields 0 from getLong, and that id is looked up as is.
        long id = getArguments().getLong(INHABITANT_ID);
        Inhabitant editable = InhabitantDaoUtils.get(id);
        if (presetForm) {
            presetFormValues(editable);
        }
        return editable;
    }

    @Override
    public boolean isFormValid() {
        boolean isFormValid = true;
        // Quantity is checked only when creating. In edit mode saveForm treats an empty quantity
        // as 1.
        if (isCreateMode()) {
            isFormValid = FormUtils.isValid(mQuantity, 1, R.string.input_error_min_value);
        }
        // every field is validated so that all errors are shown
        isFormValid = FormUtils.isValid(mName, 3, 80, R.string.input_error_min_max_letters) && isFormValid;
        isFormValid = FormUtils.isValid(mCost, 0, R.string.input_error_min_value) && isFormValid;

        return isFormValid;
    }

    @Override
    public void saveForm() {
        final String nickname = mNickname.getText().toString();
        final String family = mFamily.getText().toString();
        final String name = mName.getText().toString();

        final float cost = FormUtils.parseFloat(mCost.getText().toString());

        // Defaults to unknown. Male is checked last, so it wins if both buttons report checked.
        int gender = Gender.UNKNOWN.ordinal();
        if (mGenderFemale.isChecked()) {
            gender = Gender.FEMALE.ordinal();
        }
        if (mGenderMale.isChecked()) {
            gender = Gender.MALE.ordinal();
        }

        if (isEditMode()) {

            // Reloads the stored inhabitant without touching the form, then overwrites its fields
            // from the inputs.
            Inhabitant editable = getEditable(false);

            editable.setSpecies(mSpecies.getText().toString());
            editable.setName(mName.getText().toString());
            editable.setFamily(mFamily.getText().toString());
            editable.setNickname(mNickname.getText().toString());

            editable.setOriginalAcquisition(mOriginalAcquisition.getDate());
            editable.setBirthday(mBirthday.getDate());
            editable.setDeceased(mDeceased.getDate());

            editable.setNote(mNote.getText().toString());

            editable.setGender(gender);

            if (TextUtils.isEmpty(mQuantity.getText())) {
                editable.setQuantity(1);
            } else {
                editable.setQuantity(FormUtils.parseInteger(mQuantity.getText().toString()));
            }

            // Cost handling covers three cases. With no linked cost and a positive amount, a new
            // entry is created and linked. With a linked cost whose value differs, a positive
            // amount updates it and zero or less deletes and unlinks it. For example, a stored
            // 12.5 with a form value of 0 is deleted.
            Cost inhabitantCost = editable.getInhabitantCost();

            if (inhabitantCost == null && cost > 0) {
                // The entry is dated with the acquisition date, and its description is formatted
                // from nickname, family and name.
                inhabitantCost = CostDaoUtils.create(getAquarium(),
                        editable.getOriginalAcquisition(),
                        String.format(getString(R.string.inhabitant_cost_entry), nickname, family, name),
                        CostCategory.INHABITANT,
                        null,
                        cost, null);
                editable.setInhabitantCostId(inhabitantCost.getId());
            }

            if (inhabitantCost != null && FormUtils.parseFloat(inhabitantCost.getValue()) != cost) {
                if (cost > 0) {
                    inhabitantCost.setValue(String.valueOf(cost));
                    BaseDaoUtils.insertOrReplace(inhabitantCost);
                } else {
                    BaseDaoUtils.delete(inhabitantCost);
                    editable.setInhabitantCost(null);
                }
            }

            // Written last so the cost link set or cleared above is stored along with the field
            // changes.
            BaseDaoUtils.insertOrReplace(editable);

            // Syncs the inhabitant's photos with the picker's current list and default photo.
            AquariumDaoUtils.updateInhabitantPhotos(
                    editable,
                    mPhotoPicker.getPhotos(),
                    mPhotoPicker.getDefaultPhoto());
        } else {
            // Unlike the edit branch, an empty quantity is not defaulted to 1 here before parsing.
            final int quantity = FormUtils.parseInteger(mQuantity.getText().toString());
            InhabitantDaoUtils.create(
                    AlleLixApplication.Companion.getInstance().getCurrentAquarium(),
                    quantity,
                    mSpecies.getText().toString(),
                    name,
                    family,
                    nickname,
                    gender,
                    mBirthday.getDate(),
                    mNote.getText().toString(),
                    mOriginalAcquisition.getDate(),
                    FormUtils.parseFloat(mCost.getText().toString()),
                    mPhotoPicker.getPhotos(),
                    mPhotoPicker.getDefaultPhoto());
        }
    }

    @Override
    public void presetFormValues(Inhabitant editable) {
        Integer quantity = editable.getQuantity();
        // A missing quantity is shown as 1. A stored quantity above 1 disables the nickname field.
        if (quantity == null) {
            mQuantity.setText(String.valueOf(1));
        } else {
            mQuantity.setText(String.valueOf(quantity));
            if (quantity > 1) {
                setSingleItemFieldsEnabled(false);
            }
        }
        mSpecies.setText(editable.getSpecies());
        mName.setText(editable.getName());
        mFamily.setText(editable.getFamily());
        mNickname.setText(editable.getNickname());

        mOriginalAcquisition.setDate(editable.getOriginalAcquisition());
        mBirthday.setDate(editable.getBirthday());
        mDeceased.setDate(editable.getDeceased());

        mCostCurrency.setText(AppSettings.getString(getActivity(), "iso4217_currency_code", "EUR"));
        // The currency is locked when editing an existing record.
        if (isEditMode()) {
            mCostCurrency.setEnabled(false);
        }
        // The cost field is filled only when a cost entry is linked, so otherwise it stays empty.
        if (editable.getInhabitantCost() != null) {
            mCost.setText(String.valueOf(editable.getInhabitantCost().getValue()));
        }

        mNote.setText(editable.getNote());
        mPhotoPicker.setPhotos(PhotoDaoUtils.getPhotos(editable.getInhabitantPhotos()));

        int gender = editable.getGender();
        // An unknown or other gender value leaves both buttons as they were.
        if (gender == Gender.FEMALE.ordinal()) mGenderFemale.setChecked(true);
        if (gender == Gender.MALE.ordinal()) mGenderMale.setChecked(true);
    }

    @Override
    public void resetForm() {

        // Quantity returns to 1, and every text and date field is cleared along with its error.
        // Gender buttons, photos and the nickname's enabled state are not touched.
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

        mCostCurrency.setText(AppSettings.getString(getActivity(), "iso4217_currency_code", "EUR"));
        mCost.setText(null);
        mCost.setError(null);

        mNote.setText(null);
        mNote.setError(null);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_photo:
                // Without the storage permission, photo picking resumes in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                } else {
                    pickPhoto();
                }
                break;
        }
        // Every item, add_photo included, is also passed to the base class so its add, skip, scan,
        // reset and save handling still runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Only the storage permission is requested here
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickPhoto();
            }
        }
    }

    private void pickPhoto() {
        // Photo adding is delegated to the picker widget.
        mPhotoPicker.toggleAdd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to the photo picker after the base class has checked for
        // a GTIN scan result.
        mPhotoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base implementation sets up auto-completion before the assistant check below.
        super.onActivityCreated(savedInstanceState);

        // The showcase hint appears only in assistant mode.
        if (!isAssistantMode()) return;

        // The hint is configured as one-shot under showcase id 3 and points at the scientific-name
        // field.
        ShowcaseView.ConfigOptions configOptions = new ShowcaseView.ConfigOptions();
        configOptions.shotType = ShowcaseView.TYPE_ONE_SHOT;
        configOptions.showcaseId = 3;

        ShowcaseView.insertShowcaseView(new EditTextLeftTarget(R.id.scientific_name, getActivity()),
                getActivity(), R.string.add_inhabitant_sc_name_title,
                R.string.add_inhabitant_sc_name_message, configOptions);
    }

    @Override
    public boolean isEditableKnownByInventory(String s) {
        // A name counts as known when the inventory lookup by scientific name finds an entry.
        return InventoryInhabitantDaoUtils.lookupByScientificName(s) != null;
    }
}
