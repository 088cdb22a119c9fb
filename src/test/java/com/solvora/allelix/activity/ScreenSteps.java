package com.solvora.allelix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.solvora.allelix.R;
import com.solvora.allelix.activity.integration.NavigationDrawerActivity.NavigationItem;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a user does on the corals, components and costs screens: open one from the drawer, type, pick dates and
 * suggestions, save, long-press a card to delete it.
 */
final class ScreenSteps {

    private ScreenSteps() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the dashboard's drawer entry with the given icon and starts the screen it asks for. */
    static <T extends Activity> T fromDrawer(Class<T> screen, int icon) {
        Activity control = Robolectric.buildActivity(ControlCenterActivity.class).setup().get();
        ListView drawer = control.findViewById(R.id.left_drawer_navigation);
        int position = 0;
        while (((NavigationItem) drawer.getAdapter().getItem(position)).icon != icon) {
            position++;
        }
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        Intent started = shadowOf(control).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return activity;
    }

    static void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the date picker inside the given view and takes the date it offers (today). */
    static void pickDate(View picker) {
        picker.findViewById(R.id.date_text).performClick();
        picker.findViewById(R.id.dp_ok).performClick();
    }

    /** Types into a catalogue field and taps the first suggestion. */
    static void pickSuggestion(Activity activity, int id, String typed) {
        AutoCompleteTextView field = activity.findViewById(id);
        field.requestFocus();
        field.setText(typed);
        idle();
        field.showDropDown();
        idle();
        ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).performItemClick(0);
        idle();
    }

    /** Long-presses the first card of the list and takes the contextual delete action. */
    static void deleteFirstCard(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        list.getChildAt(0).performLongClick();
        idle();
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.delete, 0);
        idle();
    }
}
