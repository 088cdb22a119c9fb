/*
 * Form for adding one inhabitant to the current aquarium or for editing one. When isReadOnly() is
 * true, the form is filled from the inhabitant whose id newInstance stored under "inhabitant_id".
 * In that case validate writes every field back to that record and keeps its linked Cost in step.
 * Otherwise validate creates a new inhabitant through InhabitantRepository. reload sets up
 * autocompletion, so picking a scientific name or a popular name fills in the related fields. The
 * quantity field decides whether the nickname is editable, and onAddPressed resets the form for
 * the next entry.
 */
package com.solvora.allelix.fragment;

import android.app.Activity;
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

import com.espian.showcaseview.ShowcaseView;
import app.aquarium.service.InhabitantRepository;
import app.aquarium.service.InventoryInhabitantRepository;
import app.aquarium.service.PhotoRepository;
import de.greenrobot.dao.query.LazyList;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.Inhabitant;
import com.solvora.allelix.dao.InventoryInhabitant;
import com.solvora.allelix.dao.InventoryPopularNames;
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
import dialogs.ItemPickerDialog;

import java.util.ArrayList;

/**
 * The Inhabitant type argument is the entity that this scanner-based editor handles.
 */
public class InhabitantEditFragment extends ScannerFragment<Inhabitant> {

    private EditText quantityEdit;

    private EditText costEdit;

    private EditText currencyEdit;

    private EditText nicknameEdit;

    private AutoCompleteTextView nameView;

    private AutoCompleteTextView speciesView;

    private AutoCompleteTextView familyView;

    private DatePicker originalAcquisitionPicker;

    private DatePicker birthdayPicker;

    private DatePicker deceasedPicker;

    private EditText noteEdit;

    private RadioButton femaleRadio;

    private RadioButton maleRadio;

    private PhotoPicker photoPicker;

    private void setNicknameEnabled(boolean enabled) {
        nicknameEdit.setEnabled(enabled);
    }

