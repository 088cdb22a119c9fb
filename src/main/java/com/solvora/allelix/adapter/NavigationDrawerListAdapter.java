/*
 * Binds navigation drawer entries to rows showing a title with the entry's icon drawn to its left
 * and an optional count in a color taken from the entry. A row is inflated from the given layout
 * only when no recycled view is passed, and its title and count views are cached in a
 * NavigationItemViewHolder kept in the view's tag.
 */
package com.solvora.allelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.activity.integration.NavigationDrawerActivity;
import com.solvora.allelix.activity.integration.NavigationDrawerActivity.NavigationItem;

import java.util.List;

public class NavigationDrawerListAdapter extends ArrayAdapter<NavigationDrawerActivity.NavigationItem> {
    private Context mContext;
    private int mLayoutResourceId;
    private LayoutInflater mInflater;

    public NavigationDrawerListAdapter(Context context, int layoutResourceId, List<NavigationItem> items) {
        super(context, layoutResourceId, items);
        mContext = context;
        mLayoutResourceId = layoutResourceId;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationItemViewHolder holder;

        NavigationItem item = getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutResourceId, parent, false);

            holder = new NavigationItemViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.count = convertView.findViewById(R.id.count);

            convertView.setTag(holder);
        } else {
            holder = (NavigationItemViewHolder) convertView.getTag();
        }

        // navNodeId is overwritten on every bind with the item's icon resource id, so it matches
        // the entry the row currently shows.
        holder.navNodeId = item.icon;
        holder.title.setText(item.title);
        holder.title.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        holder.count.setTextColor(mContext.getResources().getColor(item.countColor));

        // A count of -1 means none, and the text is cleared rather than left alone because a
        // recycled row could still show another entry's number; a count of 0 is shown as "0".
        if(item.count != -1) {
            holder.count.setText(String.valueOf(item.count));
        } else {
            holder.count.setText("");
        }

        return convertView;
    }

    public static class NavigationItemViewHolder {
        public TextView title;
        public TextView count;
        public int navNodeId;
    }
}
