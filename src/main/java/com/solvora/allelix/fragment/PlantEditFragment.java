/*
 * Edits one plant of the current aquarium or creates a new one, using text fields, a date picker
 * and a photo picker. When isReadOnly() returns true, the form is filled from the plant whose id
 * newInstance stored under plant_id. validate() then writes the form back into that plant and
 * keeps its linked Cost row in step with the entered price. Otherwise validate() hands the form
 * values to PlantRepository.createPlant. reload() wires the name and species suggestion lists so
 * that picking either fills the related fields from the plant inventory, and onAddPressed() resets
 * the form for another entry.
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

import java.util.ArrayList;

import androidx.fragment.app.Fragment;

import com.espian.showcaseview.ShowcaseView;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.InventoryPlant;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.Plant;
import com.solvora.allelix.util.FormFieldHelper;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.ViewAnchor;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import dialogs.ItemPickerDialog;

import de.greenrobot.dao.query.LazyList;

import app.aquarium.service.InventoryPlantRepository;
import app.aquarium.service.PhotoRepository;
import app.aquarium.service.PlantRepository;

public class PlantEditFragment extends ScannerFragment<Plant> {

    private AutoCompleteTextView nameInput;
    private EditText quantityInput;
    private AutoCompleteTextView speciesInput;
    private AutoCompleteTextView familyInput;
    private DatePicker acquisitionDatePicker;
    private EditText priceInput;
    private EditText currencyInput;
    private EditText noteInput;
    private PhotoPicker photoPicker;

    /**
     * Only the plant's id is stored, and loadPlant reads it back from the arguments, so the plant
     * must already have an id when this is called.
     */
    public static Fragment newInstance(Plant plant) {
        Fragment fragment = new PlantEditFragment();
        Bundle args = new Bundle();
        args.putLong("plant_id", plant.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.plant_edit, container, false);

        nameInput = (AutoCompleteTextView) layout.findViewById(R.id.name);
        quantityInput = (EditText) layout.findViewById(R.id.quantity);
        // If the quantity field is left blank, it is refilled with 1 when focus moves away; a
        // non-empty value stays as typed.
        quantityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(quantityInput.getText())) {
                        quantityInput.setText("1");
                    }
                }
            }
        });
        speciesInput = (AutoCompleteTextView) layout.findViewById(R.id.species);
        familyInput = (AutoCompleteTextView) layout.findViewById(R.id.family);
        acquisitionDatePicker = (DatePicker) layout.findViewById(R.id.acquisition_date);
        priceInput = (EditText) layout.findViewById(R.id.price);
        currencyInput = (EditText) layout.findViewById(R.id.currency);
        // The currency starts from the saved iso4217_currency_code preference, falling back to the
        // R.string.Currency text. onAddPressed and fillForm fall back to the literal "EUR"
        // instead.
        currencyInput.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", getString(R.string.Currency)));
        noteInput = (EditText) layout.findViewById(R.id.note);
        photoPicker = (PhotoPicker) layout.findViewById(R.id.plant_photos);

        setTitleFor(R.string.Plant, R.string.title_activity_plant_add);

        // All fields are looked up above before this point, because loadPlant(true) writes into
        // every one of them through fillForm.
        if (isReadOnly()) {
            loadPlant(true);
        }

        setupEditorAction(nameInput);
        setupEditorAction(quantityInput);
        setupEditorAction(familyInput);
        setupEditorAction(priceInput);
        setupEditorAction(noteInput);
        setupEditorAction(speciesInput);
        setupEditorAction(currencyInput);

        return layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add-photo item is handled here; every item, handled or not, is still passed on
        // to the superclass.
        if (item.getItemId() == R.id.action_add_photo) {
            openImagePicker();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    void onActivityResultData(Intent data) {
        // Forwards the returned data to the photo picker, always reporting it as RESULT_OK with
        // this fixed request code.
        photoPicker.onActivityResult(815, Activity.RESULT_OK, data);
    }

    @Override
    public void reload() {
        // Scientific names from the plant inventory back the name field's suggestions. Choosing
        // one fills the family and, from that inventory plant's popular names, the species.
        LazyList<InventoryPlant> scientists = InventoryPlantRepository.listScientificNames();
        FormFieldHelper.setPlantSuggestions(nameInput, scientists, 2);
        nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                InventoryPlant inventoryPlant = (InventoryPlant) parent.getAdapter().getItem(position);
                familyInput.setText(inventoryPlant.getScientificFamily());

                // More than one popular name opens a picker, and the chosen one becomes the
                // species; exactly one is set at once; with none, the species field keeps what it
                // had. For example, a plant with names A and B shows a two-item dialog.
                if (inventoryPlant.getPopularNames().size() > 1) {
                    ItemPickerDialog dialog = ItemPickerDialog.newInstance(inventoryPlant.getPopularNames(), new ItemPickerDialog.ItemPickerListener() {
                        @Override
                        public void onItemPicked(String value) {
                            speciesInput.setText(value);
                        }
                    });
                    dialog.show(getParentFragmentManager(), "dialog");
                } else if (inventoryPlant.getPopularNames().size() == 1) {
                    speciesInput.setText(inventoryPlant.getPopularNames().get(0).getName());
                }
            }
        });

        // Species suggestions come from the inventory's popular names. Picking one looks up its
        // inventory plant by id and fills name and family from it, so both suggestion lists lead
        // to the same three fields.
        LazyList<InventoryPopularNames> popularNames = InventoryPlantRepository.listPopularNames();
        FormFieldHelper.setPopularNameSuggestions(speciesInput, popularNames, 2);
        speciesInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                InventoryPopularNames popular = (InventoryPopularNames) parent.getAdapter().getItem(position);
                InventoryPlant inventoryPlant = InventoryPlantRepository.findPlant(popular.getInventoryPlantId());
                nameInput.setText(inventoryPlant.getScientificName());
                familyInput.setText(inventoryPlant.getScientificFamily());
            }
        });
    }

    @Override
    public boolean isValid() {
        boolean valid = true;

        // Quantity is checked for at least one character only when isEditable() returns true,
        // while the name must hold 3 to 80 characters either way. Each check runs even after an
        // earlier one failed, so every invalid field shows its error at once.
        if (isEditable()) {
            valid = FormFieldHelper.validateMinLength(quantityInput, 1, R.string.validation_field_cannot_be_empty);
        }

        if (!FormFieldHelper.validateLengthRange(nameInput, 3, 80, R.string.validation_text_must_cointain_between_x_and_y_characters)) {
            valid = false;
        }

        if (!FormFieldHelper.validateMinLength(priceInput, 0, R.string.validation_field_cannot_be_empty)) {
            valid = false;
        }

        return valid;
    }

    @Override
    public void onAddPressed() {
        // Quantity goes back to 1, the text fields and date are cleared along with their errors,
        // the currency returns to the preference and the photo list is emptied.
        quantityInput.setText("1");
        quantityInput.setError(null);
        speciesInput.setText(null);
        speciesInput.setError(null);
        nameInput.setText(null);
        nameInput.setError(null);
        familyInput.setText(null);
        familyInput.setError(null);
        acquisitionDatePicker.setDate(null);
        acquisitionDatePicker.setError(null);
        currencyInput.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", "EUR"));
        priceInput.setText(null);
        priceInput.setError(null);
        noteInput.setText(null);
        photoPicker.setPhotos(new ArrayList<String>());
    }

    @Override
    public void validate() {
        // Family and name are read once here because the cost note below is formatted from them.
        // enteredPrice decides whether a cost is created, updated or removed.
        String selectedFamily = familyInput.getText().toString();
        String selectedName = nameInput.getText().toString();
        float enteredPrice = FormFieldHelper.parseFloatOrZero(priceInput.getText().toString());

        // The stored plant is reloaded without touching the form and updated field by field, so
        // the same object with its id is written back.
        if (isReadOnly()) {
            Plant plant = loadPlant(false);

            plant.setSpecies(speciesInput.getText().toString());
            plant.setName(nameInput.getText().toString());
            plant.setFamily(familyInput.getText().toString());
            plant.setOriginalAcquisition(acquisitionDatePicker.getDate());
            plant.setNote(noteInput.getText().toString());

            // An empty quantity is saved as 1; anything else goes through parseIntOrZero.
            if (TextUtils.isEmpty(quantityInput.getText())) {
                plant.setQuantity(1);
            } else {
                plant.setQuantity(FormFieldHelper.parseIntOrZero(quantityInput.getText().toString()));
            }

            // The price lives in a separate Cost row linked from the plant. With no cost and a
            // price of 12.5, a PLANT cost dated at the acquisition date is created and its id
            // linked. An existing cost of "12.5" with a price of 15 is rewritten as "15.0". An
            // existing cost with a price of 0 is deleted and unlinked, and equal values leave the
            // cost untouched.
            Cost plantCost = plant.getPlantCost();

            if (plantCost == null && enteredPrice > 0) {
                // The format gets the family as its first argument and the name as its second.
                String note = String.format(getString(R.string.Added_plant_x_to_aquarium), new Object[]{selectedFamily, selectedName});
                plantCost = CostDaoUtils.create(getAquarium(), plant.getOriginalAcquisition(), note, CostCategory.PLANT, null, enteredPrice, null);
                plant.setPlantCostId(plantCost.getId());
            }

            if (plantCost != null) {
                if (FormFieldHelper.parseFloatOrZero(plantCost.getValue()) != enteredPrice) {
                    if (enteredPrice > 0) {
                        plantCost.setValue(String.valueOf(enteredPrice));
                        BaseDaoUtils.insertOrReplace(plantCost);
                    } else {
                        BaseDaoUtils.delete(plantCost);
                        plant.setPlantCost(null);
                    }
                }
            }

            // The plant is saved after the cost step so that a new cost id or a removed cost link
            // is written with it; the photos are then updated against the saved plant.
            BaseDaoUtils.insertOrReplace(plant);

            AquariumDaoUtils.updatePlantPhotos(plant, photoPicker.getPhotos(), photoPicker.getDefaultPhoto());
        } else {
            // For a new plant, the quantity is passed as parsed, without the empty-means-1 rule
            // used for stored plants, and the aquarium comes from the application instance.
            int quantity = FormFieldHelper.parseIntOrZero(quantityInput.getText().toString());

            PlantRepository.createPlant(AlleLixApplication.Companion.getInstance().getCurrentAquarium(),
                    quantity,
                    speciesInput.getText().toString(),
                    selectedName,
                    selectedFamily,
                    noteInput.getText().toString(),
                    acquisitionDatePicker.getDate(),
                    FormFieldHelper.parseFloatOrZero(priceInput.getText().toString()),
                    photoPicker.getPhotos(),
                    photoPicker.getDefaultPhoto());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Outside assistant mode, no showcase is inserted.
        if (!isAssistantMode()) {
            return;
        }

        // Highlight the name field with the assistant hint
        ShowcaseView.ConfigOptions config = new ShowcaseView.ConfigOptions();
        config.shotType = 1;
        config.showcaseId = 5;

        ShowcaseView.insertShowcaseView(new ViewAnchor(R.id.name, getActivity()), getActivity(), R.string.assistant_plant_add_title, R.string.assistant_plant_add_body, config);
    }

    /**
     * Looks the plant up again from the plant_id argument on every call. validate() passes false
     * so that the user's edits in the form are not overwritten before they are read.
     */
    public Plant loadPlant(boolean fillForm) {
        Plant plant = PlantRepository.findPlant(getArguments().getLong("plant_id"));

        if (fillForm) {
            fillForm(plant);
        }

        return plant;
    }

    public void fillForm(Plant plant) {
        Integer quantity = plant.getQuantity();

        quantityInput.setText(String.valueOf(quantity));
        speciesInput.setText(plant.getSpecies());
        nameInput.setText(plant.getName());
        familyInput.setText(plant.getFamily());
        acquisitionDatePicker.setDate(plant.getOriginalAcquisition());
        currencyInput.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", "EUR"));

        // The currency field is never read when saving, so it only shows the preference, and it is
        // disabled for a stored plant.
        if (isReadOnly()) {
            currencyInput.setEnabled(false);
        }

        // The price field is filled only when a cost is linked; otherwise it keeps whatever it
        // already held.
        if (plant.getPlantCost() != null) {
            priceInput.setText(String.valueOf(plant.getPlantCost().getValue()));
        }

        noteInput.setText(plant.getNote());
        // The picker receives the storage paths of the plant's photo records, the same kind of
        // path list validate() later passes to AquariumDaoUtils.updatePlantPhotos.
        photoPicker.setPhotos(PhotoRepository.getStoragePaths(plant.getPlantPhotos()));
    }
}
