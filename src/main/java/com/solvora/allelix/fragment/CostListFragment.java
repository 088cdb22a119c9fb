/*
 * Shows the current aquarium's costs as a table, rebuilt on every onResume, with a header, one row
 * per cost and a footer with the total. onCreateView inflates the header and footer once and keeps
 * them in fields. onResume clears the table, re-adds those same views, then appends a row and a
 * separator for each cost from CostDaoUtils.getSorted. Each row carries its Cost as a tag, so a
 * tap hands it to the hosting activity, which must implement EditorListener; the add action goes
 * there too. Amounts and the total use two decimals, a narrow no-break space and the currency code
 * preference.
 */
package com.solvora.allelix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.util.DateHelper;
import com.solvora.allelix.util.FormFieldHelper;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;

import listener.EditorListener;

import java.util.Iterator;
import java.util.List;

public class CostListFragment extends BaseAquariumFragment implements
    AdapterView.OnItemClickListener, View.OnClickListener {
  private LayoutInflater inflater;
  private View totalView;
  private View headerView;
  private TableLayout table;
  /**
   * Raw list of Cost objects from the last onResume; onItemClick indexes into it by position.
   */
  private List costs;

  /**
   * Treats the stored category number as an ordinal of CostCategory, so a value outside 0 to
   * values().length - 1 throws ArrayIndexOutOfBoundsException.
   */
  private CharSequence getCategoryName(int category) {
    CostCategory type = CostCategory.values()[category];
    return getActivity().getText(type.getStringId());
  }

  /**
   * Inflated without a parent; the caller attaches the row to the table. Example: a value of
   * "12.5" with currency preference "EUR" shows as "12.50", a narrow no-break space, then "EUR",
   * with the decimal mark following the default locale.
   */
  private View createCostView(Cost cost) {
    View row = inflater.inflate(R.layout.row_cost_list, null, false);
    ((TextView) row.findViewById(R.id.cost_created)).setText(DateHelper
        .formatShortDate(cost.getCreated()));
    ((TextView) row.findViewById(R.id.title)).setText(cost.getTitle());
    ((TextView) row.findViewById(R.id.cost_category)).setText(
        getCategoryName(cost.getCategory()));
    ((TextView) row.findViewById(R.id.cost_purchase_location)).setText(cost
        .getPurchaseLocation());
    ((TextView) row.findViewById(R.id.cost_value)).setText(String.format(
        "%.2f",
        FormFieldHelper.parseFloatOrZero(cost.getValue()))
        + "\u202F"
        + PreferenceHelper
            .getString2(getActivity(), "iso4217_currency_code", getString(R.string.currency)));
    return row;
  }

  private View createSeparatorView() {
    return inflater.inflate(R.layout.separator_assets_list, null, false);
  }

  /**
   * Reuses the single footer view from onCreateView and only replaces its text.
   */
  private View createTotalView(String cost) {
    ((TextView) totalView.findViewById(R.id.cost_total_value)).setText(cost);
    return totalView;
  }

  private View getHeaderView() {
    return headerView;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.action_add, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.inflater = inflater;
    final View rootView = inflater.inflate(R.layout.fragment_costs_list, container, false);
    // Header and footer are inflated once here and reused on every onResume; they can be re-added
    // because table.removeAllViews() detaches them first.
    headerView = inflater.inflate(R.layout.header_cost_list, null, false);
    table = (TableLayout) rootView.findViewById(R.id.tl_costs_table);
    totalView = inflater.inflate(R.layout.row_cost_footer, null, false);
    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.action_add:
      ((EditorListener) getActivity()).onAdd();
      break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    costs = CostDaoUtils.getSorted(AlleLixApplication.Companion.getInstance()
        .getCurrentAquarium().getId());

    // With no costs the form is hidden and the empty view shown before the table is touched, so
    // its old rows stay but are not visible.
    if (costs.size() == 0) {
      getActivity().findViewById(R.id.form).setVisibility(View.GONE);
      getActivity().findViewById(R.id.empty).setVisibility(View.VISIBLE);
      return;
    }
    getActivity().findViewById(R.id.form).setVisibility(View.VISIBLE);
    getActivity().findViewById(R.id.empty).setVisibility(View.GONE);
    // Clearing first is needed because onResume runs on every return to the fragment; without it
    // rows would pile up, and re-adding the header and footer would fail because a view may have
    // only one parent.
    table.removeAllViews();
    table.addView(getHeaderView());
    float sum = 0f;
    int index = 1;
    for (Iterator iterator = costs.iterator(); iterator.hasNext();) {
      Cost cost = (Cost) iterator.next();
      View view = createCostView(cost);
      view.setTag(cost);
      view.setOnClickListener(this);
      // index starts at 1, so the 2nd, 4th and later even-numbered cost rows get the shaded
      // background.
      if ((index & 1) == 0) {
        view.setBackgroundColor(Color.parseColor("#f0f0f0"));
      }
      table.addView(view);
      table.addView(createSeparatorView());
      ++index;
    }
    // The total adds each value through parseFloatOrZero; for example "2.5" and "3" give 5.5,
    // shown as "5.50".
    for (Iterator iterator = costs.iterator(); iterator.hasNext();) {
      Cost cost = (Cost) iterator.next();
      sum += FormFieldHelper.parseFloatOrZero(cost.getValue());
    }
    View view = createTotalView(String.format(
          "%.2f",
        sum)
        + "\u202F"
            + PreferenceHelper.getString2(getActivity(), "iso4217_currency_code", getString(R.string.currency)));
    table.addView(view);
  }

  @Override
  void onActivityResultData(Intent data) {
  }

  @Override
  public void onClick(View view) {
    ((EditorListener) getActivity()).onEdited(view.getTag());
  }

  /**
   * position is resolved against costs as loaded by the last onResume.
   */
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    ((EditorListener) getActivity()).onEdited((Cost) costs.get(position));
  }
}
