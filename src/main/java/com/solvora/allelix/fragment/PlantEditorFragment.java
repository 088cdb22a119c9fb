/*
 * Edits an existing plant or creates a new one for an aquarium through a form built on the generic
 * Editable base. In edit mode, onCreateView binds the widgets and loads the plant from the id in
 * the fragment arguments via getEditable(true), which fills the form through presetFormValues.
 * isFormValid checks the fields. saveForm then either updates the stored plant together with its
 * linked cost entry and photos, or creates a new plant. Autocompletion links the scientific name,
 * family and popular name fields to inventory data, and adding a photo asks for the storage
 * permission before the photo picker is opened.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.espian.showcaseview.ShowcaseView;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.InventoryPlant;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.dao.Plant;
import dialogs.ItemPickerDialog;
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.EditTextLeftTarget;
import com.solvora.allelix.util.FormUtils;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.InventoryPlantDaoUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;
import com.solvora.allelix.util.dao.PlantDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import de.greenrobot.dao.query.LazyList;

public class PlantEditorFragment extends Editable<Plant> {

    /**
     * Argument key under which newInstance stores the plant id that getEditable reads back.
     */
    private static final String PLANT_ID = "plant_id";

    private AutoCompleteTextView mName, mSpecies, mFamily;
    private DatePicker mOriginalAcquisition;
    private EditText mQuantity, mCost, mNote, mCostCurrency;

	private PhotoPicker mPhotoPicker;

	/**
	 * Request code that onRequestPermissionsResult matches before opening the photo picker.
	 */
	private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 100; 
	
    /**
     * Only the id is stored, so getEditable reloads the plant from the database each time it is
     * called.
     */
    public static Fragment newInstance(final Plant plant) {
        PlantEditorFragment fragment = new PlantEditorFragment();

        Bundle arguments = new Bundle();
        arguments.putLong(PLANT_ID, plant.getId());
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View v = inflater.inflate(R.layout.fragment_plant_editor, container, false);

        mName = (AutoCompleteTextView) v.findViewById(R.id.scientific_name);
        mQuantity = (EditText) v.findViewById(R.id.quantity);
        // A quantity left empty when the field loses focus is refilled with 1, the same default
        // saveForm uses for an empty quantity in edit mode.
        mQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener(){
        	@Override
        	public void onFocusChange(View v, boolean hasFocus) {
        		if (!hasFocus && TextUtils.isEmpty(mQuantity.getText())) {
        			mQuantity.setText("1");
        		}
        	}
        });
        mSpecies = (AutoCompleteTextView) v.findViewById(R.id.species);
        mFamily = (AutoCompleteTextView) v.findViewById(R.id.family);
        mOriginalAcquisition = (DatePicker) v.findViewById(R.id.originalAcquisition);
        mCost = (EditText) v.findViewById(R.id.cost);
        mCostCurrency = (EditText) v.findViewById(R.id.costCurrency);
        // The currency starts from the stored ISO 4217 setting with a resource default;
        // presetFormValues and resetForm set it again with a literal "EUR" fallback.
        mCostCurrency.setText(AppSettings.getString(getActivity(), "iso4217_currency_code", getString(R.string.defaultCurrencyISO4217Code)));
        mNote = (EditText) v.findViewById(R.id.note);
        mPhotoPicker = (PhotoPicker) v.findViewById(R.id.photo);
        mPhotoPicker.setCaller(this);
		
        setActionBarTitle(R.string.edit_plant_title, R.string.create_plant_title);

        // In edit mode the stored plant is copied into the widgets; in create mode the fields keep
        // their layout defaults.
        if (isEditMode()) {
            getEditable(true);
        }

        applyFocusFix(mName);
        applyFocusFix(mQuantity);
        applyFocusFix(mFamily);
        applyFocusFix(mCost);
        applyFocusFix(mNote);
        applyFocusFix(mSpecies);
        applyFocusFix(mCostCurrency);
        
        return v;
    }

    @Override
    public void handleAutoCompletion() {

        // Scientific names from the inventory feed the name field; picking one also fills the
        // family and, from that entry's popular names, the species.
        LazyList<InventoryPlant> data = InventoryPlantDaoUtils.getScientificNameAutoCompletion();
        FormUtils.setAutoCompleteTextPlantName(mName, data, 2);
        mName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                final InventoryPlant plant = (InventoryPlant) parent.getAdapter().getItem(position);
                mFamily.setText(plant.getScientificFamily());

                // With several popular names the user picks one in a dialog, with exactly one it
                // is filled directly, and with none the species field is left as it is.
                if (plant.getPopularNames().size() > 1) {

                    ItemPickerDialog.ItemPickerListener listener = new ItemPickerDialog.ItemPickerListener() {

						@Override
						public void onItemPicked(String name) {
							mSpecies.setText(name);
						}
                    	
                    };
                    ItemPickerDialog.newInstance(plant.getPopularNames(), listener).show(getFragmentManager(), "dialog");
                } else if (plant.getPopularNames().size() == 1) {
                    mSpecies.setText(plant.getPopularNames().get(0).getName());
                }
            }
        });

        LazyList<InventoryPopularNames> popularNames = InventoryPlantDaoUtils.getSpeciesAutoCompletion();
        FormUtils.setAutoCompleteTextPopularName(mSpecies, popularNames, 2);
        mSpecies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                // A popular-name suggestion refers back to its inventory plant by id, which is
                // loaded to fill the scientific name and family.
                final InventoryPlant plant = InventoryPlantDaoUtils
                        .get(((InventoryPopularNames) parent.getAdapter().getItem(position))
                                .getInventoryPlantId());
                mName.setText(plant.getScientificName());
                mFamily.setText(plant.getScientificFamily());
            }
        });
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Forwarded so the photo picker, which was given this fragment as caller, receives the
		 // results of the requests it started.
		 mPhotoPicker.onActivityResult(requestCode, resultCode, data);
	}

	
    @Override
    public Plant getEditable(boolean reset) {
        // Reloads by the argument id on every call, so saveForm works on a fresh copy; with reset
        // true the values are also pushed into the form.
        Plant plant = PlantDaoUtils.get(getArguments().getLong(PLANT_ID));

        if (reset) { presetFormValues(plant); }

        return plant;
    }

    @Override
    public boolean isFormValid() {
        // Each check runs even after an earlier one fails, since valid sits on the right of &&, so
        // all invalid fields show their errors at once.
        boolean valid = true;

        // The minimum quantity of 1 is enforced only on create; the edit path turns an empty
        // quantity into 1 itself.
        if (isCreateMode()) {
            valid = FormUtils.isValid(mQuantity, 1, R.string.input_error_min_value);
        }

        // Name must be 3 to 80 letters long; cost must be at least 0.
        valid = FormUtils.isValid(mName, 3, 80, R.string.input_error_min_max_letters) && valid;
        valid = FormUtils.isValid(mCost, 0, R.string.input_error_min_value) && valid;
        return valid;
    }

    @Override
    public void saveForm() {
    	String family = mFamily.getText().toString();
        String name = mName.getText().toString();
        // Parsed once here and compared below with the value stored in the linked cost entry.
        float cost = FormUtils.parseFloat(mCost.getText().toString()); 
        
        if (isEditMode()) {
            Plant plant = getEditable(false);
            plant.setSpecies(mSpecies.getText().toString());
            plant.setName(mName.getText().toString());
            plant.setFamily(mFamily.getText().toString());
            plant.setOriginalAcquisition(mOriginalAcquisition.getDate());
            plant.setNote(mNote.getText().toString());

            if (TextUtils.isEmpty(mQuantity.getText())) {
            	plant.setQuantity(1);
            }
            else {
                plant.setQuantity(FormUtils.parseInteger(mQuantity.getText().toString()));
            }
            
    		// Cost reconciliation, e.g. no entry and cost 12.5 creates a plant expense dated at
    		// acquisition and titled with family and name, then links it by id; an entry of 10
    		// with cost 12.5 is updated to "12.5"; an entry with cost 0 is deleted and unlinked.
    		Cost plantCost = plant.getPlantCost();
    		
    		if (plantCost == null && cost > 0) {         	
    			// no previous cost registered. if new cost > 0 add an expense
    			plantCost = CostDaoUtils.create(getAquarium(), plant.getOriginalAcquisition(), String.format(getString(R.string.plant_cost_entry), family, name), CostCategory.PLANT, null, cost, null);
    			plant.setPlantCostId(plantCost.getId());
    		}
    		
    		// there is a cost record and cost value has changed
    		if (plantCost != null && FormUtils.parseFloat(plantCost.getValue()) != cost) {
    			
    			if (cost > 0.0f) {            	
    				// update
    				plantCost.setValue(String.valueOf(cost));
    				BaseDaoUtils.insertOrReplace(plantCost);
    			}
    			else {
    				BaseDaoUtils.delete(plantCost);
    				plant.setPlantCost(null);  
    			}
    		}
            
            // The plant is written after the cost step so a new cost id or a removed link is
            // stored with it; its photos are then replaced with the picker's list and default
            // photo.
            BaseDaoUtils.insertOrReplace(plant);
            AquariumDaoUtils.updatePlantPhotos(plant, mPhotoPicker.getPhotos(), mPhotoPicker.getDefaultPhoto());
        }
        else {
            // The create path hands every value, including cost and photos, to
            // PlantDaoUtils.create for the application's current aquarium.
            PlantDaoUtils.create(AlleLixApplication.Companion.getInstance().getCurrentAquarium(),
                    FormUtils.parseInteger(mQuantity.getText().toString()),
                    mSpecies.getText().toString(),
                    name,
                    family,
                    mNote.getText().toString(),
                    mOriginalAcquisition.getDate(),
                    FormUtils.parseFloat(mCost.getText().toString()),
                    mPhotoPicker.getPhotos(),
                    mPhotoPicker.getDefaultPhoto());
        }
    }

    @Override
    public void presetFormValues(final Plant plant) {

        // A plant without a stored quantity is shown as 1.
        Integer quantity = plant.getQuantity();
        if (quantity == null) {
            mQuantity.setText("1");
        }
        else {
            mQuantity.setText(String.valueOf(quantity));
        }
        mSpecies.setText(plant.getSpecies());
        mName.setText(plant.getName());
        mFamily.setText(plant.getFamily());
        mOriginalAcquisition.setDate(plant.getOriginalAcquisition());
        mCostCurrency.setText(AppSettings.getString(getActivity(), "iso4217_currency_code", "EUR"));
        // The currency can only be chosen while creating; in edit mode the field is locked.
        if (isEditMode()) { mCostCurrency.setEnabled(false); }
        
        // The cost field is filled only when a cost entry is linked; otherwise it keeps its
        // current text.
        if (plant.getPlantCost() != null) {
            mCost.setText(String.valueOf(plant.getPlantCost().getValue()));
        }
        mNote.setText(plant.getNote());
        mPhotoPicker.setPhotos(PhotoDaoUtils.getPhotos(plant.getPlantPhotos()));
    }

    @Override
    public void resetForm() {
        // Returns the fields to their create defaults, quantity 1 and currency from the setting,
        // and clears their error messages.
        mQuantity.setText("1");
        mQuantity.setError(null);

        mSpecies.setText(null);
        mSpecies.setError(null);
        mName.setText(null);
        mName.setError(null);
        mFamily.setText(null);
        mFamily.setError(null);
        mOriginalAcquisition.setDate(null);
        mOriginalAcquisition.setError(null);
        mCostCurrency.setText(AppSettings.getString(getActivity(), "iso4217_currency_code", "EUR"));
        mCost.setText(null);
        mCost.setError(null);
        mNote.setText(null);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// If the storage permission is missing it is requested and the flow continues in
		// onRequestPermissionsResult; otherwise the picker opens at once. In both cases the item
		// is still passed to super.
		if (item.getItemId() == R.id.add_photo) {

			if (ContextCompat.checkSelfPermission(getActivity(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
						PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			}
			else {
				pickPhoto();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only the first result is checked because one permission is requested; a denial does
		// nothing.
		if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			pickPhoto();
		}

	}

	private void pickPhoto() {
		mPhotoPicker.toggleAdd();
	}
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The guided hint on the scientific name field is shown only in assistant mode.
        if (!isAssistantMode())
        	return;
        
        ShowcaseView.ConfigOptions co = new ShowcaseView.ConfigOptions();
        co.shotType = 1;
        co.showcaseId = 5;
        ShowcaseView.insertShowcaseView(new EditTextLeftTarget(R.id.scientific_name, getActivity()), getActivity(), R.string.add_plant_sc_name_title, R.string.add_plant_sc_name_message, co);
    }

	@Override
	public boolean isEditableKnownByInventory(String value) {
		// A name counts as known when the inventory lookup by scientific name returns an entry.
		return InventoryPlantDaoUtils.lookupByScientificName(value) != null;
	}
}
