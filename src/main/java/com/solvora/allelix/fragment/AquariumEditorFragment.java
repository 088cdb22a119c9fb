/*
 * Shows an aquarium form, validates it and writes the aquarium through the DAO helpers, keeping a
 * separate cost entry in step with the cost field. createForAquarium stores only the aquarium id
 * in the arguments, and loadAquarium reads that id back both to fill the form and to get the
 * object to update or delete. onCreateView binds the views and, when isReadOnly() is true, fills
 * them. isValid marks field errors, and validate writes the data. savedAquarium is the state
 * shared across calls: validate sets it, later saves update it, and the clear action hands it to
 * the host.
 */
package com.solvora.allelix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.util.FormFieldHelper;
import com.solvora.allelix.util.FormUtils;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.PhotoDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.widget.DatePicker;
import com.solvora.allelix.widget.PhotoPicker;

import dialogs.ChoiceDialog;

import java.util.ArrayList;
import java.util.Date;

/**
 * The aquarium form. With an aquarium (createForAquarium) it edits that aquarium, else it creates
 * one; once saved, it edits the aquarium it saved, so only the host's onAdd (where the
 * subscription is checked) leads to a further aquarium. The saved aquarium becomes the current
 * one. The host hears: save and close {@code onSelected(aquarium)}, save and new {@code onAdd()},
 * skip {@code onSkip()}, and delete, after the confirmation, {@code onSaved(aquarium)}.
 */
public class AquariumEditorFragment extends ScannerFragment<Aquarium> {

    private EditText nameField;
    private Spinner waterTypeField;
    private EditText manufacturerField;
    private EditText volumeField;
    private EditText edgeLengthField;
    private EditText usageField;
    private DatePicker acquisitionDatePicker;
    private EditText costField;
    private EditText gtinField;
    private EditText noteField;
    private PhotoPicker photoPicker;

    /**
     * The aquarium written by the last save.
     */
    private Aquarium savedAquarium;

