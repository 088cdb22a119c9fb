/*
 * Validates Android form fields and fills autocomplete suggestion lists. Validators read the
 * EditText text and parse numbers leniently, so anything unparsable counts as zero. On failure
 * they set an error on the field from a string resource formatted with the limits and return
 * false, so callers can combine results. Suggestion setters create a one-line dropdown
 * ArrayAdapter, attach it with a typing threshold, then fill it from a list. getCurrencyCodes
 * builds a sorted, duplicate-free list of ISO currency codes from the installed locales.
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

public abstract class FormFieldHelper {
  public static boolean validateMinLength(EditText awrapper, int min, int messageId) {
    // Compares the parsed number, not the text length. "abc" parses to 0, so with min 1 it fails,
    // and the message gets min as its only format argument.
    int value = parseIntOrZero(awrapper.getText().toString());
    if (value < min) {
      awrapper.setError(String.format(awrapper.getContext().getString(messageId), min));
      return false;
    }

    return true;
  }

  public static float parseFloatOrZero(String text) {
    float value;

    try {
      value = Float.parseFloat(text);
    } catch (NumberFormatException e) {
      value = 0;
    }

    return value;
  }

  public static int parseIntOrZero(String text) {
    int value;

    try {
      value = Integer.parseInt(text);
    } catch (NumberFormatException e) {
      value = 0;
    }

    return value;
  }

  public static boolean validateOptionalIntRange(EditText awrapper, int min, int max,
      int messageId) {
    // An empty field is accepted here; only non-empty text reaches the range check.
    if (TextUtils.isEmpty(awrapper.getText()))
      return true;

    return validateIntRange(awrapper, min, max, messageId);
  }

  public static boolean validateOptionalMinLength(EditText awrapper, int min, int messageId) {
    if (TextUtils.isEmpty(awrapper.getText()))
      return true;

    return validateMinLength(awrapper, min, messageId);
  }

  private static boolean validateIntRange(EditText awrapper, int min, int max, int messageId) {
    int value = parseIntOrZero(awrapper.getText().toString());

    if (value < min || value > max) {
      // The message resource gets min, then max, as format arguments; for example, a value of 12
      // with range 1..10 fails.
      awrapper.setError(String.format(awrapper.getContext().getString(messageId), min, max));
      return false;
    }

    return true;
  }

  public static boolean validateLengthRange(EditText awrapper, int min, int max, int messageId) {
    String text = awrapper.getText().toString();
    int length = text.length();

    // Empty text always fails, even when min is 0. With min 2 and max 5, "abcdef" (length 6)
    // fails.
    if (TextUtils.isEmpty(text) || length < min || length > max) {
      awrapper.setError(String.format(awrapper.getContext().getString(messageId), min, max));
      return false;
    }

    return true;
  }

  public static boolean validateDate(DatePicker awrapper, Date value, int messageId) {
    if (value == null) {
      // The message resource is used unformatted, since there are no limits to report.
      awrapper.setError(awrapper.getContext().getString(messageId));
      return false;
    }

    return true;
  }

  public static void setComponentSuggestions(AutoCompleteTextView field, LazyList components,
      int threshold) {
    ArrayAdapter<InventoryComponent> adapter =
        new ArrayAdapter<InventoryComponent>(field.getContext(),
            android.R.layout.simple_dropdown_item_1line);

    // The threshold is the number of characters typed before the dropdown appears.
    field.setThreshold(threshold);
    field.setAdapter(adapter);

    // The raw LazyList is cast to an Iterable of the entity type, and ArrayAdapter shows each
    // entry through its toString.
    for (InventoryComponent component : (Iterable<InventoryComponent>) components) {
      adapter.add(component);
    }
  }

  public static void setStringSuggestions(AutoCompleteTextView field, ArrayList<String> suggestions,
      int threshold) {
    ArrayAdapter<String> adapter = createAdapter(field, threshold);

    for (String suggestion : suggestions) {
      adapter.add(suggestion);
    }
  }

  /**
   * Returns the adapter already attached to the field, so items added to it afterwards show up as
   * suggestions.
   */
  public static ArrayAdapter createAdapter(AutoCompleteTextView field, int threshold) {
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(field.getContext(),
        android.R.layout.simple_dropdown_item_1line);

    field.setThreshold(threshold);
    field.setAdapter(adapter);

    return adapter;
  }

  public static ArrayList<String> getCurrencyCodes() {
    ArrayList<String> currencies = new ArrayList<String>();

    for (Locale locale : Locale.getAvailableLocales()) {
      try {
        // Currency.getInstance throws for locales with no country, such as language-only ones; the
        // catch skips those.
        Currency currency = Currency.getInstance(locale);
        String currencyCode = currency.getCurrencyCode();
        // Many locales share a currency, so the contains check keeps one entry per code.
        if (!currencies.contains(currencyCode)) {
          currencies.add(currencyCode);
        }
      } catch (Exception e) {
        // Skip locales without a usable currency
      }

      // Keeps the list in alphabetical code order, so the returned list is fully sorted.
      Collections.sort(currencies);
    }
    return currencies;
  }

  public static void setCoralSuggestions(AutoCompleteTextView field,
      LazyList suggestions, int threshold) {
    ArrayAdapter<InventoryCoral> adapter =
        new ArrayAdapter<InventoryCoral>(field.getContext(),
            android.R.layout.simple_dropdown_item_1line);

    field.setThreshold(threshold);
    field.setAdapter(adapter);

    // Same pattern as setComponentSuggestions, with coral entries; the setters below repeat it for
    // inhabitants, invertebrates, plants and popular names.
    for (InventoryCoral coral : (Iterable<InventoryCoral>) suggestions) {
      adapter.add(coral);
    }
  }

  public static void setInhabitantSuggestions(AutoCompleteTextView field,
      LazyList suggestions, int threshold) {
    ArrayAdapter<InventoryInhabitant> adapter =
        new ArrayAdapter<InventoryInhabitant>(field.getContext(),
            android.R.layout.simple_dropdown_item_1line);

    field.setThreshold(threshold);
    field.setAdapter(adapter);

    for (InventoryInhabitant inhabitant : (Iterable<InventoryInhabitant>) suggestions) {
      adapter.add(inhabitant);
    }
  }

  public static void setInvertebrateSuggestions(AutoCompleteTextView field,
      LazyList suggestions, int threshold) {
    ArrayAdapter<InventoryInvertebrate> adapter =
        new ArrayAdapter<InventoryInvertebrate>(field.getContext(),
            android.R.layout.simple_dropdown_item_1line);

    field.setThreshold(threshold);
    field.setAdapter(adapter);

    for (InventoryInvertebrate invertebrate : (Iterable<InventoryInvertebrate>) suggestions) {
      adapter.add(invertebrate);
    }
  }

  public static void setPlantSuggestions(AutoCompleteTextView field,
      LazyList suggestions, int threshold) {
    ArrayAdapter<InventoryPlant> adapter =
        new ArrayAdapter<InventoryPlant>(field.getContext(),
            android.R.layout.simple_dropdown_item_1line);

    field.setThreshold(threshold);
    field.setAdapter(adapter);

    for (InventoryPlant plant : (Iterable<InventoryPlant>) suggestions) {
      adapter.add(plant);
    }
  }

  public static void setPopularNameSuggestions(AutoCompleteTextView field,
      LazyList suggestions, int threshold) {
    ArrayAdapter<InventoryPopularNames> adapter =
        new ArrayAdapter<InventoryPopularNames>(field.getContext(),
            android.R.layout.simple_dropdown_item_1line);

    field.setThreshold(threshold);
    field.setAdapter(adapter);

    for (InventoryPopularNames popularName : (Iterable<InventoryPopularNames>) suggestions) {
      adapter.add(popularName);
    }
  }
}
