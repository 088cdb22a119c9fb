/*
 * Edits an existing coral or creates a new one, covering quantity, popular and scientific names,
 * family, acquisition date, cost, note and photos. newInstance stores only the coral id, and
 * getEditable reloads the coral from the DAO whenever it is needed. onCreateView binds the views
 * and, in edit mode, fills them through presetFormValues. handleAutoCompletion links the name,
 * species and family fields so that choosing one fills the others. isFormValid holds the field
 * checks, and saveForm either updates the coral together with its linked Cost row and photos, or
 * creates a new coral.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.espian.showcaseview.ShowcaseView;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Coral;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.dao.InventoryCoral;
import com.solvora.allelix.dao.InventoryPopularNames;
import dialogs.ItemPickerDialog;
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.EditTextLeftTarget;
import com.solvora.allelix.util.FormUtils;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.CoralDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.InventoryCoralDaoUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import de.greenrobot.dao.query.LazyList;

public class CoralEditorFragment extends Editable<Coral> {
    private PhotoPicker mPhotoPicker;
    /**
     * Argument key for the coral id, written by newInstance and read back in getEditable.
     */
    private static final String CORAL_ID = "coral_id";
    /**
     * Request code that onRequestPermissionsResult matches before it opens the photo picker.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 100;

    private EditText mQuantity;
    private AutoCompleteTextView mSpecies;
    private AutoCompleteTextView mName;
    private AutoCompleteTextView mFamily;
    private DatePicker mOriginalAcquisition;
    private EditText mCost;
    private EditText mCostCurrency;
    private EditText mNote;

    /**
     * Only the id goes into the arguments, so the fragment always works on the coral as currently
     * stored rather than on the passed object.
     */
    public static Fragment newInstance(Coral coral) {
        CoralEditorFragment fragment = new CoralEditorFragment();
        Bundle arguments = new Bundle();

        arguments.putLong(CORAL_ID, coral.getId());

        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_coral_editor, container, false);

        mOriginalAcquisition = view.findViewById(R.id.originalAcquisition);
        mSpecies = view.findViewById(R.id.species);
        mName = view.findViewById(R.id.scientific_name);
        mFamily = view.findViewById(R.id.family);
        mCost = view.findViewById(R.id.cost);
        mCostCurrency = view.findViewById(R.id.costCurrency);
        // The settings value takes precedence, and the string resource is the fallback;
        // presetFormValues and resetForm instead fall back to the literal "EUR".
        mCostCurrency.setText(AppSettings.getString(getActivity(), "iso4217_currency_code",
                getString(R.string.defaultCurrencyISO4217Code)));

        mNote = view.findViewById(R.id.note);
        mPhotoPicker = view.findViewById(R.id.photo);
        mPhotoPicker.setCaller(this);

        mQuantity = view.findViewById(R.id.quantity);
        // Refills an emptied quantity with "1" when the field loses focus, so the field does not
        // stay blank once the user leaves it.
        mQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(mQuantity.getText())) {
                    mQuantity.setText("1");
                }
            }
        });

        setActionBarTitle(R.string.edit_coral_title, R.string.create_coral_title);

        // Only edit mode loads and presets the coral; in create mode the fields keep their layout
        // defaults plus the currency set above.
        if (isEditMode()) {
            getEditable(true);
        }

        applyFocusFix(mName);
        applyFocusFix(mFamily);
        applyFocusFix(mCost);
        applyFocusFix(mCostCurrency);
        applyFocusFix(mNote);
        applyFocusFix(mQuantity);
        applyFocusFix(mSpecies);

        return view;
    }

    @Override
    public void handleAutoCompletion() {
        LazyList<InventoryCoral> autoComplName = InventoryCoralDaoUtils.getScientificNameAutoCompletion();
        FormUtils.setAutoCompleteTextCoralName(mName, autoComplName, 2);
        mName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a scientific name also fills the family. With two or more popular names
                // a picker dialog lets the user choose the species, with exactly one it is filled
                // directly, and with none the species field is left as it was.
                InventoryCoral coral = (InventoryCoral) parent.getAdapter().getItem(position);

                mFamily.setText(coral.getScientificFamily());
                if (coral.getPopularNames().size() > 1) {
                    ItemPickerDialog dialog = ItemPickerDialog.newInstance(coral.getPopularNames(), new ItemPickerDialog.ItemPickerListener() {
                        @Override
                        public void onItemPicked(String name) {
                            mSpecies.setText(name);
                        }
                    });
                    dialog.show(getFragmentManager(), "dialog");
                } else if (coral.getPopularNames().size() == 1) {
                    InventoryPopularNames popularName = coral.getPopularNames().get(0);
                    mSpecies.setText(popularName.getName());
                }
            }
        });

        final LazyList<InventoryPopularNames> autoComplSpecies = InventoryCoralDaoUtils.getSpeciesAutoCompletion();
        FormUtils.setAutoCompleteTextPopularName(mSpecies, autoComplSpecies, 2);
        mSpecies.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InventoryPopularNames popularName = (InventoryPopularNames) parent.getAdapter().getItem(position);
                // Choosing a popular name resolves its inventory coral by id and fills the
                // scientific name and family from it.
                InventoryCoral coral = InventoryCoralDaoUtils.get(popularName.getInventoryCoralId());

                mName.setText(coral.getScientificName());
                mFamily.setText(coral.getScientificFamily());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the photo picker without checking the request
        // code.
        mPhotoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Coral getEditable(boolean presetForm) {
        // Reloads from the DAO on each call; passing true also copies the loaded values into the
        // form.
        Coral coral = CoralDaoUtils.get(getArguments().getLong(CORAL_ID));
        if (presetForm) {
            presetFormValues(coral);
        }

        return coral;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without write permission the photo is not picked now but after the grant arrives in
        // onRequestPermissionsResult; either way the item also goes to the superclass.
        if (item.getItemId() == R.id.add_photo) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                pickPhoto();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {

            // Only one permission is requested, so checking the first result is enough; an empty
            // array, as when the request is interrupted, does nothing.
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
    public boolean isFormValid() {
        // Using &= runs every check, so each invalid field shows its own error instead of stopping
        // at the first failure.
        boolean valid = true;

        // Quantity is only validated when creating; in edit mode an empty quantity is saved as 1
        // by saveForm.
        if (isCreateMode()) {
            valid &= FormUtils.isValid(mQuantity, 1, R.string.input_error_min_value);
        }
        // The scientific name must be 3 to 80 letters; species and family are not checked here.
        valid &= FormUtils.isValid(mName, 3, 80, R.string.input_error_min_max_letters);

        valid &= FormUtils.isValid(mCost, 0, R.string.input_error_min_value);
        return valid;
    }

    @Override
    public void saveForm() {
        String species = mSpecies.getText().toString();
        String name = mName.getText().toString();
        String family = mFamily.getText().toString();
        // Parsed once so the later comparison with the stored cost uses the same value.
        float cost = FormUtils.parseFloat(mCost.getText().toString());

        if (isEditMode()) {
            Coral coral = getEditable(false);
            coral.setSpecies(species);
            coral.setName(name);
            coral.setFamily(family);
            coral.setNote(mNote.getText().toString());
            coral.setOriginalAcquisition(mOriginalAcquisition.getDate());
            if (TextUtils.isEmpty(mQuantity.getText())) {
                coral.setQuantity(1);
            } else {
                coral.setQuantity(FormUtils.parseInteger(mQuantity.getText().toString()));
            }


            // With no linked cost and a positive amount, a CORAL cost entry is created, dated at
            // the acquisition date, described from family and name, and its id linked to the
            // coral; a zero amount creates nothing.
            Cost coralCost = coral.getCoralCost();

            if (coralCost == null) {
                if (cost > 0f) {
                    coralCost = CostDaoUtils.create(
                            getAquarium(),
                            coral.getOriginalAcquisition(),
                            String.format(getString(R.string.coral_cost_entry), family, name),
                            CostCategory.CORAL,
                            null,
                            cost,
                            null);

                    coral.setCoralCostId(coralCost.getId());
                }
            }

            // An existing cost whose value differs is updated when the new amount is positive and
            // deleted and unlinked otherwise. For example, stored "12.5" with 15 entered becomes
            // "15.0", while 0 entered removes the row; equal values leave it untouched.
            if (coralCost != null && !(FormUtils.parseFloat(coralCost.getValue()) == cost)) {
                if (cost > 0) {
                    coralCost.setValue(String.valueOf(cost));
                    BaseDaoUtils.insertOrReplace(coralCost);
                } else {
                    BaseDaoUtils.delete(coralCost);
                    coral.setCoralCost(null);
                }
            }

            // The coral is saved after the cost link is set, so a newly created cost id is stored
            // with it; photos and the default photo are synchronised afterwards.
            BaseDaoUtils.insertOrReplace(coral);
            AquariumDaoUtils.updateCoralPhotos(coral, mPhotoPicker.getPhotos(),
                    mPhotoPicker.getDefaultPhoto());
        } else {
            // Quantity is parsed directly here because isFormValid already required it to be at
            // least 1 in create mode; the aquarium comes from the application's current aquarium.
            int quantity = FormUtils.parseInteger(mQuantity.getText().toString());
            CoralDaoUtils.create(
                    AlleLixApplication.Companion.getInstance().getCurrentAquarium(),
                    quantity,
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
    public void presetFormValues(Coral coral) {
        // A null quantity is shown as 1, the same default that the focus listener and resetForm
        // use.
        Integer quantity = coral.getQuantity();
        if (quantity == null) {
            mQuantity.setText("1");
        } else {
            mQuantity.setText(String.valueOf(quantity));
        }

        mSpecies.setText(coral.getSpecies());
        mName.setText(coral.getName());
        mFamily.setText(coral.getFamily());
        mOriginalAcquisition.setDate(coral.getOriginalAcquisition());
        // The currency is locked in edit mode so that it cannot be changed here.
        mCostCurrency.setText(AppSettings.getString(getActivity(), "iso4217_currency_code", "EUR"));
        if (isEditMode()) {
            mCostCurrency.setEnabled(false);
        }
        if (coral.getCoralCost() != null) {
            // The cost field is filled only when a cost is linked; otherwise it keeps whatever
            // text it already had.
            mCost.setText(String.valueOf(coral.getCoralCost().getValue()));
        }
        mNote.setText(coral.getNote());
        // Photos come from the coral's photo links, which saveForm later rewrites through
        // AquariumDaoUtils.updateCoralPhotos.
        mPhotoPicker.setPhotos(PhotoDaoUtils.getPhotos(coral.getCoralPhotos()));
    }

    @Override
    public void resetForm() {
        // Clears texts and errors and puts quantity back to 1 and the currency back to the
        // setting; the photo picker and the note's error are not touched.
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The showcase hint is only shown in assistant mode and points at the scientific name
        // field.
        if (!isAssistantMode()) return;

        ShowcaseView.ConfigOptions co = new ShowcaseView.ConfigOptions();
        co.shotType = 1;
        co.showcaseId = 2;

        ShowcaseView.insertShowcaseView(new EditTextLeftTarget(R.id.scientific_name, getActivity()), getActivity(), R.string.add_coral_sc_name_title,
                R.string.add_coral_sc_name_message, co);
    }

    @Override
    public boolean isEditableKnownByInventory(String name) {
        // True when the inventory lookup finds a coral with this scientific name, and false when
        // it returns null.
        InventoryCoral coral = InventoryCoralDaoUtils.lookupByScientificName(name);

        return coral != null;
    }
}
