/*
 * Form for creating or editing an aquarium component, with its optional cost record and photos,
 * and a maintenance task for each new component. When isReadOnly() is true, onCreateView loads the
 * stored component through loadComponent, and fillForm copies it into the fields; otherwise the
 * form starts empty. Fields can also be filled from the inventory catalogue, either by choosing a
 * model suggestion set up in reload or by a scanned GTIN in handleBarcode. Both of these reveal
 * the inventory details row. isValid checks every field; validate reads them and either updates
 * the loaded component and its cost or creates a new component and task. The fields are bound in
 * onCreateView, so the other methods need that view first.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.InventoryComponent;
import com.solvora.allelix.util.FormFieldHelper;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.ViewAnchor;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.ComponentDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.util.dao.type.TaskCategory;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import com.espian.showcaseview.ShowcaseView;

import app.aquarium.service.InventoryComponentRepository;
import app.aquarium.service.PhotoRepository;
import app.aquarium.service.TaskService;
import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class ComponentEditFragment extends ScannerFragment<Component> {

    /**
     * Holds the component's photo paths. fillForm and onAddPressed replace its list, validate
     * reads the list and the default photo index, and onActivityResultData forwards picker results
     * into it.
     */
    private PhotoPicker photoPicker;
    private DatePicker acquisitionDatePicker;

    private AutoCompleteTextView manufacturerField;
    private EditText wattageField;
    private EditText operatingTimeField;
    private EditText replaceDaysField;
    private EditText mtbfField;
    private AutoCompleteTextView modelField;
    private DatePicker lastMaintenanceDatePicker;
    private DatePicker nextMaintenanceDatePicker;
    private EditText costField;
    private EditText currencyField;
    private EditText notesField;

    /**
     * Hidden by onAddPressed and made visible when model data comes from the inventory catalogue,
     * through a suggestion click in reload or a matched barcode in handleBarcode.
     */
    private LinearLayout inventoryDetailsLayout;
    /**
     * Written only from inventory data and cleared on add. When an existing component is saved, an
     * empty GTIN leaves the stored one unchanged.
     */
    private EditText gtinField;

    /**
     * Only the component id goes into the arguments; loadComponent reads it back under the same
     * "component_id" key, so both must change together.
     */
    public static Fragment newInstance(Component component) {
        Fragment fragment = new ComponentEditFragment();
        Bundle args = new Bundle();
        args.putLong("component_id", component.getId());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies a stored component into the fields. Numeric fields are written only when the value is
     * non-null, so a null wattage leaves whatever text the field already held rather than clearing
     * it.
     */
    public void fillForm(Component component) {
        acquisitionDatePicker.setDate(component.getOriginalAcquisition());
        manufacturerField.setText(component.getManufacturer());
        modelField.setText(component.getModel());

        if (component.getWattage() != null) {
            wattageField.setText("" + component.getWattage());
        }

        if (component.getRecommendedDailyOperatingTime() != null) {
            operatingTimeField.setText("" + component.getRecommendedDailyOperatingTime());
        }

        if (component.getDaysUntilReplace() != null) {
            replaceDaysField.setText("" + component.getDaysUntilReplace());
        }

        if (component.getMtbf() != null) {
            mtbfField.setText("" + component.getMtbf());
        }


        lastMaintenanceDatePicker.setDate(component.getLastMaintenance());
        nextMaintenanceDatePicker.setDate(component.getNextMaintenance());

        // Overrides the currency text set in onCreateView. Here the fallback when no preference is
        // stored is "EUR", not the R.string.currency resource.
        currencyField.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", "EUR"));
        if (isReadOnly()) {
            currencyField.setEnabled(false);
        }

        // Cost lives in a separate record and only its value is shown. A component without one
        // leaves the cost field as it was.
        if (component.getComponentCost() != null) {
            costField.setText(String.valueOf(component.getComponentCost().getValue()));
        }

        notesField.setText(component.getNote());
        // Photos are stored as records and converted to storage paths before the picker receives
        // them.
        photoPicker.setPhotos(PhotoRepository.getStoragePaths(component.getComponentPhotos()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.edit_component_fragment, container, false);

        acquisitionDatePicker = (DatePicker) ui.findViewById(R.id.acquisitionDatePicker);
        manufacturerField = (AutoCompleteTextView) ui.findViewById(R.id.manufacturerField);
        wattageField = (EditText) ui.findViewById(R.id.wattageField);
        operatingTimeField = (EditText) ui.findViewById(R.id.operatingTimeField);
        replaceDaysField = (EditText) ui.findViewById(R.id.replaceDaysField);
        mtbfField = (EditText) ui.findViewById(R.id.mtbfField);
        modelField = (AutoCompleteTextView) ui.findViewById(R.id.modelField);
        lastMaintenanceDatePicker = (DatePicker) ui.findViewById(R.id.lastMaintenanceDatePicker);
        nextMaintenanceDatePicker = (DatePicker) ui.findViewById(R.id.nextMaintenanceDatePicker);
        costField = (EditText) ui.findViewById(R.id.costField);
        currencyField = (EditText) ui.findViewById(R.id.currencyField);
        // Sets the currency before any load, so a new form shows the preferred code; fillForm may
        // replace it afterwards.
        currencyField.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", getString(R.string.currency)));
        notesField = (EditText) ui.findViewById(R.id.notesField);
        photoPicker = (PhotoPicker) ui.findViewById(R.id.photoPicker);

        inventoryDetailsLayout = (LinearLayout) ui.findViewById(R.id.inventoryDetailsLayout);
        gtinField = (EditText) ui.findViewById(R.id.gtinField);

        setTitleFor(R.string.component, R.string.editcreate_component);

        // In this mode the form is filled from the stored component before it is shown.
        if (isReadOnly()) {
            loadComponent(true);
        }

        setCameraEnabled(true);

        // setupEditorAction is inherited and is applied to every text field, including gtinField.
        setupEditorAction(modelField);
        setupEditorAction(manufacturerField);
        setupEditorAction(wattageField);
        setupEditorAction(operatingTimeField);
        setupEditorAction(replaceDaysField);
        setupEditorAction(mtbfField);
        setupEditorAction(costField);
        setupEditorAction(currencyField);
        setupEditorAction(notesField);
        setupEditorAction(gtinField);

        return ui;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The photo action opens the chooser, and the picked image comes back through
        // onActivityResultData. The call still falls through to the superclass so its own menu
        // handling runs too.
        if (item.getItemId() == R.id.action_add_photo) {
            openImagePicker();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @see BaseAquariumFragment#onActivityResultData(Intent)
     */
    @Override
    void onActivityResultData(Intent data) {
        // The base class calls this only when the result carries data, so data is non-null here;
        // the picker receives it together with fixed request and result codes.
        photoPicker.onActivityResult(815, -1, data);
    }

    @Override
    public void onGtinChanged(String gtin) {
        // Runs the inherited handling of the new GTIN first, then asks the user to type the
        // product details.
        super.onGtinChanged(gtin);
        Toast.makeText(getActivity(), R.string.enter_product_info, Toast.LENGTH_LONG).show();
    }

    @Override
    public void reload() {
        // Model suggestions come from the inventory catalogue. The adapter items are
        // InventoryComponent objects, which the click listener below casts back.
        LazyList<InventoryComponent> suggestions = InventoryComponentRepository.listProductNames();
        FormFieldHelper.setComponentSuggestions(modelField, suggestions, 2);

        modelField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a suggestion copies the catalogue entry's details, but fields whose
                // catalogue value is null keep their current text. Wattage is parsed as a float
                // and truncated, so "11.8" becomes 11.
                InventoryComponent component = (InventoryComponent) parent.getAdapter().getItem(position);
                inventoryDetailsLayout.setVisibility(View.VISIBLE);
                gtinField.setText(component.getGtin());
                manufacturerField.setText(component.getManufacturer());
                if (component.getWattage() != null) {
                    wattageField.setText(String.valueOf((int) FormFieldHelper.parseFloatOrZero(component.getWattage())));
                }
                if (component.getRecommendedDailyOperatingTime() != null) {
                    operatingTimeField.setText(String.valueOf(component.getRecommendedDailyOperatingTime()));
                }
                if (component.getDaysUntilReplace() != null) {
                    replaceDaysField.setText(String.valueOf(component.getDaysUntilReplace()));
                }
                if (component.getMtbf() != null) {
                    mtbfField.setText(String.valueOf(component.getMtbf()));
                }
            }
        });

        // Manufacturer names arrive as a set, so they are unique but in no defined order. They are
        // copied into a list because the suggestion helper takes an ArrayList.
        HashSet<String> manufacturers = InventoryComponentRepository.listManufacturers();
        ArrayList<String> manufacturers2 = new ArrayList<>(manufacturers);
        FormFieldHelper.setStringSuggestions(manufacturerField, manufacturers2, 2);
    }

    @Override
    public boolean isValid() {
        // Each check runs even after an earlier one fails, so every invalid field gets its error
        // shown at once. error only ever turns from false to true.
        boolean error = false;

        error = !FormFieldHelper.validateLengthRange(manufacturerField, 3, 80, R.string.validate_name) ? true : error;

        error = !FormFieldHelper.validateLengthRange(modelField, 3, 80, R.string.validate_name) ? true : error;

        // Cost is checked with a minimum length of 0. Wattage, replace days and mtbf use the
        // optional-number checks, and operating time is checked against the range 1 to 24.
        error = !FormFieldHelper.validateMinLength(costField, 0, R.string.validate_optional_number) ? true : error;

        error = !FormFieldHelper.validateDate(lastMaintenanceDatePicker, lastMaintenanceDatePicker.getDate(), R.string.validate_date) ? true : error;

        error = !FormFieldHelper.validateDate(nextMaintenanceDatePicker, nextMaintenanceDatePicker.getDate(), R.string.validate_date) ? true : error;

        error = !FormFieldHelper.validateOptionalMinLength(wattageField, 1, R.string.validate_optional_number) ? true : error;

        error = !FormFieldHelper.validateOptionalMinLength(replaceDaysField, 1, R.string.validate_optional_number) ? true : error;

        error = !FormFieldHelper.validateOptionalIntRange(operatingTimeField, 1, 24, R.string.validate_optional_number_range) ? true : error;

        error = !FormFieldHelper.validateOptionalMinLength(mtbfField, 1, R.string.validate_optional_number) ? true : error;

        return !error;
    }

    @Override
    public void onAddPressed() {
        // Resets the form for a new entry: texts, dates and errors are cleared and the inventory
        // row is hidden. Currency returns to the stored preference or the R.string.currency
        // fallback.
        gtinField.setText(null);
        inventoryDetailsLayout.setVisibility(View.GONE);

        acquisitionDatePicker.setDate(null);
        acquisitionDatePicker.setError(null);
        modelField.setText(null);
        modelField.setError(null);
        manufacturerField.setText(null);
        manufacturerField.setError(null);
        wattageField.setText(null);
        wattageField.setError(null);
        operatingTimeField.setText(null);
        operatingTimeField.setError(null);
        replaceDaysField.setText(null);
        replaceDaysField.setError(null);
        mtbfField.setText(null);
        mtbfField.setError(null);
        lastMaintenanceDatePicker.setDate(null);
        lastMaintenanceDatePicker.setError(null);
        nextMaintenanceDatePicker.setDate(null);
        nextMaintenanceDatePicker.setError(null);
        costField.setText(null);
        costField.setError(null);
        currencyField.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", getString(R.string.currency)));
        notesField.setText(null);
        photoPicker.setPhotos(new ArrayList<String>());
    }

    /**
     * Saves the form: updates the loaded component or creates a new one
     * together with a maintenance task.
     */
    @Override
    public void validate() {
        String gtin = gtinField.getText().toString();
        Date acquisitionDate = acquisitionDatePicker.getDate();
        String manufacturer = manufacturerField.getText().toString();
        String model = modelField.getText().toString();
        // Any numeric field that parses to 0 is saved as null, so entering 0 removes the value.
        // Cost instead stays a float, where 0 or less means no cost.
        Integer wattage = FormFieldHelper.parseIntOrZero(wattageField.getText().toString());
        if (wattage.equals(0)) {
            wattage = null;
        }
        Integer usagePerDay = FormFieldHelper.parseIntOrZero(operatingTimeField.getText().toString());
        if (usagePerDay.equals(0)) {
            usagePerDay = null;
        }
        Integer daysUntilReplace = FormFieldHelper.parseIntOrZero(replaceDaysField.getText().toString());
        if (daysUntilReplace.equals(0)) {
            daysUntilReplace = null;
        }
        Integer mtbf = FormFieldHelper.parseIntOrZero(mtbfField.getText().toString());
        if (mtbf.equals(0)) {
            mtbf = null;
        }
        Date lastMaintenanceDate = lastMaintenanceDatePicker.getDate();
        Date nextMaintenanceDate = nextMaintenanceDatePicker.getDate();
        String notes = notesField.getText().toString();
        float cost = FormFieldHelper.parseFloatOrZero(costField.getText().toString());
        ArrayList<String> photos = photoPicker.getPhotos();
        int defaultPhoto = photoPicker.getDefaultPhoto();

        // In this mode the stored component is updated in place; otherwise a new one is created.
        if (isReadOnly()) {
            // false avoids refilling the form from the stored values; the entered values were read
            // above and are applied below.
            Component component = loadComponent(false);
            if (!TextUtils.isEmpty(gtin)) {
                component.setGtin(gtin);
            }
            component.setOriginalAcquisition(acquisitionDate);
            component.setManufacturer(manufacturer);
            component.setModel(model);
            component.setWattage(wattage);

            component.setRecommendedDailyOperatingTime(usagePerDay);
            component.setDaysUntilReplace(daysUntilReplace);
            component.setMtbf(mtbf);

            component.setLastMaintenance(lastMaintenanceDate);
            component.setNextMaintenance(nextMaintenanceDate);
            component.setNote(notes);

            // Cost handling covers three cases. With no cost record and a positive amount, a new
            // record is created with the entered value and linked by id, and the value check below
            // then finds no difference. A record with a stored "12.5" and an entered 20 is
            // rewritten as "20.0". An entered 0 deletes the record and unlinks it from the
            // component.
            Cost cost1 = component.getComponentCost();
            if (cost1 == null && cost > 0) {
                cost1 = CostDaoUtils.create(getAquarium(), acquisitionDate, String.format(getString(R.string.automatically_created_cost),
                        model, manufacturer), CostCategory.COMPONENT, null, cost, null);
                component.setComponentCostId(cost1.getId());
            }

            if (cost1 != null && FormFieldHelper.parseFloatOrZero(cost1.getValue()) != cost) {
                if (cost > 0) {
                    cost1.setValue(String.valueOf(cost));
                    BaseDaoUtils.insertOrReplace(cost1);
                } else {
                    BaseDaoUtils.delete(cost1);
                    component.setComponentCost(null);
                }
            }

            // The component is saved after its cost is linked or unlinked, so the reference is
            // stored with it; photos are then synced from the picker.
            BaseDaoUtils.insertOrReplace(component);
            AquariumDaoUtils.updateComponentPhotos(component, photoPicker.getPhotos(), photoPicker.getDefaultPhoto());
        } else {
            AlleLixApplication.Companion services = AlleLixApplication.Companion;
            // New components go to the current aquarium; cost and photos are passed to the creator
            // rather than handled here.
            Component component = ComponentDaoUtils.create(services.getInstance().getCurrentAquarium(), gtin, acquisitionDate, manufacturer, model, wattage,
                    usagePerDay, daysUntilReplace, mtbf, lastMaintenanceDate, nextMaintenanceDate, notes, cost, photos, defaultPhoto);

            // Each new component also gets a maintenance task, due on the date in the
            // next-maintenance picker and linked to the new component's id. The component must
            // therefore be created first.
            final String sTaskDescription = String.format(getString(R.string.maintenance_task_description), component.getModel());
            TaskService.createTask(services.getInstance().getCurrentAquarium(), nextMaintenanceDatePicker.getDate(), null, null,
                    getString(R.string.user_maintenance_task_title), sTaskDescription, TaskCategory.MAINTENANCE.ordinal(), component.getId());
        }
    }

    /**
     * @param gtin the GTIN
     */
    @Override
    public boolean handleBarcode(String gtin) {
        // A known GTIN fills the form from the catalogue and returns true; an unknown one hands
        // over to onGtinChanged and returns false. Unlike the suggestion click, null catalogue
        // values here clear their fields, and the model comes from the product name.
        InventoryComponent component = InventoryComponentRepository.findByGtin(gtin);
        if (component == null) {
            onGtinChanged(gtin);
            return false;
        } else {
            inventoryDetailsLayout.setVisibility(View.VISIBLE);
            gtinField.setText(component.getGtin());
            modelField.setText(component.getProductName());
            manufacturerField.setText(component.getManufacturer());
            wattageField.setText(component.getWattage() != null ? String.valueOf((int) FormFieldHelper.parseFloatOrZero(component.getWattage())) : null);
            operatingTimeField.setText(component.getRecommendedDailyOperatingTime() != null ? "" + component.getRecommendedDailyOperatingTime() : null);
            replaceDaysField.setText(component.getDaysUntilReplace() != null ? "" + component.getDaysUntilReplace() : null);
            mtbfField.setText(component.getMtbf() != null ? "" + component.getMtbf() : null);
            return true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The help overlay is shown only in assistant mode, anchored on the model field.
        if (!isAssistantMode()) {
            return;
        }

        ShowcaseView.ConfigOptions config = new ShowcaseView.ConfigOptions();
        config.shotType = 1;
        config.showcaseId = 1;

        ShowcaseView.insertShowcaseView(new ViewAnchor(R.id.modelField, getActivity()),
                getActivity(), R.string.explanations_button, R.string.new_component_help, config);
    }

    /**
     * Reads the id saved by newInstance and fetches the component. Passing true for fillForm also
     * writes the component into the fields.
     */
    public Component loadComponent(boolean fillForm) {
        long id = getArguments().getLong("component_id");
        Component component = ComponentDaoUtils.get(id);
        if (fillForm) {
            fillForm(component);
        }
        return component;
    }
}
