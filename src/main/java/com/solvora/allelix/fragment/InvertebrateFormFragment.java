/*
 * A form for adding an invertebrate to the current aquarium or editing one that is already stored.
 * newInstance puts the record id into the arguments, and getInvertebrate reads it back. When
 * isReadOnly() is true, onCreateView loads that record and copies it into the views through
 * fillForm. reload wires the name and species autocomplete fields so that picking one fills the
 * other from the inventory catalog. isValid checks the inputs, and validate then either updates
 * the stored record, along with its cost entry and photos, or creates a new one through
 * InvertebrateRepository. onAddPressed clears every field for a fresh entry.
 */
package com.solvora.allelix.fragment;

import android.content.Intent;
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
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.InventoryInvertebrate;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.Invertebrate;
import com.solvora.allelix.util.FormFieldHelper;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.ViewAnchor;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.util.dao.type.Gender;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import com.espian.showcaseview.ShowcaseView;

import dialogs.ItemPickerDialog;
import app.aquarium.service.InventoryInvertebrateRepository;
import app.aquarium.service.InvertebrateRepository;
import app.aquarium.service.PhotoRepository;
import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;

/**
 * Each view field is bound once in onCreateView, and every other method reads from or writes to
 * these same views, so onCreateView must run before reload, validate, fillForm or onAddPressed.
 */
public class InvertebrateFormFragment extends ScannerFragment<Invertebrate> {
    private DatePicker acquisitionDatePicker;
    private AutoCompleteTextView familyInput;
    private AutoCompleteTextView speciesInput;
    private AutoCompleteTextView nameInput;
    private RadioButton femaleRadio;
    private DatePicker birthdayPicker;
    private RadioButton maleRadio;
    private DatePicker deceasedDatePicker;
    private PhotoPicker photoPicker;
    private EditText nicknameInput;
    private EditText currencyInput;
    private EditText quantityInput;
    private EditText valueInput;
    private EditText noteInput;

    /**
     * Only the id is stored in the arguments, under "invertebrate_id". getInvertebrate queries the
     * record again each time it is called, so a form built here always works on the stored state
     * rather than on the passed object.
     */
    public static Fragment newInstance(Invertebrate invertebrate) {
        Fragment fragment = new InvertebrateFormFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("invertebrate_id", invertebrate.getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only allow editing nicknames when dealing with a single quantity
     *
     * @param enabled Boolean flag
     */
    private void setNicknameEnabled(boolean enabled) {
        nicknameInput.setEnabled(enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invertebrate_form, container, false);

        nameInput = (AutoCompleteTextView) rootView.findViewById(R.id.input_name);
        quantityInput = (EditText) rootView.findViewById(R.id.input_quantity);
        // On focus loss an empty quantity or a quantity of 1 becomes "1" and enables the nickname.
        // A value above 1 disables it. For example, typing "3" disables the nickname, and clearing
        // the field restores "1" and enables it. A value that parses to 0 or less matches neither
        // branch, so the nickname keeps whatever state it had.
        quantityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reset to single quantity
                if (!hasFocus) {
                    if (TextUtils.isEmpty(quantityInput.getText()) || FormFieldHelper.parseIntOrZero(quantityInput.getText().toString()) == 1) {
                        quantityInput.setText("1");
                        setNicknameEnabled(true);
                    }
                    // This check runs after the reset above and sees the possibly rewritten text,
                    // so only a count greater than 1 disables the nickname.
                    if (FormFieldHelper.parseIntOrZero(quantityInput.getText().toString()) > 1) {
                        setNicknameEnabled(false);
                    }
                }
            }
        });

