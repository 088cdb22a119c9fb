/*
 * Robolectric tests of the expenses screen: adding costs, editing, deleting, and the check on the
 * price field. setUp stores CHF as the user's currency, which the editor shows and the table
 * appends to each value. fillCost types a title and a price and picks a date; other fields are set
 * by each test as needed. Results are checked in the cost table's rows and in the stored Cost
 * records.
 */
package com.solvora.allelix.activity;

import static com.solvora.allelix.activity.ScreenSteps.fromDrawer;
import static com.solvora.allelix.activity.ScreenSteps.idle;
import static com.solvora.allelix.activity.ScreenSteps.menu;
import static com.solvora.allelix.activity.ScreenSteps.pickDate;
import static com.solvora.allelix.activity.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Cost;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.CostDaoUtils;
import com.solvora.allelix.util.dao.type.CostCategory;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CostActivityTest {

    private Aquarium aquarium;

    @Before
    public void setUp() {
        aquarium = TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        // The key holds an ISO 4217 code, and CHF is expected back in the currency field and in
        // the formatted values.
        PreferenceHelper.putString(TestSupport.app(), "iso4217_currency_code", "CHF");
    }

    private static List<Cost> stored() {
        TestSupport.app().getDaoSession().clear();
        return TestSupport.app().getDaoSession().getCostDao().loadAll();
    }

    /**
     * Searches inside a given view, such as one table row; the overload below searches the whole
     * window through its decor view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(CostActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void fillCost(CostActivity activity, String title, String value) {
        type(activity, R.id.title, title);
        type(activity, R.id.price, value);
        pickDate(activity.findViewById(R.id.date_picker));
    }

    @Test
    public void addCostsInTheUsersCurrencyFromTheDrawer() {
        CostActivity activity = fromDrawer(CostActivity.class, R.drawable.ic_expenses);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        menu(activity, R.id.action_add);

        assertEquals("CHF", text(activity, R.id.currency));
        // A quantity of 2 saves two identical Cost records of 12.5 each.
        type(activity, R.id.quantity, "2");
        fillCost(activity, "Sea salt 10 kg", "12.5");
        ((Spinner) activity.findViewById(R.id.category)).setSelection(CostCategory.FOOD.ordinal());
        type(activity, R.id.purchase_location, "Pet shop");
        type(activity, R.id.note, "for the new tank");
        menu(activity, R.id.action_clear);

        // header, two rows each with a separator, the total
        TableLayout table = activity.findViewById(R.id.tl_costs_table);
        // Six children: the header at 0, row and separator at 1 and 2 and again at 3 and 4, and
        // the total at 5, which sums 2 times 12.5 to 25.
        assertEquals(6, table.getChildCount());
        View row = table.getChildAt(1);
        assertEquals("Sea salt 10 kg", text(row, R.id.title));
        assertEquals(activity.getString(R.string.cost_food), text(row, R.id.cost_category));
        assertEquals("Pet shop", text(row, R.id.cost_purchase_location));
        // Values are formatted with two decimals in the default locale, followed by a narrow
        // no-break space and the currency code.
        assertEquals(String.format("%.2f", 12.5f) + "\u202FCHF", text(row, R.id.cost_value));
        assertEquals(String.format("%.2f", 25f) + "\u202FCHF", text(table.getChildAt(5), R.id.cost_total_value));
        List<Cost> costs = stored();
        assertEquals(2, costs.size());
        assertEquals("12.5", costs.get(0).getValue());
        assertEquals(CostCategory.FOOD.ordinal(), (int) costs.get(0).getCategory());
        // Each record is tied to the current aquarium and given a creation time.
        assertEquals((long) aquarium.getId(), costs.get(0).getAquariumId());
        assertNotNull(costs.get(0).getCreated());
        assertEquals("for the new tank", costs.get(0).getNote());
    }

    @Test
    public void editingACostKeepsItsNote() {
        // The note is set after creation and written back, so the editor must load it and keep it
        // when saving.
        Cost cost = CostDaoUtils.create(aquarium, new Date(), "Sand", CostCategory.MISCELLANEOUS, null, 9f, null);
        cost.setNote("for the new tank");
        BaseDaoUtils.insertOrReplace(cost);
        CostActivity activity = fromDrawer(CostActivity.class, R.drawable.ic_expenses);

        ((TableLayout) activity.findViewById(R.id.tl_costs_table)).getChildAt(1).performClick();
        idle();
        // Opening an existing cost hides the quantity field.
        assertEquals(View.GONE, activity.findViewById(R.id.quantity).getVisibility());
        assertEquals("for the new tank", text(activity, R.id.note));
        type(activity, R.id.title, "Aragonite sand");
        type(activity, R.id.price, "11");
        menu(activity, R.id.action_clear);

        Cost edited = stored().get(0);
        assertEquals("Aragonite sand", edited.getTitle());
        // The typed "11" is stored as "11.0".
        assertEquals("11.0", edited.getValue());
        assertEquals("for the new tank", edited.getNote());
    }

    @Test
    public void deleteACostFromItsEditor() {
        CostDaoUtils.create(aquarium, new Date(), "Sand", CostCategory.MISCELLANEOUS, null, 9f, null);
        CostActivity activity = fromDrawer(CostActivity.class, R.drawable.ic_expenses);

        ((TableLayout) activity.findViewById(R.id.tl_costs_table)).getChildAt(1).performClick();
        idle();
        // Deleting the only cost leaves the table empty, so the empty view shows again.
        menu(activity, R.id.delete);

        assertEquals(0, stored().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void theValueCheckRefusesANegativeValueAndTakesAnEmptyOneAsZero() {
        CostActivity activity = fromDrawer(CostActivity.class, R.drawable.ic_expenses);
        menu(activity, R.id.action_add);

        // A price of -5 fails the minimum of 0: the field shows the formatted error and nothing is
        // stored.
        fillCost(activity, "Test kit", "-5");
        menu(activity, R.id.action_clear);
        assertEquals(String.format(activity.getString(R.string.field_error_min_value), 0),
                ((EditText) activity.findViewById(R.id.price)).getError().toString());
        assertEquals(0, stored().size());

        // An empty price is accepted as zero and stored as "0.0".
        type(activity, R.id.price, "");
        menu(activity, R.id.action_clear);
        assertEquals("0.0", stored().get(0).getValue());
    }
}
