package com.solvora.allelix.fragment;

import com.solvora.allelix.adapter.LastAddedItemsListAdapter;
import com.solvora.allelix.dao.Photo;

/**
 * Holder of the row data that LastAddedItemsListAdapter shows (only what the adapter reads).
 */
public class LastAddedItemFragment {

    /**
     * One row: the item's name, its photo (null for none) and its type, which picks the
     * placeholder image.
     */
    public static class LastAddedItemsListAdapterData {
        public String name;
        public Photo photo;
        public LastAddedItemsListAdapter.Type type;
    }
}