        speciesInput = (AutoCompleteTextView) rootView.findViewById(R.id.input_species);
        familyInput = (AutoCompleteTextView) rootView.findViewById(R.id.input_family);
        nicknameInput = (EditText) rootView.findViewById(R.id.input_nickname);
        femaleRadio = (RadioButton) rootView.findViewById(R.id.radioFemale);
        maleRadio = (RadioButton) rootView.findViewById(R.id.radioMale);
        acquisitionDatePicker = (DatePicker) rootView.findViewById(R.id.input_date);
        birthdayPicker = (DatePicker) rootView.findViewById(R.id.input_birth);
        deceasedDatePicker = (DatePicker) rootView.findViewById(R.id.input_death);
        valueInput = (EditText) rootView.findViewById(R.id.input_value);
        currencyInput = (EditText) rootView.findViewById(R.id.input_currency);
        // The currency comes from the "iso4217_currency_code" preference. Here the fallback is the
        // euro_code string resource, while onAddPressed and fillForm fall back to the literal
        // "EUR".
        currencyInput.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", getString(R.string.euro_code)));
        noteInput = (EditText) rootView.findViewById(R.id.input_note);
        photoPicker = (PhotoPicker) rootView.findViewById(R.id.input_photo);

        setTitleFor(R.string.edit_invertebrate, R.string.add_invertebrate);

        // This comes after every findViewById call because fillForm writes into all of these
        // views. Running it earlier would hit unbound fields.
        if (isReadOnly()) {
            getInvertebrate(true);
        }

