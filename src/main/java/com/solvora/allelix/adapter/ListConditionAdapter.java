package com.solvora.allelix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.widget.Condition;

import java.util.List;

public class ListConditionAdapter extends ArrayAdapter<Condition> {

    public ListConditionAdapter(Context context, List<Condition> conditions) {
        super(context, 0, conditions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Condition condition = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.card_inner_content_water_conditions_list_item, parent, false);
        }
        // Lookup view for data population
        TextView tvType = convertView.findViewById(R.id.unit);
        TextView tvValue = convertView.findViewById(R.id.currentValue);
        TextView tvDelta = convertView.findViewById(R.id.delta);
        TextView tvDeltaPerc = convertView.findViewById(R.id.deltaPerc);
        // Populate the data into the template view using the data object
        tvType.setText(condition.type);
        tvValue.setText(condition.value);
        // Delta keeps one decimal and the percentage none. For example, delta 2.46 shows "2.5" and
        // deltaPerc 12.6 shows "13%". Both use the default locale, so the separator may be a
        // comma.
        tvDelta.setText(String.format("%.1f", condition.delta));
        tvDeltaPerc.setText(String.format("%.0f", condition.deltaPerc) + "%");
        // Both branches set the colour, so a recycled row does not stay red from an earlier
        // negative delta.
        if(condition.delta < 0) {
            tvDelta.setTextColor(Color.RED);
        } else {
            tvDelta.setTextColor(Color.BLACK);
        }
        // Return the completed view to render on screen
        return convertView;
    }
}
