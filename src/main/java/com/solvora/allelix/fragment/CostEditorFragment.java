/*
 * Provides the form for creating or editing a cost record, on top of the Editable base class.
 * onCreateView binds the widgets, fills the category spinner from a resource array and presets the
 * currency from app settings. In edit mode it then calls getEditable(true), which reloads the cost
 * by the id stored under COST_ID and fills the form; in create mode it turns on the GTIN scanner
 * instead. isFormValid marks bad fields, and saveForm either updates the reloaded cost or inserts
 * one new cost per unit of the entered quantity. GTIN lookups and title autocompletion both fill
 * the title from inventory components.
 */
package com.solvora.allelix.fragment;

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
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.FormUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.InventoryComponentDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.widget.DatePicker;

import de.greenrobot.dao.query.LazyList;

public class CostEditorFragment extends Editable<Cost> {
    /**
     * Argument key for the id of the edited cost; newInstance writes it and getEditable reads it
     * back on every call.
     */
    private static final String COST_ID = "cost_id";

    private AutoCompleteTextView mTitle;
    private AutoCompleteTextView mPurchaseLocation;
    private EditText mCost;
    private EditText mCostCurrency;
    private EditText mQuantity;
    private Spinner mCategory;
    private EditText mNote;
    private DatePicker mOriginalAcquisition;
    private TextView mQuantityLabel;

    /**
     * Builds an edit-mode editor: only the cost's id goes into the arguments, and the fragment
     * reloads the object itself.
     */
    public static Fragment newInstance(Cost cost) {
        Fragment fragment = new CostEditorFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(COST_ID, cost.getId());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cost_editor, container, false);
        mOriginalAcquisition = (DatePicker) view.findViewById(R.id.originalAcquisition);
        mQuantityLabel = (TextView) view.findViewById(R.id.quantity_label);
        mQuantity = (EditText) view.findViewById(R.id.quantity);
        mTitle = (AutoCompleteTextView) view.findViewById(R.id.title);
        mCategory = (Spinner) view.findViewById(R.id.category);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.cost_categories, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCategory.setAdapter(adapter);
        mPurchaseLocation = (AutoCompleteTextView) view.findViewById(R.id.purchaseLocation);
        mCost = (EditText) view.findViewById(R.id.cost);
        mCostCurrency = (EditText) view.findViewById(R.id.costCurrency);
        // Uses the saved "iso4217_currency_code" setting, or the default currency string resource
        // when the setting is absent.
        mCostCurrency.setText(AppSettings.getString(getActivity(),
                "iso4217_currency_code",
                getString(R.string.defaultCurrencyISO4217Code)));
        mNote = (EditText) view.findViewById(R.id.note);

        setActionBarTitle(R.string.edit_cost_title, R.string.create_cost_title);

        // This runs after every widget field above is bound, because getEditable(true) goes on to
        // presetFormValues, which writes into those fields.
        if (isEditMode()) {
            getEditable(true);
        } else {
            // enable gtin scanner in create mode
            setGtinScannerEnabled(true);
        }

        super.applyFocusFix(mQuantity);
        super.applyFocusFix(mTitle);
        super.applyFocusFix(mPurchaseLocation);
        super.applyFocusFix(mCost);
        super.applyFocusFix(mCostCurrency);
        super.applyFocusFix(mNote);