    /**
     * Creates a new fragment that edits the given inhabitant.
     */
    public static Fragment newInstance(Inhabitant inhabitant) {
        // Only the id is put in the arguments. loadInhabitant fetches the record again from the
        // repository.
        Fragment fragment = new InhabitantEditFragment();
        Bundle args = new Bundle();
        args.putLong("inhabitant_id", inhabitant.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inhabitant, container, false);

        nameView = (AutoCompleteTextView) rootView.findViewById(R.id.name);

        quantityEdit = (EditText) rootView.findViewById(R.id.inhabitantQuantity);
        // Runs when the field loses focus. Empty or "1" is rewritten to "1" and enables the
        // nickname, and 3 disables it. A value that parses to 0 changes neither, so the nickname
        // keeps its state.
        quantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // A nickname is only editable for a single inhabitant
                    if (TextUtils.isEmpty(quantityEdit.getText())
                            || FormFieldHelper.parseIntOrZero(quantityEdit.getText().toString()) == 1) {
                        quantityEdit.setText("1");
                        setNicknameEnabled(true);
                    }

                    // The text is parsed again because the branch above may have rewritten it.
                    int quantity = FormFieldHelper.parseIntOrZero(quantityEdit.getText().toString());
                    if (quantity > 1) {
                        setNicknameEnabled(false);
                    }
                }
            }
        });

        speciesView = (AutoCompleteTextView) rootView.findViewById(R.id.species);
        familyView = (AutoCompleteTextView) rootView.findViewById(R.id.family);
        nicknameEdit = (EditText) rootView.findViewById(R.id.nickname);

        femaleRadio = (RadioButton) rootView.findViewById(R.id.femaleRadio);
        maleRadio = (RadioButton) rootView.findViewById(R.id.maleRadio);

        originalAcquisitionPicker = (DatePicker) rootView.findViewById(R.id.acquisitionDate);
        birthdayPicker = (DatePicker) rootView.findViewById(R.id.birthdayPicker);
        deceasedPicker = (DatePicker) rootView.findViewById(R.id.deceasedPicker);

        costEdit = (EditText) rootView.findViewById(R.id.cost);
        currencyEdit = (EditText) rootView.findViewById(R.id.currency);
        // Here the currency preference falls back to the resource default. onAddPressed and
        // fillForm use the literal "EUR" instead.
        currencyEdit.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", getString(R.string.preferences_default_currency)));

        noteEdit = (EditText) rootView.findViewById(R.id.note);

        photoPicker = (PhotoPicker) rootView.findViewById(R.id.photoPicker);

        setTitleFor(R.string.menuEditInhabitant, R.string.menuAddInhabitant);

        // Only on the edit path is the form filled from the stored record.
        if (isReadOnly()) {
            loadInhabitant(true);
        }

        setupEditorAction(nameView);
        setupEditorAction(quantityEdit);
        setupEditorAction(familyView);
        setupEditorAction(speciesView);
        setupEditorAction(nicknameEdit);
        setupEditorAction(costEdit);
        setupEditorAction(noteEdit);
        setupEditorAction(currencyEdit);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedId = item.getItemId();
        // The picked image comes back through onActivityResultData.
        if (selectedId == R.id.action_add_photo) {
            openImagePicker();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void onActivityResultData(Intent data) {
        // The request code and result code here are fixed values. Only the intent data comes from
        // the caller.
        photoPicker.onActivityResult(815, Activity.RESULT_OK, data);
    }

    @Override
    public void reload() {
        // Suggestions are drawn from the inventory's scientific names.
        final LazyList<InventoryInhabitant> list = InventoryInhabitantRepository.listScientificNames();
        FormFieldHelper.setInhabitantSuggestions(nameView, list, 2);
        nameView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a scientific name sets the family. With several popular names a dialog
                // lets the user choose the species, one name is set directly, and none leaves the
                // species as it was.
                InventoryInhabitant item = (InventoryInhabitant) parent.getAdapter().getItem(position);
                familyView.setText(item.getScientificFamily());
                if (item.getPopularNames().size() > 1) {
                    ItemPickerDialog.newInstance(item.getPopularNames(),
                            new ItemPickerDialog.ItemPickerListener() {
                                @Override
                                public void onItemPicked(String name) {
                                    speciesView.setText(name);
                                }
                            }
                    ).show(getParentFragmentManager(), "dialog");
                } else if (item.getPopularNames().size() == 1) {
                    speciesView.setText(item.getPopularNames().get(0).getName());
                }
            }
        });

        // This is the reverse lookup: a chosen popular name finds its inventory inhabitant and
        // fills in the scientific name and family.
        final LazyList<InventoryPopularNames> popularNameList = InventoryInhabitantRepository.listPopularNames();
        FormFieldHelper.setPopularNameSuggestions(speciesView, popularNameList, 2);
        speciesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InventoryPopularNames item = (InventoryPopularNames) parent.getAdapter().getItem(position);
                InventoryInhabitant findInhabitant = InventoryInhabitantRepository.findInhabitant(item.getInventoryInhabitantId());
                nameView.setText(findInhabitant.getScientificName());
                familyView.setText(findInhabitant.getScientificFamily());
            }
        });
    }

    @Override
    public boolean isValid() {
        // Quantity is checked only when isEditable() is true, and the name must be 3 to 80
        // characters long, so "Ab" fails. Each check runs before they are combined, so every
        // invalid field gets its error at once.
        boolean quantity = !isEditable() || FormFieldHelper.validateMinLength(quantityEdit, 1, R.string.error_invalid_inhabitant_number);
        boolean name = FormFieldHelper.validateLengthRange(nameView, 3, 80, R.string.error_invalid_field_size);
        boolean cost = FormFieldHelper.validateMinLength(costEdit, 0, R.string.error_invalid_inhabitant_number);
        return cost && quantity && name;
    }

    @Override
    public void onAddPressed() {
        // Quantity goes back to 1 with the nickname enabled, the same state the focus rule gives a
        // single inhabitant.
        quantityEdit.setText("1");
        quantityEdit.setError(null);
        setNicknameEnabled(true);
        ((RadioGroup) femaleRadio.getParent()).clearCheck();

        speciesView.setText(null);
        speciesView.setError(null);

        nameView.setText(null);
        nameView.setError(null);

        familyView.setText(null);
        familyView.setError(null);

        nicknameEdit.setText(null);
        nicknameEdit.setError(null);

        originalAcquisitionPicker.setDate(null);
        originalAcquisitionPicker.setError(null);

        birthdayPicker.setDate(null);
        birthdayPicker.setError(null);

        deceasedPicker.setDate(null);
        deceasedPicker.setError(null);

        // The literal "EUR" is the fallback when the currency preference is not set.
        currencyEdit.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", "EUR"));

        costEdit.setText(null);
        costEdit.setError(null);

        noteEdit.setText(null);
        noteEdit.setError(null);
        // Starts the next entry with an empty photo list.
        photoPicker.setPhotos(new ArrayList<String>());
    }

    @Override
    public void validate() {
        String nickname = nicknameEdit.getText().toString();
        String family = familyView.getText().toString();
        String name = nameView.getText().toString();
        float cost = FormFieldHelper.parseFloatOrZero(costEdit.getText().toString());

        // Gender is stored as a Gender ordinal. It stays UNKNOWN unless a radio button is checked.
        int gender = Gender.UNKNOWN.ordinal();
        if (femaleRadio.isChecked()) {
            gender = Gender.FEMALE.ordinal();
        }
        if (maleRadio.isChecked()) {
            gender = Gender.MALE.ordinal();
        }

        if (isReadOnly()) {
            // The record is loaded without filling the form again, so the values the user edited
            // are the ones copied in.
            Inhabitant inhabitant = loadInhabitant(false);

            inhabitant.setSpecies(speciesView.getText().toString());
            inhabitant.setName(nameView.getText().toString());
            inhabitant.setFamily(familyView.getText().toString());
            inhabitant.setNickname(nicknameEdit.getText().toString());
            inhabitant.setOriginalAcquisition(originalAcquisitionPicker.getDate());
            inhabitant.setBirthday(birthdayPicker.getDate());
            inhabitant.setDeceased(deceasedPicker.getDate());
            inhabitant.setNote(noteEdit.getText().toString());
            inhabitant.setGender(gender);

            // On this path an empty quantity is saved as 1.
            if (TextUtils.isEmpty(quantityEdit.getText())) {
                inhabitant.setQuantity(1);
            } else {
                inhabitant.setQuantity(FormFieldHelper.parseIntOrZero(quantityEdit.getText().toString()));
            }

            // Keeps the linked Cost in step. With no Cost and a positive amount, a Cost is
            // created, dated at the acquisition date, described from nickname, family and name,
            // and linked by id.
            Cost inhabitantCost = inhabitant.getInhabitantCost();
            if (inhabitantCost == null && cost > 0) {
                inhabitantCost = CostDaoUtils.create(getAquarium(), inhabitant.getOriginalAcquisition(), String.format(getString(R.string.costExpenseFormatInhabitant), nickname, family, name), CostCategory.INHABITANT, null, cost, null);

                inhabitant.setInhabitantCostId(inhabitantCost.getId());
            }

            // The stored value is parsed as a float before the comparison, so a stored "5.0"
            // against 5 causes no write. Changing it to 0 deletes the Cost and unlinks it.
            if (inhabitantCost != null && FormFieldHelper.parseFloatOrZero(inhabitantCost.getValue()) != cost) {
                if (cost > 0) {
                    inhabitantCost.setValue(String.valueOf(cost));
                    BaseDaoUtils.insertOrReplace(inhabitantCost);
                } else {
                    BaseDaoUtils.delete(inhabitantCost);
                    inhabitant.setInhabitantCost(null);
                }
            }

            // The inhabitant is saved after the cost link has been set, so the new cost id is
            // stored with it.
            BaseDaoUtils.insertOrReplace(inhabitant);
            AquariumDaoUtils.updateInhabitantPhotos(inhabitant, photoPicker.getPhotos(), photoPicker.getDefaultPhoto());

        } else {
            // Unlike the edit path, an empty quantity is not turned into 1 here. The deceased date
            // is not passed on creation.
            int quantity = FormFieldHelper.parseIntOrZero(quantityEdit.getText().toString());

            InhabitantRepository.createInhabitant(AlleLixApplication.Companion.getInstance().getCurrentAquarium(), quantity, speciesView.getText().toString(), name, family, nickname, gender, birthdayPicker.getDate(), noteEdit.getText().toString(), originalAcquisitionPicker.getDate(), FormFieldHelper.parseFloatOrZero(costEdit.getText().toString()), photoPicker.getPhotos(), photoPicker.getDefaultPhoto());
        }
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // The showcase hint is shown only in assistant mode.
        if (!isAssistantMode()) return;

        ShowcaseView.ConfigOptions opts = new ShowcaseView.ConfigOptions();
        opts.shotType =1;
        opts.showcaseId = 3;
        // The hint is anchored to the name field.
        ShowcaseView.insertShowcaseView(new ViewAnchor(R.id.name, getActivity()), getActivity(),
            R.string.assist_title_inhabitant_name, R.string.assist_text_inhabitant_name, opts);
    }

    /**
     * Looks up the record by the id stored in the arguments. When populateForm is true, it also
     * fills the form from that record.
     */
    public Inhabitant loadInhabitant(boolean populateForm) {
        Inhabitant inhabitant = InhabitantRepository.findInhabitant(getArguments().getLong("inhabitant_id"));

        if(populateForm) {
            fillForm(inhabitant);
        }

        return inhabitant;
    }

    public void fillForm(Inhabitant inhabitant) {
        Integer quantity = inhabitant.getQuantity();
        quantityEdit.setText(String.valueOf(quantity));
        // Quantities above one disable the nickname. Nothing here enables it again.
        if (quantity > 1) {
            setNicknameEnabled(false);
        }

        speciesView.setText(inhabitant.getSpecies());
        nameView.setText(inhabitant.getName());
        familyView.setText(inhabitant.getFamily());
        nicknameEdit.setText(inhabitant.getNickname());
        originalAcquisitionPicker.setDate(inhabitant.getOriginalAcquisition());
        birthdayPicker.setDate(inhabitant.getBirthday());
        deceasedPicker.setDate(inhabitant.getDeceased());

        // The currency is taken from the preference, not from the record, and is locked on the
        // edit path.
        currencyEdit.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", "EUR"));
        if (isReadOnly()) {
            currencyEdit.setEnabled(false);
        }

        Cost inhabitantCost = inhabitant.getInhabitantCost();
        // Without a linked Cost the cost field keeps whatever text it already had.
        if (inhabitantCost != null) {
            costEdit.setText(String.valueOf(inhabitantCost.getValue()));
        }

        noteEdit.setText(inhabitant.getNote());

        // The inhabitant's photos are turned into storage paths for the picker.
        ArrayList<String> photos = PhotoRepository.getStoragePaths(inhabitant.getInhabitantPhotos());
        photoPicker.setPhotos(photos);

        // A gender that is neither FEMALE nor MALE leaves both radio buttons as they are.
        int gender = inhabitant.getGender();

        if (gender == Gender.FEMALE.ordinal()) {
            femaleRadio.setChecked(true);
        }

        if (gender == Gender.MALE.ordinal()) {
            maleRadio.setChecked(true);
        }
    }
}
