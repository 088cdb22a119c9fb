/*
 * Lists the names of InventoryPopularNames entries and hands the tapped name to an
 * ItemPickerListener. newInstance copies each getName() into a static array and stores the
 * listener in a static field. onCreateDialog builds the list from that array, so every instance
 * shares both values.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.InventoryPopularNames;

import java.util.List;

public class ItemPickerDialog extends DialogFragment {

    private static String[] items;

    private static ItemPickerListener listener;

    public interface ItemPickerListener {
        void onItemPicked(String item);
    }

    public static ItemPickerDialog newInstance(List<InventoryPopularNames>_items, ItemPickerListener _listener) {
        items = new String[_items.size()];
        for(int i = 0; i < _items.size(); ++i) {
            items[i] = _items.get(i).getName();
        }

        listener = _listener;
        return new ItemPickerDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_title_popular_names);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index into items, so a tap on row 0 reports the first
                // entry's name.
                listener.onItemPicked(items[which]);
            }
        });

        return builder.create();
    }
}