        return view;
    }

    @Override
    public void presetFormValues(Cost cost) {
        // no editing of quantity allowed
        mQuantity.setVisibility(View.GONE);
        mQuantityLabel.setVisibility(View.GONE);

        // The date picker shows the cost's created date, and saveForm writes the picked date back
        // with setCreated.
        mOriginalAcquisition.setDate(cost.getCreated());
        mTitle.setText(cost.getTitle());
        // The stored category integer is used directly as the spinner position, so stored values
        // have to follow the order of R.array.cost_categories.
        mCategory.setSelection(cost.getCategory());
        mPurchaseLocation.setText(cost.getPurchaseLocation());
        // The value is shown as text; saveForm parses it back into a float and stores
        // String.valueOf of that float.
        mCost.setText(String.valueOf(cost.getValue()));
        mNote.setText(cost.getNote());
    }

    @Override
    public void resetForm() {
        // quantity defaults to one
        mQuantity.setText("1");
        mQuantity.setError(null);

        // original acquisition gets no preset date
        mOriginalAcquisition.setDate(null);
        mOriginalAcquisition.setError(null);

        mTitle.setText(null);
        mTitle.setError(null);
        // Position 0 selects the first entry of the category array.
        mCategory.setSelection(0);
        mPurchaseLocation.setText(null);
        mPurchaseLocation.setError(null);
        mCost.setText(null);
        mCost.setError(null);
        mNote.setText(null);
    }

    @Override
    public Cost getEditable(boolean presetForm) {
        // Each call asks CostDaoUtils.get again with the argument id rather than keeping a field,
        // so saveForm and delete each do their own lookup.
        Cost cost = CostDaoUtils.get(getArguments().getLong(COST_ID));

        if (presetForm) {
            presetFormValues(cost);
        }

        return cost;
    }

    @Override
    public boolean isFormValid() {
        // The later checks run even when an earlier one fails, so every invalid field shows its
        // error at once instead of only the first.
        boolean valid =  FormUtils.isValid(mOriginalAcquisition, mOriginalAcquisition.getDate(), R.string.please_choose_a_date);
        if(isCreateMode()) {
            // Quantity is checked only when creating, because presetFormValues hides that field in
            // edit mode.
            if(!FormUtils.isValid(mQuantity, 1, R.string.input_error_min_value))
                valid = false;
        }
        if(!FormUtils.isValid(mTitle, 3, 80, R.string.input_error_min_max_letters))
            valid = false;
        if(!FormUtils.isValid(mCost, 0, R.string.input_error_min_value))
            valid = false;
        return valid;
    }

    @Override
    public void saveForm() {
        // The cost is parsed once, before branching, and both save paths use the parsed float.
        float costValue = FormUtils.parseFloat(mCost.getText().toString());
        String title = mTitle.getText().toString();

        if (isEditMode()) {
            // getEditable(false) reloads the stored cost without overwriting the form, and the
            // form values are then copied onto it.
            Cost cost = getEditable(false);
            cost.setCreated(mOriginalAcquisition.getDate());
            cost.setTitle(title);
            cost.setCategory(mCategory.getSelectedItemPosition());
            cost.setPurchaseLocation(mPurchaseLocation.getText().toString());
            cost.setValue(String.valueOf(costValue));
            cost.setNote(mNote.getText().toString());
            BaseDaoUtils.insertOrReplace(cost);
        } else {
            // Every copy gets the same label, formatted from the title and the category position,
            // and the note typed in the form.
            String note = String.format(getString(R.string.ga_manual_cost_entry), mTitle.getText().toString(), mCategory.getSelectedItemPosition());
            // One separate cost row is inserted per unit: quantity "3" runs the loop three times
            // and inserts three rows with identical fields.
            for(int i = 1; i <= Integer.valueOf(mQuantity.getText().toString()); ++i) {
                Cost cost = CostDaoUtils.create(AlleLixApplication.Companion.getInstance().getCurrentAquarium(),
                        mOriginalAcquisition.getDate(),
                        mTitle.getText().toString(),
                        CostCategory.values()[mCategory.getSelectedItemPosition()],
                        mPurchaseLocation.getText().toString(),
                        costValue, note);
                // Replaces the note set on the new object with the text typed in the note field,
                // before insertOrReplace stores it.
                cost.setNote(mNote.getText().toString());
                BaseDaoUtils.insertOrReplace(cost);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Delete is offered only when editing, since in create mode there is no stored cost to
        // remove.
        if (isEditMode()) {
            inflater.inflate(R.menu.delete, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Removes any add item that other menu inflation contributed, so this editor never shows
        // it.
        menu.removeItem(R.id.add);
    }

    @Override
    public void handleAutoCompletion() {
        LazyList<InventoryComponent> items = InventoryComponentDaoUtils.getModelAutoCompletion();
        // Suggests inventory component models as titles while the user types.
        FormUtils.setAutoCompleteTextComponentModel(mTitle,  items, 2);

        mTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View arg1, int index, long arg3) {

                // The adapter holds InventoryComponent objects, so a picked suggestion is replaced
                // by that component's product name.
                InventoryComponent item = (InventoryComponent) av.getAdapter().getItem(index);
                mTitle.setText(item.getProductName());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // Reloads the cost and deletes it, then notifies the editor action with null;
                // returning true marks the item as handled.
                BaseDaoUtils.delete(getEditable(false));
                invokeEditorAction().onDelete(null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isEditableKnownByInventory(String gtin) {
        // Returns true when lookupModel finds an inventory model for the code.
        return InventoryComponentDaoUtils.lookupModel(gtin) != null;
    }

    @Override
    public boolean searchGtin(String gtin) {
        // When a component matches, only the title is filled in; when none matches, gtinNotFound
        // runs the base handling and shows a toast, and false is returned.
        InventoryComponent component = InventoryComponentDaoUtils.getByGtin(gtin);
        if(component == null) {
            gtinNotFound(gtin);
            return false;
        }
        mTitle.setText(component.getProductName());
        return true;
    }

    @Override
    public void gtinNotFound(String gtin) {
        super.gtinNotFound(gtin);
        Toast.makeText(getActivity(), R.string.gs_not_found, Toast.LENGTH_LONG).show();
    }
}
