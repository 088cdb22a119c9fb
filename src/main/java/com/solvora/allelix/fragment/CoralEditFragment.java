/*
 * Edits a coral, either a new one or an existing one whose id arrives in the fragment arguments.
 * onCreateView binds the form fields and, when isReadOnly is true, loads the coral and copies it
 * into them. reload attaches suggestion lists that fill related fields when a suggestion is
 * chosen. isValid checks the fields, and validate writes them back, either updating the stored
 * coral and its linked cost and photos or creating a new coral. onAddPressed clears the form for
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

import androidx.fragment.app.Fragment;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.InventoryCoral;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.util.FormFieldHelper;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.ViewAnchor;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.CoralDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import com.espian.showcaseview.ShowcaseView;

import dialogs.ItemPickerDialog;
import app.aquarium.service.InventoryCoralRepository;
import app.aquarium.service.PhotoRepository;
import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;

/**
 * Allows to edit a {@link Coral} entity.
 */
public class CoralEditFragment extends ScannerFragment<Coral> {

    private DatePicker datePicker;

    private AutoCompleteTextView nameInput;
    private AutoCompleteTextView familyInput;
    private EditText noteInput;
    private EditText quantityInput;
    private EditText priceInput;
    private EditText currencyInput;
    private PhotoPicker photoPicker;
    private AutoCompleteTextView speciesInput;