        // Ime options
        setupEditorAction(nameInput);
        setupEditorAction(quantityInput);
        setupEditorAction(familyInput);
        setupEditorAction(nicknameInput);
        setupEditorAction(valueInput);
        setupEditorAction(noteInput);
        setupEditorAction(speciesInput);
        setupEditorAction(currencyInput);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_photo) {
            openImagePicker();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the returned data to the photo picker with request code 815 and a fixed success
     * result code, so the picker handles it as a completed pick.
     */
    @Override
    void onActivityResultData(Intent data) {
        // -1 is Activity.RESULT_OK
        photoPicker.onActivityResult(815, -1, data);
    }

    /**
     * The two autocomplete fields fill each other. Choosing a scientific name fills the family and
     * resolves the species. Choosing a popular name looks up its catalog entry and fills the
     * scientific name and family.
     */
    @Override
    public void reload() {
        // Name and family suggestions
        LazyList<InventoryInvertebrate> scientificNames = InventoryInvertebrateRepository.listScientificNames();
        FormFieldHelper.setInvertebrateSuggestions(nameInput, scientificNames, 2);
        nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter installed by setInvertebrateSuggestions must hold
                // InventoryInvertebrate items for this cast to work.
                InventoryInvertebrate invertebrate = (InventoryInvertebrate) parent.getAdapter().getItem(position);
                familyInput.setText(invertebrate.getScientificFamily());

                // Display popular names picker to disambiguate multiple names
                if (invertebrate.getPopularNames().size() > 1) {
                    // With more than one popular name, the species is set only after the user
                    // picks one in the dialog. With exactly one, it is set at once. With none, the
                    // species field is left unchanged.
                    ItemPickerDialog.newInstance(invertebrate.getPopularNames(), new ItemPickerDialog.ItemPickerListener() {
                        @Override
                        public void onItemPicked(String valueName) {
                            speciesInput.setText(valueName);
                        }
                    }).show(getParentFragmentManager(), "dialog");
                } else if (invertebrate.getPopularNames().size() == 1) {
                    speciesInput.setText(invertebrate.getPopularNames().get(0).getName());
                }
            }
        });

        // Species autocomplete
        LazyList<InventoryPopularNames> popularNames = InventoryInvertebrateRepository.listPopularNames();
        FormFieldHelper.setPopularNameSuggestions(speciesInput, popularNames, 2);
        speciesInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InventoryPopularNames popularName = (InventoryPopularNames) parent.getAdapter().getItem(position);
                // The catalog entry is found through the popular name's inventoryInvertebrateId,
                // and its fields are read directly. The lookup is therefore expected to resolve.
                InventoryInvertebrate invertebrate = InventoryInvertebrateRepository.findInvertebrate(popularName.getInventoryInvertebrateId());
                nameInput.setText(invertebrate.getScientificName());
                familyInput.setText(invertebrate.getScientificFamily());
            }
        });
    }

    /**
     * Every check runs even after an earlier one fails, so each invalid field shows its own error
     * at the same time. The quantity is checked only when isEditable() is true. The name must be 3
     * to 80 characters long.
     */
    @Override
    public boolean isValid() {
        boolean valid = true;

        if (isEditable()) {
            valid = FormFieldHelper.validateMinLength(quantityInput, 1, R.string.error_field_required);
        }

        // The ternary keeps a false result once it is set, but it still calls validateLengthRange
        // so that the name error is shown.
        valid = !FormFieldHelper.validateLengthRange(nameInput, 3, 80, R.string.error_invalid_length) ? false : valid;

        // The validation call sits on the left of the && so that it runs even when valid is
        // already false. Swapping the operands would skip it and hide the value error.
        valid = FormFieldHelper.validateMinLength(valueInput, 0, R.string.error_field_required) && valid;

        return valid;
    }

    /**
     * Returns the form to its blank state for a new entry. The quantity is set to 1 and the
     * nickname is enabled. The dates, text fields and errors are cleared, the currency is reloaded
     * from preferences, and the photo list is emptied.
     */
    @Override
    public void onAddPressed() {
        quantityInput.setText("1");
        quantityInput.setError(null);
        setNicknameEnabled(true);
        ((RadioGroup) femaleRadio.getParent()).clearCheck();
        speciesInput.setText(null);
        speciesInput.setError(null);
        nameInput.setText(null);
        nameInput.setError(null);
        familyInput.setText(null);
        familyInput.setError(null);
        nicknameInput.setText(null);
        nicknameInput.setError(null);
        acquisitionDatePicker.setDate(null);
        acquisitionDatePicker.setError(null);
        birthdayPicker.setDate(null);
        birthdayPicker.setError(null);
        deceasedDatePicker.setDate(null);
        deceasedDatePicker.setError(null);
        currencyInput.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", "EUR"));
        valueInput.setText(null);
        valueInput.setError(null);
        noteInput.setText(null);
        noteInput.setError(null);
        photoPicker.setPhotos(new ArrayList<String>());
    }

    /**
     * Saves the form. Nickname, family, name and the parsed value are read first, because both
     * branches and the cost label use them.
     */
    @Override
    public void validate() {
        String nickname = nicknameInput.getText().toString();
        String family = familyInput.getText().toString();
        String name = nameInput.getText().toString();
        float totalValue = FormFieldHelper.parseFloatOrZero(valueInput.getText().toString());

        // Determine the gender selection
        int gender = Gender.UNKNOWN.ordinal();
        if (femaleRadio.isChecked()) {
            gender = Gender.FEMALE.ordinal();
        }
        if (maleRadio.isChecked()) {
            gender = Gender.MALE.ordinal();
        }

        if (isReadOnly()) {
            // Passing false fetches a fresh copy from storage without refilling the views, so the
            // user's edits stay in place while they are copied onto the record.
            Invertebrate invertebrate = getInvertebrate(false);
            invertebrate.setSpecies(speciesInput.getText().toString());
            invertebrate.setName(nameInput.getText().toString());
            invertebrate.setFamily(familyInput.getText().toString());
            invertebrate.setNickname(nickname);
            invertebrate.setOriginalAcquisition(acquisitionDatePicker.getDate());
            invertebrate.setBirthday(birthdayPicker.getDate());
            invertebrate.setDeceased(deceasedDatePicker.getDate());
            invertebrate.setNote(noteInput.getText().toString());
            invertebrate.setGender(gender);
            // An empty quantity is saved as 1. Any other text is saved as its parsed value.
            if (TextUtils.isEmpty(quantityInput.getText())) {
                invertebrate.setQuantity(1);
            } else {
                invertebrate.setQuantity(FormFieldHelper.parseIntOrZero(quantityInput.getText().toString()));
            }

            // Track cost changes
            Cost cost = invertebrate.getInvertebrateCost();
            if (cost == null && totalValue > 0) {
                // The label is built from the nickname, family and name read at the top of this
                // method.
                String label = String.format(getString(R.string.cost_invertebrate_label), nickname, family, name);
                // The cost uses the acquisition date that was just copied onto the record above.
                // Moving this before that copy would date the cost with the old value.
                cost = CostDaoUtils.create(getAquarium(), invertebrate.getOriginalAcquisition(), label, CostCategory.INVERTEBRATE,
                    null, totalValue, null);
                invertebrate.setInvertebrateCostId(cost.getId());
            }

            // This runs after any creation above, so a cost created there is compared against
            // totalValue as well.
            if (cost != null && FormFieldHelper.parseFloatOrZero(cost.getValue()) != totalValue) {
                if (totalValue > 0) {
                    cost.setValue(String.valueOf(totalValue));
                    BaseDaoUtils.insertOrReplace(cost);
                } else {
                    BaseDaoUtils.delete(cost);
                    invertebrate.setInvertebrateCost(null);
                }
            }

            // Persist invertebrate object
            BaseDaoUtils.insertOrReplace(invertebrate);

            // Link the photos
            AquariumDaoUtils.updateInvertebratePhotos(invertebrate, photoPicker.getPhotos(), photoPicker.getDefaultPhoto());

            // Reset the cached aquarium
            AlleLixApplication.Companion.getInstance().getCurrentAquarium().resetInvertebrates();
        } else {
            // Unlike the edit branch, the quantity is passed as parsed with no default of 1 for
            // empty text. The deceased date is not passed to createInvertebrate.
            int quantity = FormFieldHelper.parseIntOrZero(quantityInput.getText().toString());

            InvertebrateRepository
                .createInvertebrate(AlleLixApplication.Companion.getInstance().getCurrentAquarium(), quantity, speciesInput.getText().toString(), name, family, nickname,
                    gender, birthdayPicker.getDate(), noteInput.getText().toString(), acquisitionDatePicker.getDate(),
                    FormFieldHelper.parseFloatOrZero(valueInput.getText().toString()), photoPicker.getPhotos(), photoPicker.getDefaultPhoto());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The showcase help is shown only in assistant mode. It is anchored to the name input,
        // with fixed display options.
        if (!isAssistantMode()) {
            return;
        }

        ShowcaseView.ConfigOptions options = new ShowcaseView.ConfigOptions();
        options.shotType = 1;
        options.showcaseId = 4;
        ShowcaseView.insertShowcaseView(new ViewAnchor(R.id.input_name, getActivity()), getActivity(), R.string.action_help_add, R.string.help_add_invertebrate, options);
    }

    /**
     * Requires the arguments bundle set by newInstance, since the id is read from it without a
     * check. When populateView is true, the loaded record is also copied into the views.
     */
    public Invertebrate getInvertebrate(boolean populateView) {
        final Invertebrate invertebrate = InvertebrateRepository.findInvertebrate(getArguments().getLong("invertebrate_id"));
        if (populateView) {
            fillForm(invertebrate);
        }
        return invertebrate;
    }

    /**
     * Copies a stored record into the views. The nickname is disabled for quantities above 1 and
     * is never re-enabled here. The currency input is locked when isReadOnly() is true. The value
     * is filled only when a cost is linked. A gender other than FEMALE or MALE leaves both radios
     * as they were.
     */
    public void fillForm(final Invertebrate invertebrate) {
        int quantity = invertebrate.getQuantity();
        quantityInput.setText(String.valueOf(quantity));

        // Only allow editing nicknames when dealing with a single quantity
        if (quantity > 1) {
            setNicknameEnabled(false);
        }

        // Populate form data
        speciesInput.setText(invertebrate.getSpecies());
        nameInput.setText(invertebrate.getName());
        familyInput.setText(invertebrate.getFamily());
        nicknameInput.setText(invertebrate.getNickname());
        acquisitionDatePicker.setDate(invertebrate.getOriginalAcquisition());
        birthdayPicker.setDate(invertebrate.getBirthday());
        deceasedDatePicker.setDate(invertebrate.getDeceased());
        currencyInput.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", "EUR"));
        if (isReadOnly()) {
            currencyInput.setEnabled(false);
        }
        if (invertebrate.getInvertebrateCost() != null) {
            valueInput.setText(String.valueOf(invertebrate.getInvertebrateCost().getValue()));
        }
        noteInput.setText(invertebrate.getNote());
        // The photo entities linked to the record are turned into storage paths, which are what
        // the picker holds.
        photoPicker.setPhotos(PhotoRepository.getStoragePaths(invertebrate.getInvertebratePhotos()));

        int gender = invertebrate.getGender();
        if (gender == Gender.FEMALE.ordinal()) {
            femaleRadio.setChecked(true);
        } else if (gender == Gender.MALE.ordinal()) {
            maleRadio.setChecked(true);
        }
    }
}