    /**
     * A null aquarium gives an editor for a new one.
     */
    public static AquariumEditorFragment createForAquarium(Aquarium aquarium) {
        // When the aquarium is null no arguments are set, so getArguments() is null and
        // loadAquarium must not be called on such an editor.
        AquariumEditorFragment fragment = new AquariumEditorFragment();
        if (aquarium != null) {
            Bundle args = new Bundle();
            // putLong unboxes the Long id, so an aquarium without an id throws
            // NullPointerException here. Pass only stored aquariums.
            args.putLong("aquarium_id", aquarium.getId());
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.fragment_aquarium_editor, container, false);

        nameField = (EditText) ui.findViewById(R.id.aquarium_name);
        waterTypeField = (Spinner) ui.findViewById(R.id.aquarium_water_type);
        // Spinner positions follow the order of R.array.water_types. The position is saved as the
        // water type and restored with setSelection, so reordering that array changes the meaning
        // of every stored value.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.water_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        waterTypeField.setAdapter(adapter);
        manufacturerField = (EditText) ui.findViewById(R.id.aquarium_manufacturer);
        volumeField = (EditText) ui.findViewById(R.id.aquarium_volume);
        edgeLengthField = (EditText) ui.findViewById(R.id.aquarium_edge_length);
        usageField = (EditText) ui.findViewById(R.id.aquarium_usage);
        acquisitionDatePicker = (DatePicker) ui.findViewById(R.id.aquarium_acquisition_date);
        costField = (EditText) ui.findViewById(R.id.aquarium_cost);
        gtinField = (EditText) ui.findViewById(R.id.aquarium_gtin);
        noteField = (EditText) ui.findViewById(R.id.aquarium_note);
        photoPicker = (PhotoPicker) ui.findViewById(R.id.aquarium_photos);

        setTitleFor(R.string.title_aquarium_edit, R.string.title_aquarium_add);

        // Fills the form from the stored aquarium only in this case. Otherwise the fields start
        // empty.
        if (isReadOnly()) {
            loadAquarium(true);
        }

        setCameraEnabled(true);

        setupEditorAction(nameField);
        setupEditorAction(manufacturerField);
        setupEditorAction(volumeField);
        setupEditorAction(edgeLengthField);
        setupEditorAction(usageField);
        setupEditorAction(costField);
        setupEditorAction(gtinField);
        setupEditorAction(noteField);

        return ui;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.delete, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Only a stored aquarium can be deleted.
        if (!isReadOnly()) {
            menu.removeItem(R.id.delete);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_clear:
                if (checkValid()) {
                    // The host receives whatever savedAquarium holds after checkValid, which is
                    // null if no save has set it yet.
                    getCallbacks().onSelected(savedAquarium);
                }
                return true;
            case R.id.action_add_photo:
                openImagePicker();
                return true;
            case R.id.delete:
                ChoiceDialog.newInstance(new ChoiceDialog.ChoiceListener() {
                    @Override
                    public void onPositive() {
                        // Deletes nothing itself. It reloads the aquarium by the id in the
                        // arguments and passes it to onSaved, leaving removal to the host.
                        getCallbacks().onSaved(loadAquarium(false));
                    }

                    @Override
                    public void onNegative() {
                    }
                }).show(getParentFragmentManager(), "dialog");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void onActivityResultData(Intent data) {
        // Passes the data to the photo picker as an OK result under a fixed request code, so the
        // picker handles it no matter which request produced the data.
        photoPicker.onActivityResult(815, Activity.RESULT_OK, data);
    }

    @Override
    public void reload() {
    }

    @Override
    public boolean isValid() {
        // Every validator runs, so each invalid field shows its error at once.
        boolean error = false;

        // The conditional assignment only ever turns error from false to true. For example, if the
        // volume check fails, error becomes true and stays true even when the edge length and cost
        // checks pass.
        error = !FormFieldHelper.validateLengthRange(nameField, 3, 80, R.string.validate_name) ? true : error;

        error = !FormUtils.isValid(volumeField, 1f, R.string.validate_aquarium_volume) ? true : error;

        error = !FormFieldHelper.validateOptionalMinLength(edgeLengthField, 1, R.string.validate_optional_number) ? true : error;

        error = !FormFieldHelper.validateMinLength(costField, 0, R.string.validate_optional_number) ? true : error;

        return !error;
    }

    /**
     * Empties the form. A new aquarium comes from save and new, whose onAdd lets the host ask for
     * a subscription first.
     */
    @Override
    public void onAddPressed() {
        // Errors are cleared only on the fields that isValid marks, so old messages do not stay on
        // the emptied form. savedAquarium is left as it is, so the next save still updates that
        // aquarium.
        nameField.setText(null);
        nameField.setError(null);
        waterTypeField.setSelection(0);
        manufacturerField.setText(null);
        volumeField.setText(null);
        volumeField.setError(null);
        edgeLengthField.setText(null);
        edgeLengthField.setError(null);
        usageField.setText(null);
        acquisitionDatePicker.setDate(null);
        costField.setText(null);
        costField.setError(null);
        gtinField.setText(null);
        noteField.setText(null);
        photoPicker.setPhotos(new ArrayList<String>());
    }

    /**
     * Saves the form: updates the loaded aquarium or creates a new one.
     */
    @Override
    public void validate() {
        String name = nameField.getText().toString();
        int waterType = waterTypeField.getSelectedItemPosition();
        String manufacturer = manufacturerField.getText().toString();
        float volume = FormFieldHelper.parseFloatOrZero(volumeField.getText().toString());
        // An empty or zero edge length is stored as none.
        Integer edgeLength = FormFieldHelper.parseIntOrZero(edgeLengthField.getText().toString());
        // equals compares the boxed value with 0, so a parsed 0 becomes null and is stored as no
        // edge length.
        if (edgeLength.equals(0)) {
            edgeLength = null;
        }
        String usage = usageField.getText().toString();
        Date acquisitionDate = acquisitionDatePicker.getDate();
        float cost = FormFieldHelper.parseFloatOrZero(costField.getText().toString());
        String gtin = gtinField.getText().toString();
        String note = noteField.getText().toString();
        ArrayList<String> photos = photoPicker.getPhotos();

        // Updates when an aquarium is loaded or one was already saved, so saving twice after a
        // creation rewrites the same aquarium instead of creating a second one.
        if (isReadOnly() || savedAquarium != null) {
            // Prefers the object from the last save, so fields and links changed by that save are
            // kept rather than reloaded.
            Aquarium aquarium = savedAquarium != null ? savedAquarium : loadAquarium(false);
            aquarium.setName(name);
            aquarium.setWaterType(waterType);
            aquarium.setManufacturer(manufacturer);
            // The volume is stored as text of the parsed float. A typed "40" is saved as "40.0",
            // and that is what the form shows when loaded again.
            aquarium.setVolume(String.valueOf(volume));
            aquarium.setEdgeLength(edgeLength);
            aquarium.setUsage(usage);
            aquarium.setOriginalAcquisition(acquisitionDate);
            aquarium.setGtin(gtin);
            aquarium.setNote(note);

            // As on creation, a cost above 0 has a cost entry and a cost of 0 has none.
            Cost aquariumCost = aquarium.getAquariumCost();
            // The stored cost text is parsed before it is compared. With an entry of "12.5", a
            // cost of 12.5 changes nothing, 20 rewrites the value as "20.0", and 0 deletes the
            // entry and unlinks it. With no entry and a cost of 12.5, an entry is created, dated
            // with the acquisition date or now.
            if (aquariumCost == null && cost > 0) {
                aquariumCost = CostDaoUtils.create(aquarium, acquisitionDate == null ? new Date() : acquisitionDate,
                        String.format(getString(R.string.aquarium_cost_entry), name, manufacturer), CostCategory.AQUARIUM,
                        null, cost, String.format(getString(R.string.ga_aquarium_cost_entry), name, manufacturer));
                // Links the new entry before the aquarium is written below, so the link is saved
                // together with the aquarium.
                aquarium.setAquariumCostId(aquariumCost.getId());
            } else if (aquariumCost != null && FormFieldHelper.parseFloatOrZero(aquariumCost.getValue()) != cost) {
                if (cost > 0) {
                    aquariumCost.setValue(String.valueOf(cost));
                    BaseDaoUtils.insertOrReplace(aquariumCost);
                } else {
                    BaseDaoUtils.delete(aquariumCost);
                    aquarium.setAquariumCost(null);
                }
            }

            // Written after the cost changes, so a newly set or cleared cost link is stored in the
            // same write.
            BaseDaoUtils.insertOrReplace(aquarium);
            // Photos are updated after the aquarium is written, together with the picker's default
            // photo.
            AquariumDaoUtils.updateAquariumPhotos(aquarium, photos, photoPicker.getDefaultPhoto());
            savedAquarium = aquarium;
        } else {
            // From here on savedAquarium is set, so any later save takes the update branch above.
            savedAquarium = AquariumDaoUtils.create(gtin, name, acquisitionDate, manufacturer, volume, edgeLength,
                    waterType, cost, usage, note, photos, photoPicker.getDefaultPhoto());
        }

        // The steps after the aquarium (assistant, control center) work on the current aquarium.
        AlleLixApplication.Companion.getInstance().setCurrentAquarium(savedAquarium);
    }

    @Override
    public boolean handleBarcode(String gtin) {
        // Always reports the barcode as handled. The code replaces any GTIN typed so far, without
        // checking it.
        gtinField.setText(gtin);
        return true;
    }

    /**
     * Reads "aquarium_id" from the arguments; fills the form only when fillForm is true.
     */
    public Aquarium loadAquarium(boolean fillForm) {
        // Needs the arguments set by createForAquarium with an aquarium. If there are no
        // arguments, getArguments() is null and this line throws.
        Aquarium aquarium = AquariumDaoUtils.get(getArguments().getLong("aquarium_id"));
        if (fillForm) {
            nameField.setText(aquarium.getName());
            waterTypeField.setSelection(aquarium.getWaterType());
            manufacturerField.setText(aquarium.getManufacturer());
            volumeField.setText(aquarium.getVolume());
            // Skipped when there is no edge length, because String.valueOf on a null Integer would
            // put the text "null" in the field.
            if (aquarium.getEdgeLength() != null) {
                edgeLengthField.setText(String.valueOf(aquarium.getEdgeLength()));
            }
            usageField.setText(aquarium.getUsage());
            acquisitionDatePicker.setDate(aquarium.getOriginalAcquisition());
            // The cost field is filled only when a cost entry exists, matching validate, which
            // keeps no entry for a cost of 0.
            if (aquarium.getAquariumCost() != null) {
                costField.setText(aquarium.getAquariumCost().getValue());
            }
            gtinField.setText(aquarium.getGtin());
            noteField.setText(aquarium.getNote());
            photoPicker.setPhotos(PhotoDaoUtils.getPhotos(aquarium.getAquariumPhotos()));
        }
        return aquarium;
    }
}