    /**
     * The id is stored under "coral_id", the key loadCoral reads back, so the coral must already
     * have an id.
     */
    public static Fragment newInstanceForCoral(Coral coral) {
        Fragment fragment = new CoralEditFragment();
        Bundle args = new Bundle();
        args.putLong("coral_id", coral.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coral_edit, container, false);

        datePicker = (DatePicker) rootView.findViewById(R.id.date_picker);
        speciesInput = (AutoCompleteTextView) rootView.findViewById(R.id.species);
        nameInput = (AutoCompleteTextView) rootView.findViewById(R.id.name);
        familyInput = (AutoCompleteTextView) rootView.findViewById(R.id.family);
        priceInput = (EditText) rootView.findViewById(R.id.price);
        currencyInput = (EditText) rootView.findViewById(R.id.currency);
        // The currency starts from the stored preference, falling back to the cost_currency
        // resource.
        currencyInput.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", getString(R.string.cost_currency)));
        noteInput = (EditText) rootView.findViewById(R.id.note);
        photoPicker = (PhotoPicker) rootView.findViewById(R.id.photo_picker);
        quantityInput = (EditText) rootView.findViewById(R.id.quantity);
        quantityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves an empty quantity field it is refilled with 1, so the field is
                // not left blank after editing.
                if (!hasFocus && TextUtils.isEmpty(quantityInput.getText())) {
                    quantityInput.setText("1");
                }
            }
        });

        setTitleFor(R.string.title_activity_coral_add_multiple, R.string.title_activity_coral_add);

        // With isReadOnly true the form edits an existing coral and is filled from storage;
        // otherwise it stays empty for a new coral.
        if (isReadOnly())
            loadCoral(true);

        setupEditorAction(nameInput);
        setupEditorAction(familyInput);
        setupEditorAction(priceInput);
        setupEditorAction(currencyInput);
        setupEditorAction(noteInput);
        setupEditorAction(quantityInput);
        setupEditorAction(speciesInput);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_photo:
                openImagePicker();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void onActivityResultData(Intent data) {
        // Hands the picked image to the photo picker as a successful result under request code
        // 815.
        photoPicker.onActivityResult(815, Activity.RESULT_OK, data);
    }

    @Override
    public boolean isValid() {
        // The checks are joined with &= rather than &&, so every validator runs and each invalid
        // field shows its error even after an earlier field has failed.
        boolean valid = true;
        // The quantity check only runs when isEditable returns true.
        if (isEditable()) {
            valid &= FormFieldHelper.validateMinLength(quantityInput, 1, R.string.field_error_min_value);
        }
        valid &= FormFieldHelper.validateLengthRange(nameInput, 3, 80, R.string.field_error_min_length);
        valid &= FormFieldHelper.validateMinLength(priceInput, 0, R.string.field_error_min_value);
        return valid;
    }

    @Override
    public void reload() {
        // Scientific names become suggestions for the name field, passing 2 as the helper's last
        // argument.
        final LazyList<InventoryCoral> scientificNames = InventoryCoralRepository.listScientificNames();
        FormFieldHelper.setCoralSuggestions(nameInput, scientificNames, 2);
        nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen suggestion is the inventory coral itself, so its family can be copied
                // straight into the family field.
                InventoryCoral lookup = (InventoryCoral) parent.getAdapter().getItem(position);

                familyInput.setText(lookup.getScientificFamily());
                // Several popular names open a picker dialog; exactly one is filled in directly;
                // with none the species field keeps its current text.
                if (lookup.getPopularNames().size() > 1) {
                    ItemPickerDialog.newInstance(lookup.getPopularNames(), new ItemPickerDialog.ItemPickerListener() {
                        @Override
                        public void onItemPicked(String value) {
                            speciesInput.setText(value);
                        }
                    }).show(getParentFragmentManager(), "dialog");
                } else if(lookup.getPopularNames().size() == 1) {
                    speciesInput.setText(lookup.getPopularNames().get(0).getName());
                }
            }
        });

        final LazyList<InventoryPopularNames> popularNames = InventoryCoralRepository.listPopularNames();
        FormFieldHelper.setPopularNameSuggestions(speciesInput, popularNames, 2);
        speciesInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A species suggestion only carries its inventory coral id, so that coral is
                // looked up to fill the name and family.
                InventoryCoral lookup = InventoryCoralRepository.findCoral(((InventoryPopularNames) parent.getAdapter().getItem(position)).getInventoryCoralId());
                nameInput.setText(lookup.getScientificName());
                familyInput.setText(lookup.getScientificFamily());
            }
        });
    }

    @Override
    public void onAddPressed() {
        // Resets the form for the next coral: quantity back to 1, text and errors cleared, date
        // unset, currency reloaded from the preference with "EUR" as fallback, and no photos.
        quantityInput.setText("1");
        quantityInput.setError(null);
        speciesInput.setText(null);
        speciesInput.setError(null);
        nameInput.setText(null);
        nameInput.setError(null);
        familyInput.setText(null);
        familyInput.setError(null);
        datePicker.setDate(null);
        datePicker.setError(null);
        currencyInput.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", "EUR"));
        priceInput.setText(null);
        priceInput.setError(null);
        noteInput.setText(null);
        photoPicker.setPhotos(new ArrayList<String>());
    }

    @Override
    public void validate() {
        String species = speciesInput.getText().toString();
        String name = nameInput.getText().toString();
        String family = familyInput.getText().toString();
        // An empty or unparsable price becomes 0, which the cost handling below treats as no cost.
        float price = FormFieldHelper.parseFloatOrZero(priceInput.getText().toString());

        // An existing coral gets its fields updated and its cost reconciled; a new coral is made
        // with a single create call.
        if (isReadOnly()) {
            Coral coral = loadCoral(false);
            coral.setSpecies(species);
            coral.setName(name);
            coral.setFamily(family);
            coral.setNote(noteInput.getText().toString());
            coral.setOriginalAcquisition(datePicker.getDate());
            if (TextUtils.isEmpty(quantityInput.getText())) {
                coral.setQuantity(1); // in case the quantity was removed by the user, the app interprets that as '1'.
            } else {
                coral.setQuantity(FormFieldHelper.parseIntOrZero(quantityInput.getText().toString()));
            }

            // With no linked cost and a positive price, a cost is created, titled from family and
            // name, and linked; for example a price of 12.5 on a coral without a cost creates one.
            Cost cost = coral.getCoralCost();
            if (cost == null && price > 0f) {
                cost = CostDaoUtils.create(getAquarium(), coral.getOriginalAcquisition(), String.format(getString(R.string.coral_cost_title), family, name), CostCategory.CORAL, null, price, null);
                coral.setCoralCostId(cost.getId());
            }
            // A linked cost whose value differs from the price is updated when the price is
            // positive, or deleted and unlinked when it is 0; for example a stored "10.0" with
            // price 0 removes the cost, and an unchanged price leaves it alone.
            if (cost != null && FormFieldHelper.parseFloatOrZero(cost.getValue()) != price) {
                if (price > 0f) {
                    cost.setValue(String.valueOf(price));
                    BaseDaoUtils.insertOrReplace(cost);
                } else {
                    BaseDaoUtils.delete(cost);
                    coral.setCoralCost(null);
                }
            }
            // The coral is saved only once its cost link is settled, and its photos and default
            // photo are written afterwards.
            BaseDaoUtils.insertOrReplace(coral);
            AquariumDaoUtils.updateCoralPhotos(coral, photoPicker.getPhotos(), photoPicker.getDefaultPhoto());
        } else {
            // parseIntOrZero turns an empty quantity field into 0, and create receives that value
            // as it is.
            int quantity = FormFieldHelper.parseIntOrZero(quantityInput.getText().toString());
            CoralDaoUtils.create(AlleLixApplication.Companion.getInstance().getCurrentAquarium(), quantity, speciesInput.getText().toString(), name, family, noteInput.getText().toString(),
                    datePicker.getDate(), FormFieldHelper.parseFloatOrZero(priceInput.getText().toString()), photoPicker.getPhotos(), photoPicker.getDefaultPhoto());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The showcase on the name field appears only in assistant mode.
        if (!isAssistantMode()) {
            return;
        }
        ShowcaseView.ConfigOptions options = new ShowcaseView.ConfigOptions();
        options.shotType = 1;
        options.showcaseId = 2;
        // highlights the name field
        ShowcaseView.insertShowcaseView(new ViewAnchor(R.id.name, getActivity()), getActivity(), R.string.showcase_coral_name_title,
                R.string.showcase_coral_name_text, options);
    }

    public Coral loadCoral(boolean shouldFillFields) {
        Coral coral = CoralDaoUtils.get(getArguments().getLong("coral_id"));
        // Fields are filled only on the load from onCreateView; validate passes false so the
        // user's edits are not overwritten before they are read.
        if (shouldFillFields)
            showCoral(coral);
        return coral;
    }

    public void showCoral(Coral coral) {
        Integer quantity = coral.getQuantity();
        this.quantityInput.setText(String.valueOf(quantity));
        this.speciesInput.setText(coral.getSpecies());
        this.nameInput.setText(coral.getName());
        this.familyInput.setText(coral.getFamily());
        this.datePicker.setDate(coral.getOriginalAcquisition());
        // The currency comes from the preference, not from the coral or its cost, and it is
        // disabled when isReadOnly is true.
        currencyInput.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", "EUR"));
        if (isReadOnly())
            currencyInput.setEnabled(false);
        // The price field is filled only when the coral has a linked cost, so a coral without one
        // shows an empty price.
        if (coral.getCoralCost() != null)
            this.priceInput.setText(String.valueOf(coral.getCoralCost().getValue()));
        this.noteInput.setText(coral.getNote());
        // Stored photo records are turned into storage paths, which is the form the picker holds.
        this.photoPicker.setPhotos(PhotoRepository.getStoragePaths(coral.getCoralPhotos()));
    }

}
