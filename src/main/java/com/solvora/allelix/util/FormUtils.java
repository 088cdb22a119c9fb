/*
 * Form helpers for validating EditText and DatePicker input and for filling AutoCompleteTextView
 * suggestion lists. Each validator returns true when the field passes. Otherwise it sets an error
 * on the field, built from a string resource formatted with the bounds, and returns false. The
 * numeric parsers map unparsable text to 0, so validators that use them treat empty or malformed
 * input as zero. The auto-complete setters attach a fresh adapter with the given threshold before
 * adding entries, replacing any adapter the view had.
 */
package com.solvora.allelix.util;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.solvora.allelix.dao.InventoryComponent;
import com.solvora.allelix.dao.InventoryCoral;
import com.solvora.allelix.dao.InventoryInhabitant;
import com.solvora.allelix.dao.InventoryInvertebrate;
import com.solvora.allelix.dao.InventoryPlant;
import com.solvora.allelix.dao.InventoryPopularNames;
import com.solvora.allelix.widget.DatePicker;

import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class FormUtils {

    /**
     * Empty or malformed text counts as 0, so it passes when minimum is at most 0 and fails
     * otherwise; the message resource receives the float minimum as its format argument.
     */
    public static boolean isValid(EditText editText, float minimum, int errorMessage) {
        if (parseFloat(editText.getText().toString()) < minimum) {
            editText.setError(String.format(editText.getContext().getString(errorMessage), minimum));
            return false;
        }

        return true;
    }

    /**
     * Returns 0 for any text Float.parseFloat rejects.
     */
    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInteger(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isValid(EditText editText, int minimum, int errorMessage) {
        if (parseInteger(editText.getText().toString()) < minimum) {
            editText.setError(String.format(editText.getContext().getString(errorMessage), minimum));
            return false;
        }
        return true;
    }

    /**
     * Empty text is accepted without parsing, so an optional field only has to meet the minimum
     * once something is typed.
     */
    public static boolean isValidIfSet(EditText editText, int minimum, int errorMessage) {
        if (TextUtils.isEmpty(editText.getText())) {
            return true;
        }

        return isValid(editText, minimum, errorMessage);
    }

    /**
     * Checks the text length, not its numeric value: with min 3 and max 10, "ab" fails and "abc"
     * passes; empty text always fails.
     */
    public static boolean isValid(EditText editText, int min, int max, int errorMessage) {
        String value = editText.getText().toString();

        int value_length = value.length();
        if (TextUtils.isEmpty(value) || value_length < min || value_length > max) {
            editText.setError(String.format(editText.getContext().getString(errorMessage), min, max));
            return false;
        } else {
            return true;
        }
    }

    public static boolean isValidRangeIfSet(EditText editText, int min, int max, int errorMessage) {
        if (TextUtils.isEmpty(editText.getText())) {
            return true;
        }

        return isValidRange(editText, min, max, errorMessage);
    }

    /**
     * Unparsable text becomes 0 here, so "x" fails a 1 to 10 range but passes a 0 to 10 range.
     */
    private static boolean isValidRange(EditText editText, int min, int max, int errorMessage) {
        int value = FormUtils.parseInteger(editText.getText().toString());
        if (value < min || value > max) {
            editText.setError(String.format(editText.getContext().getString(errorMessage), min, max));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only checks that a date was given; the picker is used just to show the error.
     */
    public static boolean isValid(DatePicker mDatePicker, Date checkDate, int errorMessage) {
        if(checkDate == null) {
            mDatePicker.setError(mDatePicker.getContext().getString(errorMessage));
            return false;
        } else {
            return true;
        }
    }

    public static void setAutoCompleteTextContent(AutoCompleteTextView view, ArrayList<String> entries, final int threshold) {

        // The adapter is set on the view before entries are added, and ArrayAdapter.add by default
        // notifies the view of each change.
        ArrayAdapter<String> adapter = buildAutoCompletionAdapter(view, threshold);

        for(String entry : entries) {
            adapter.add(entry);
        }
    }

    public static ArrayAdapter<String> buildAutoCompletionAdapter(AutoCompleteTextView view, int threshold) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_dropdown_item_1line);
        // The threshold is how many typed characters the view needs before it shows suggestions.
        view.setThreshold(threshold);
        view.setAdapter(adapter);

        return adapter;
    }

    public static void setAutoCompleteTextPopularName(AutoCompleteTextView view, LazyList<InventoryPopularNames> entries, final int threshold) {

        // ArrayAdapter shows each entity through its toString, so that method decides the text
        // offered; the five setters below repeat this pattern for other entity types.
        ArrayAdapter<InventoryPopularNames> adapter = new ArrayAdapter<InventoryPopularNames>(view.getContext(), android.R.layout.simple_dropdown_item_1line);
        view.setThreshold(threshold);
        view.setAdapter(adapter);

        // Iterating the lazy list walks every entry, so all of them end up in the adapter.
        for(InventoryPopularNames entry : entries) {
            adapter.add(entry);
        }
    }

    public static void setAutoCompleteTextComponentModel(AutoCompleteTextView view, LazyList<InventoryComponent> entries, final int threshold) {

        ArrayAdapter<InventoryComponent> adapter = new ArrayAdapter<InventoryComponent>(view.getContext(), android.R.layout.simple_dropdown_item_1line);
        view.setThreshold(threshold);
        view.setAdapter(adapter);

        for(InventoryComponent entry : entries) {
            adapter.add(entry);
        }
    }

    public static void setAutoCompleteTextCoralName(AutoCompleteTextView view, LazyList<InventoryCoral> entries, final int threshold) {

        ArrayAdapter<InventoryCoral> adapter = new ArrayAdapter<InventoryCoral>(view.getContext(), android.R.layout.simple_dropdown_item_1line);
        view.setThreshold(threshold);
        view.setAdapter(adapter);

        for(InventoryCoral entry : entries) {
            adapter.add(entry);
        }
    }

    public static void setAutoCompleteTextInhabitantName(AutoCompleteTextView view, LazyList<InventoryInhabitant> entries, final int threshold) {

        ArrayAdapter<InventoryInhabitant> adapter = new ArrayAdapter<InventoryInhabitant>(view.getContext(), android.R.layout.simple_dropdown_item_1line);
        view.setThreshold(threshold);
        view.setAdapter(adapter);

        for(InventoryInhabitant entry : entries) {
            adapter.add(entry);
        }
    }

    public static void setAutoCompleteTextInvertebrateName(AutoCompleteTextView view, LazyList<InventoryInvertebrate> entries, final int threshold) {

        ArrayAdapter<InventoryInvertebrate> adapter = new ArrayAdapter<InventoryInvertebrate>(view.getContext(), android.R.layout.simple_dropdown_item_1line);
        view.setThreshold(threshold);
        view.setAdapter(adapter);

        for(InventoryInvertebrate entry : entries) {
            adapter.add(entry);
        }
    }

    public static void setAutoCompleteTextPlantName(AutoCompleteTextView view, LazyList<InventoryPlant> entries, final int threshold) {

        ArrayAdapter<InventoryPlant> adapter = new ArrayAdapter<InventoryPlant>(view.getContext(), android.R.layout.simple_dropdown_item_1line);
        view.setThreshold(threshold);
        view.setAdapter(adapter);

        for(InventoryPlant entry : entries) {
            adapter.add(entry);
        }
    }

    public static ArrayList<String> getAllCurrencies() {

        ArrayList<String> currencies = new ArrayList<String>();
        // Locales whose currency lookup throws or yields none are skipped by the catch. Each code
        // is added once, and the list is sorted after every locale, so it ends in ascending code
        // order.
        for (Locale locale : Locale.getAvailableLocales()) {
            try {
                Currency currency = Currency.getInstance(locale);
                String code = currency.getCurrencyCode();
                if(!currencies.contains(code)) currencies.add(code);
            } catch (Exception exc) {}
            Collections.sort(currencies);
        }

        return currencies;
    }
}
