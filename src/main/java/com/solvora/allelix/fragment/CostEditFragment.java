/*
 * Edits a cost record, or creates one or more new costs, for the current aquarium. When isReadOnly
 * is true, onCreateView loads the cost named in the arguments and fills the form, and the menu
 * offers delete; otherwise the camera is enabled, and a scanned GTIN can fill the title from the
 * product inventory. isValid checks the fields, and validate either rewrites the loaded cost or
 * creates as many identical costs as the quantity field asks for. The category is kept as the
 * spinner position in both paths.
 */
package com.solvora.allelix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.InventoryComponent;
import com.solvora.allelix.util.FormFieldHelper;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.widget.DatePicker;

import app.aquarium.service.InventoryComponentRepository;
import de.greenrobot.dao.query.LazyList;

/**
 * Allows to edit a {@link com.solvora.allelix.dao.Cost} entity.
 */
public class CostEditFragment extends ScannerFragment<Cost> {

    private DatePicker datePicker;
    private TextView quantityLabel;
    private EditText quantityInput;
    private AutoCompleteTextView titleInput;
    private Spinner categorySpinner;
    private AutoCompleteTextView purchaseLocationInput;
    private EditText valueInput;
    private EditText currencyInput;
    private EditText noteInput;

    /**
     * The id goes in under "cost_id", the key loadCost reads back.
     */
    public static Fragment newInstanceForCost(Cost cost) {
        Fragment fragment = new CostEditFragment();
        Bundle args = new Bundle();
        args.putLong("cost_id", cost.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The delete entry is offered only for an existing cost.
        if (isReadOnly())
            inflater.inflate(R.menu.context_menu_component, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cost_edit, container, false);

        datePicker = (DatePicker) rootView.findViewById(R.id.date_picker);
        quantityLabel = (TextView) rootView.findViewById(R.id.quantity_label);
        quantityInput = (EditText) rootView.findViewById(R.id.quantity);
        titleInput = (AutoCompleteTextView) rootView.findViewById(R.id.title);
        categorySpinner = (Spinner) rootView.findViewById(R.id.category);
        // Spinner entries come from the cost_categories array, and a spinner position is used as
        // the stored category value.
        ArrayAdapter<CharSequence> categorySpinnerAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.cost_categories, android.R.layout.simple_spinner_item);
        categorySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categorySpinnerAdapter);
        purchaseLocationInput = (AutoCompleteTextView) rootView.findViewById(R.id.purchase_location);
        valueInput = (EditText) rootView.findViewById(R.id.price);
        currencyInput = (EditText) rootView.findViewById(R.id.currency);
        currencyInput.setText(PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", getString(R.string.cost_currency)));
        noteInput = (EditText) rootView.findViewById(R.id.note);

        setTitleFor(R.string.title_activity_cost_add_multiple, R.string.title_activity_cost_add);

        // An existing cost is loaded into the form; a new one enables the camera so barcodes can
        // fill the title.
        if (isReadOnly()) {
            loadCost(true);
        } else {
            setCameraEnabled(true);
        }

        setupEditorAction(quantityInput);
        setupEditorAction(titleInput);
        setupEditorAction(purchaseLocationInput);
        setupEditorAction(valueInput);
        setupEditorAction(currencyInput);
        setupEditorAction(noteInput);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // Deletes the loaded cost and reports an empty selection to the callbacks,
                // clearing whatever was shown.
                Cost cost = loadCost(false);
                BaseDaoUtils.delete(cost);
                getCallbacks().onSelected(null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The add and add-photo items do not apply to a cost, so they are taken out of the menu
        // before it is shown.
        menu.removeItem(R.id.add);
        menu.removeItem(R.id.action_add_photo);
    }

    @Override
    void onActivityResultData(Intent data) {
        // do nothing
    }

    @Override
    public boolean isValid() {
        boolean valid = true;
        // The date is checked first, and with &= every later field is still validated and marked.
        valid &= FormFieldHelper.validateDate(datePicker, datePicker.getDate(), R.string.field_error_date_in_the_future);
        if (isEditable()) {
            valid &= FormFieldHelper.validateMinLength(quantityInput, 1, R.string.field_error_min_value);
        }
        valid &= FormFieldHelper.validateLengthRange(titleInput, 3, 80, R.string.field_error_min_length);
        valid &= FormFieldHelper.validateMinLength(valueInput, 0, R.string.field_error_min_value);
        return valid;
    }

    @Override
    public void reload() {
        LazyList<InventoryComponent> productNames = InventoryComponentRepository.listProductNames();
        // Product names from the component inventory become title suggestions.
        FormFieldHelper.setComponentSuggestions(titleInput, productNames, 2);
        titleInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InventoryComponent lookup = (InventoryComponent) parent.getAdapter().getItem(position);
                // Copies the chosen product's name into the title.
                titleInput.setText(lookup.getProductName());
            }
        });
    }

    @Override
    public void onAddPressed() {
        quantityInput.setText("1");
        quantityInput.setError(null);
        datePicker.setDate(null);
        datePicker.setError(null);
        titleInput.setText(null);
        titleInput.setError(null);
        // Puts the category back to the first entry of the array.
        categorySpinner.setSelection(0);
        purchaseLocationInput.setText(null);
        purchaseLocationInput.setError(null);
        valueInput.setText(null);
        valueInput.setError(null);
        noteInput.setText(null);
    }

    @Override
    public void validate() {
        // An empty or unparsable value is stored as 0.
        float value = FormFieldHelper.parseFloatOrZero(valueInput.getText().toString());
        String title = titleInput.getText().toString();
        if (isReadOnly()) {
            Cost cost = loadCost(false);
            cost.setCreated(datePicker.getDate());
            cost.setTitle(title);
            // Stores the spinner position, which showCost selects again, so the array order
            // defines what each stored number means.
            cost.setCategory(categorySpinner.getSelectedItemPosition());
            cost.setPurchaseLocation(purchaseLocationInput.getText().toString());
            cost.setValue(String.valueOf(value));
            cost.setNote(noteInput.getText().toString());
            BaseDaoUtils.insertOrReplace(cost);
        } else {
            // creates the same cost as many times as the 'quantity' form field says.
            String internalNote = String.format(getString(R.string.generated_from_barcode_cost), titleInput.getText().toString(), categorySpinner.getSelectedItemPosition());
            // The quantity is parsed on every loop check. A quantity of 3 creates three identical
            // costs that share one internal label and the note typed in the form.
            for (int i = 1; i <= Integer.valueOf(quantityInput.getText().toString()); i++) {
                // CostCategory.values()[position] maps a position to the enum by declaration
                // order, e.g. position 2 gives the third constant, so the array and the enum must
                // list categories in the same order.
                Cost cost = CostDaoUtils.create(AlleLixApplication.Companion.getInstance().getCurrentAquarium(), datePicker.getDate(), titleInput.getText().toString(), CostCategory.values()[categorySpinner.getSelectedItemPosition()],
                        purchaseLocationInput.getText().toString(), value, internalNote);
                // The typed note is set after creation because create receives the internal label
                // instead.
                cost.setNote(noteInput.getText().toString());
                BaseDaoUtils.insertOrReplace(cost);
            }
        }
    }

    @Override
    public boolean handleBarcode(String gtin) {
        // A known GTIN fills the title and returns true; an unknown one goes through
        // onGtinChanged, which also shows a toast, and returns false.
        InventoryComponent inventoryComponent = InventoryComponentRepository.findByGtin(gtin);
        if (inventoryComponent == null) {
            onGtinChanged(gtin);
            return false;
        } else {
            titleInput.setText(inventoryComponent.getProductName());
            return true;
        }
    }

    @Override
    public void onGtinChanged(String gtin) {
        super.onGtinChanged(gtin);
        Toast.makeText(getActivity(), R.string.product_does_not_exist, Toast.LENGTH_LONG).show();
    }

    public Cost loadCost(boolean shouldFillFields) {
        Cost cost = CostDaoUtils.get(getArguments().getLong("cost_id"));
        if (shouldFillFields)
            showCost(cost);
        return cost;
    }

    public void showCost(Cost cost) {
        // Quantity only applies when creating, so it is hidden while an existing cost is edited.
        this.quantityInput.setVisibility(View.GONE);
        this.quantityLabel.setVisibility(View.GONE);
        this.datePicker.setDate(cost.getCreated());
        this.titleInput.setText(cost.getTitle());
        // The stored category is used as a spinner position, matching how validate saves it.
        this.categorySpinner.setSelection(cost.getCategory());
        this.purchaseLocationInput.setText(cost.getPurchaseLocation());
        this.valueInput.setText(String.valueOf(cost.getValue()));
        this.noteInput.setText(cost.getNote());
    }

}
