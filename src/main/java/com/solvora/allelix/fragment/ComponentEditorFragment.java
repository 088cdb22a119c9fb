/*
 * Form screen for creating or editing an aquarium component, covering its dates, manufacturer,
 * model, operating figures, cost and photos. newInstance stores the component id in the arguments.
 * In edit mode, onCreateView reads that id back through getEditable, which loads the component and
 * fills the form. Fields can also be prefilled from inventory records, either by picking a model
 * suggestion or by a GTIN lookup. saveForm writes an edited component back and creates, updates or
 * deletes its linked cost entry; in create mode it builds a new component plus a maintenance task
 * due on the next maintenance date.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.espian.showcaseview.ShowcaseView;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.InventoryComponent;
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.EditTextLeftTarget;
import com.solvora.allelix.util.FormUtils;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.ComponentDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.InventoryComponentDaoUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;
import com.solvora.allelix.util.dao.TaskDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.util.dao.type.TaskCategory;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class ComponentEditorFragment extends Editable<Component> {

	/**
	 * Argument key under which newInstance stores the component id that getEditable reads back.
	 */
	private static final String COMPONENT_ID = "component_id";

	/**
	 * Request code matched in onRequestPermissionsResult to resume the photo pick after the
	 * storage permission dialog closes.
	 */
	private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 100;

	private DatePicker mOriginalAcquisition;
	private AutoCompleteTextView mManufacturer;
	private AutoCompleteTextView mModel;
	private EditText mWattage;
	private EditText mRecommendedDailyOperatingTime;
	private EditText mDaysUntilReplace;
	private EditText mMtbf;
	private DatePicker mLastMaintenance;
	private DatePicker mNextMaintenance;
	private EditText mCost;
	private EditText mCostCurrency;
	private EditText mNote;
	/**
	 * Row holding the GTIN field; it becomes visible once a GTIN comes from the inventory and
	 * resetForm hides it again.
	 */
	private LinearLayout mGtinContainer;
	private EditText mGtin;

	private PhotoPicker mPhotoPicker;

	/**
	 * Create editor for the given component.
	 *
	 * @return editor component
	 */
	public static Fragment newInstance(Component component) {
		ComponentEditorFragment componentEditor = new ComponentEditorFragment();

		Bundle args = new Bundle();
		// Only the id goes into the bundle, so the component is reloaded from storage each time
		// getEditable runs.
		args.putLong(COMPONENT_ID, component.getId());
		componentEditor.setArguments(args);

		return componentEditor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_component_editor,
				container, false);

		mOriginalAcquisition = (DatePicker) fragmentView
				.findViewById(R.id.originalAcquisition);
		mManufacturer = (AutoCompleteTextView) fragmentView
				.findViewById(R.id.manufacturer);
		mWattage = (EditText) fragmentView.findViewById(R.id.wattage);
		mRecommendedDailyOperatingTime = (EditText) fragmentView
				.findViewById(R.id.recommended_daily_operating_time);
		mDaysUntilReplace = (EditText) fragmentView
				.findViewById(R.id.days_until_replace);
		mMtbf = (EditText) fragmentView.findViewById(R.id.mtbf);
		mModel = (AutoCompleteTextView) fragmentView.findViewById(R.id.model);
		mLastMaintenance = (DatePicker) fragmentView
				.findViewById(R.id.lastMaintenance);
		mNextMaintenance = (DatePicker) fragmentView
				.findViewById(R.id.nextMaintenance);
		mCost = (EditText) fragmentView.findViewById(R.id.cost);
		mCostCurrency = (EditText) fragmentView.findViewById(R.id.costCurrency);
		// Starts with the currency code from the app settings, falling back to the resource
		// default; in edit mode presetFormValues sets it again and disables it.
		mCostCurrency.setText(AppSettings.getString(getActivity(),
				"iso4217_currency_code",
				getString(R.string.defaultCurrencyISO4217Code)));
		mNote = (EditText) fragmentView.findViewById(R.id.note);
		mPhotoPicker = (PhotoPicker) fragmentView.findViewById(R.id.photo);
		mPhotoPicker.setCaller(this);
		mGtinContainer = (LinearLayout) fragmentView
				.findViewById(R.id.gtin_container);
		mGtin = (EditText) fragmentView.findViewById(R.id.gtin);

		setActionBarTitle(R.string.edit_component_title,
				R.string.create_component_title);

		// Prefill runs only after every view above is bound, because presetFormValues writes into
		// those fields.
		if (isEditMode()) {
			getEditable(true);
		}

		setGtinScannerEnabled(true);

		applyFocusFix(mModel);
		applyFocusFix(mManufacturer);
		applyFocusFix(mWattage);
		applyFocusFix(mRecommendedDailyOperatingTime);
		applyFocusFix(mDaysUntilReplace);
		applyFocusFix(mMtbf);
		applyFocusFix(mCost);
		applyFocusFix(mCostCurrency);
		applyFocusFix(mNote);
		applyFocusFix(mGtin);

		return fragmentView;
	}

	@Override
	public void handleAutoCompletion() {
		LazyList<InventoryComponent> componentList = InventoryComponentDaoUtils
				.getModelAutoCompletion();

		// Model suggestions come from inventory components; choosing one copies its GTIN,
		// manufacturer and any non-null operating figures into the form.
		FormUtils.setAutoCompleteTextComponentModel(mModel, componentList, 2);

		mModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final InventoryComponent item = (InventoryComponent) parent
						.getAdapter().getItem(position);

				mGtinContainer.setVisibility(View.VISIBLE);
				mGtin.setText(item.getGtin());
				mManufacturer.setText(item.getManufacturer());
				if (item.getWattage() != null) {
					// The inventory wattage is parsed as a float and cast to int, which drops the
					// fraction, so 7.9 is shown as 7.
					mWattage.setText(String.valueOf((int) FormUtils
							.parseFloat(item.getWattage())));
				}
				if (item.getRecommendedDailyOperatingTime() != null) {
					mRecommendedDailyOperatingTime.setText(String
							.valueOf(item.getRecommendedDailyOperatingTime()));
				}
				if (item.getDaysUntilReplace() != null) {
					mDaysUntilReplace.setText(String.valueOf(item
							.getDaysUntilReplace()));
				}
				if (item.getMtbf() != null) {
					mMtbf.setText(String.valueOf(item.getMtbf()));
				}
			}
		});

		// The set holds each manufacturer name once; it is copied into a list for the helper, and
		// the set's iteration order is not defined.
		HashSet<String> contributors = InventoryComponentDaoUtils
				.getManufacturers();
		ArrayList<String> contributorsArrayList = new ArrayList<>(contributors);

		FormUtils.setAutoCompleteTextContent(mManufacturer,
				contributorsArrayList, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The photo picker was given this fragment as caller, so activity results are passed on
		// for it to handle.
		mPhotoPicker.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.add_photo) {
			// Without the storage permission, the request is made first and the pick resumes in
			// onRequestPermissionsResult; with it, the picker opens at once. Either way the item
			// still goes on to the superclass.
			if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			} else {
				pickPhoto();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
			// Only the first result is checked because a single permission is requested; a denial,
			// or the empty array Android returns when the dialog is cancelled, leaves the picker
			// closed.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				pickPhoto();
			}
		}
	}

	private void pickPhoto() {
		mPhotoPicker.toggleAdd();
	}

	@Override
	public Component getEditable(boolean presetForm) {
		// Reads the id stored by newInstance and loads the component from storage on each call, so
		// saveForm applies the form values to a freshly loaded copy.
		long id = getArguments().getLong(COMPONENT_ID);
		Component component = ComponentDaoUtils.get(id);

		if (presetForm) {
			presetFormValues(component);
		}

		return component;
	}

	@Override
	public void presetFormValues(Component component) {
		mOriginalAcquisition.setDate(component.getOriginalAcquisition());
		mManufacturer.setText(component.getManufacturer());
		mModel.setText(component.getModel());
		if (component.getWattage() != null) {
			mWattage.setText("" + component.getWattage());
		}
		if (component.getRecommendedDailyOperatingTime() != null) {
			mRecommendedDailyOperatingTime.setText(""
					+ component.getRecommendedDailyOperatingTime());
		}
		if (component.getDaysUntilReplace() != null) {
			mDaysUntilReplace.setText("" + component.getDaysUntilReplace());
		}
		if (component.getMtbf() != null) {
			mMtbf.setText("" + component.getMtbf());
		}
		mLastMaintenance.setDate(component.getLastMaintenance());
		mNextMaintenance.setDate(component.getNextMaintenance());

		mCostCurrency.setText(AppSettings.getString(getActivity(),
				"iso4217_currency_code", "EUR"));
		// the cost currency cannot be changed in edit mode
		if (isEditMode()) {
			mCostCurrency.setEnabled(false);
		}
		// The cost entry keeps its value as text, which is shown unchanged; a component without a
		// linked cost leaves the field empty.
		if (component.getComponentCost() != null) {
			mCost.setText(String.valueOf(component.getComponentCost().getValue()));
		}

		mNote.setText(component.getNote());
		// Photos linked to the component are loaded into the picker so they can be kept, removed
		// or extended before saving.
		mPhotoPicker.setPhotos(PhotoDaoUtils.getPhotos(component
				.getComponentPhotos()));
	}

	@Override
	public void resetForm() {
		// Clears the text and error mark on each field; the currency returns to the settings
		// default rather than being blanked.
		mGtin.setText(null);
		mGtinContainer.setVisibility(View.GONE);

		mOriginalAcquisition.setDate(null);
		mOriginalAcquisition.setError(null);
		mModel.setText(null);
		mModel.setError(null);
		mManufacturer.setText(null);
		mManufacturer.setError(null);
		mWattage.setText(null);
		mWattage.setError(null);
		mRecommendedDailyOperatingTime.setText(null);
		mRecommendedDailyOperatingTime.setError(null);
		mDaysUntilReplace.setText(null);
		mDaysUntilReplace.setError(null);
		mMtbf.setText(null);
		mMtbf.setError(null);
		mLastMaintenance.setDate(null);
		mLastMaintenance.setError(null);
		mNextMaintenance.setDate(null);
		mNextMaintenance.setError(null);
		mCost.setText(null);
		mCost.setError(null);
		mCostCurrency.setText(AppSettings.getString(getActivity(),
				"iso4217_currency_code",
				getString(R.string.defaultCurrencyISO4217Code)));
		mNote.setText(null);
	}

	@Override
	public boolean isFormValid() {
		// The checks are combined with &= rather than && so that every check runs and each invalid
		// field gets its own error, not only the first. Manufacturer and model are limited to 3 to
		// 80, cost must be at least 0, and both maintenance dates are required. The optional
		// figures are checked only when filled, with daily operating time between 1 and 24.
		boolean isValid = FormUtils.isValid(mManufacturer, 3, 80,
				R.string.input_error_min_max_letters);
		isValid &= FormUtils.isValid(mModel, 3, 80,
				R.string.input_error_min_max_letters);
		isValid &= FormUtils.isValid(mCost, 0,
				R.string.input_error_min_value);
		isValid &= FormUtils.isValid(mLastMaintenance,
				mLastMaintenance.getDate(),
				R.string.please_choose_a_date);
		isValid &= FormUtils.isValid(mNextMaintenance,
				mNextMaintenance.getDate(),
				R.string.please_choose_a_date);
		isValid &= FormUtils.isValidIfSet(mWattage, 1,
				R.string.input_error_min_value);
		isValid &= FormUtils.isValidIfSet(mDaysUntilReplace, 1,
				R.string.input_error_min_value);
		isValid &= FormUtils.isValidRangeIfSet(
				mRecommendedDailyOperatingTime, 1, 24,
				R.string.input_error_min_max_value);
		isValid &= FormUtils.isValidIfSet(mMtbf, 1,
				R.string.input_error_min_value);

		return isValid;
	}

	@Override
	public void saveForm() {
		String gtin = mGtin.getText().toString();
		Date originalAcquisition = mOriginalAcquisition.getDate();
		String manufacturer = mManufacturer.getText().toString();
		String model = mModel.getText().toString();
		// A parsed 0 is turned into null here and for the next three figures, so the field is
		// saved as unset rather than as a real value of 0.
		Integer wattage = FormUtils.parseInteger(mWattage.getText().toString());
		if (wattage.equals(0)) {
			wattage = null;
		}
		Integer recommendedDailyOperatingTime = FormUtils
				.parseInteger(mRecommendedDailyOperatingTime.getText()
						.toString());
		if (recommendedDailyOperatingTime.equals(0)) {
			recommendedDailyOperatingTime = null;
		}
		Integer daysUntilReplace = FormUtils.parseInteger(mDaysUntilReplace
				.getText().toString());
		if (daysUntilReplace.equals(0)) {
			daysUntilReplace = null;
		}
		Integer mtbf = FormUtils.parseInteger(mMtbf.getText().toString());
		if (mtbf.equals(0)) {
			mtbf = null;
		}
		Date lastMaintenance = mLastMaintenance.getDate();
		Date nextMaintenance = mNextMaintenance.getDate();
		String note = mNote.getText().toString();
		// Cost stays a primitive float; a positive value versus 0 decides below whether a cost
		// entry is created, updated or removed.
		float cost = FormUtils.parseFloat(mCost.getText().toString());

		ArrayList<String> photos = mPhotoPicker.getPhotos();
		int defaultPhoto = mPhotoPicker.getDefaultPhoto();

		if (isEditMode()) {
			Component component = getEditable(false);
			// An empty GTIN field leaves the stored GTIN in place instead of clearing it.
			if (!TextUtils.isEmpty(gtin)) {
				component.setGtin(gtin);
			}
			component.setOriginalAcquisition(originalAcquisition);
			component.setManufacturer(manufacturer);
			component.setModel(model);
			component.setWattage(wattage);
			component.setRecommendedDailyOperatingTime(recommendedDailyOperatingTime);
			component.setDaysUntilReplace(daysUntilReplace);
			component.setMtbf(mtbf);
			component.setLastMaintenance(lastMaintenance);
			component.setNextMaintenance(nextMaintenance);
			component.setNote(note);

			Cost componentCost = component.getComponentCost();
			// connect component cost if we have an initial cost
			if (componentCost == null && cost > 0) {
				// A component without a cost entry gets one only for a positive cost, dated on the
				// acquisition date, in the component category and titled from model and
				// manufacturer; its id then links it to the component.
				componentCost = CostDaoUtils.create(getAquarium(),
						originalAcquisition,
						String.format(
								getString(R.string.component_cost_entry),
								model, manufacturer), CostCategory.COMPONENT,
						null, cost, null);
				component.setComponentCostId(componentCost.getId());
			}
			// if a component price exists and it differs from the inputted one,
			// update it
			if (componentCost != null
					&& FormUtils.parseFloat(componentCost.getValue()) != cost) {
				// update it
				if (cost > 0) {
					// A changed positive cost is written back in place, e.g. a stored "20.0" with
					// input 15 becomes "15.0".
					componentCost.setValue(String.valueOf(cost));
					BaseDaoUtils.insertOrReplace(componentCost);
				} else {
					// A cost of 0 deletes the entry and unlinks it, so the component is saved with
					// no cost.
					BaseDaoUtils.delete(componentCost);
					component.setComponentCost(null);
				}
			}

			BaseDaoUtils.insertOrReplace(component);

			// sync photos after the component was saved
			AquariumDaoUtils.updateComponentPhotos(component,
					mPhotoPicker.getPhotos(), mPhotoPicker.getDefaultPhoto());
		} else {
			// Create mode passes every value, including cost, the picked photos and the default
			// photo index, to ComponentDaoUtils for the current aquarium.
			Component component = ComponentDaoUtils.create(
                    AlleLixApplication.Companion.getInstance()
                            .getCurrentAquarium(), gtin, originalAcquisition,
					manufacturer, model, wattage,
					recommendedDailyOperatingTime, daysUntilReplace, mtbf,
					lastMaintenance, nextMaintenance, note, cost, photos,
					defaultPhoto);

			String title = String.format(
					getString(R.string.task_auto_created_title),
					component.getModel());

			// Each new component gets a maintenance task due on the chosen next maintenance date,
			// titled with the model and tied to the component by its new id; the edit path never
			// adds one.
			TaskDaoUtils
					.create(AlleLixApplication.Companion.getInstance()
                            .getCurrentAquarium(),
							mNextMaintenance.getDate(), null, null, title,
							getString(R.string.task_auto_created_note),
							TaskCategory.MAINTENANCE.ordinal(),
							component.getId());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Outside assistant mode no guide is shown; otherwise a showcase points at the model
		// field.
		if (!isAssistantMode()) {
			return;
		}

		ShowcaseView.ConfigOptions options = new ShowcaseView.ConfigOptions();
		options.shotType = 1;
		options.showcaseId = 1;

		EditTextLeftTarget target = new EditTextLeftTarget(R.id.model,
				getActivity());
		ShowcaseView.insertShowcaseView(target, getActivity(),
				R.string.add_component_sc_name_title,
				R.string.add_component_sc_name_message, options);
	}

	@Override
	public boolean searchGtin(String gtin) {
		InventoryComponent gsResult = InventoryComponentDaoUtils
				.getByGtin(gtin);

		// On a miss, gtinNotFound runs, which here also shows a toast, and false tells the caller
		// that no data was filled.
		if (gsResult == null) {
			gtinNotFound(gtin);

			return false;
		}

		mGtinContainer.setVisibility(View.VISIBLE);
		mGtin.setText(gsResult.getGtin());
		// The inventory product name becomes the model; optional figures are copied only when
		// present, so fields for missing ones keep what they already hold.
		mModel.setText(gsResult.getProductName());
		mManufacturer.setText(gsResult.getManufacturer());
		if (gsResult.getWattage() != null) {
			mWattage.setText("" + gsResult.getWattage());
		}
		if (gsResult.getRecommendedDailyOperatingTime() != null) {
			mRecommendedDailyOperatingTime.setText(""
					+ gsResult.getRecommendedDailyOperatingTime());
		}
		if (gsResult.getDaysUntilReplace() != null) {
			mDaysUntilReplace.setText("" + gsResult.getDaysUntilReplace());
		}
		if (gsResult.getMtbf() != null) {
			mMtbf.setText("" + gsResult.getMtbf());
		}

		return true;
	}

	@Override
	public void gtinNotFound(String gtin) {
		super.gtinNotFound(gtin);

		Toast.makeText(getActivity(), R.string.gs_not_found, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public boolean isEditableKnownByInventory(String name) {
		InventoryComponent temp = InventoryComponentDaoUtils
				.lookupModel(name);

		// True when the inventory has a record for this model name.
		return temp != null;
	}

}
