/*
 * Robolectric tests of the component editor reached from the drawer: adding a component from a
 * catalogue model, filling it by scanning a barcode, editing it and deleting it. setUp inserts two
 * catalogue products that suggestions and scans are matched against. Assertions read back both the
 * screen (title count, first card, field texts) and the database, including the maintenance task
 * and cost record tied to a component. scan follows the full chain from the menu action through
 * the camera permission request, GtinScannerActivity and the camera intent, feeding in a generated
 * EAN-13 picture and passing the scanner's result back to the editor.
 */
package com.solvora.allelix.activity;

import static com.solvora.allelix.activity.ScreenSteps.deleteFirstCard;
import static com.solvora.allelix.activity.ScreenSteps.fromDrawer;
import static com.solvora.allelix.activity.ScreenSteps.idle;
import static com.solvora.allelix.activity.ScreenSteps.menu;
import static com.solvora.allelix.activity.ScreenSteps.pickDate;
import static com.solvora.allelix.activity.ScreenSteps.pickSuggestion;
import static com.solvora.allelix.activity.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.InventoryComponent;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.util.dao.ComponentDaoUtils;
import com.solvora.allelix.util.dao.type.TaskCategory;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import app.aquarium.service.TaskService;

@RunWith(RobolectricTestRunner.class)
public class ComponentActivityTest {

    /**
     * Set in setUp and used to attach components and tasks created directly through the DAO
     * helpers.
     */
    private Aquarium aquarium;

    @Before
    public void setUp() {
        aquarium = TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        // Two catalogue rows with distinct GTINs, manufacturers and models. The tests look them up
        // by model text or by GTIN.
        TestSupport.app().getDaoSession().insert(new InventoryComponent(null, "4000000000013", "Example Aquatics",
                "Aquarium heater 100 W", "100.0", 24, 1095, 20000, null));
        TestSupport.app().getDaoSession().insert(new InventoryComponent(null, "4000000000020", "Flow Works",
                "External filter 600 l/h", "12.7", 24, 730, 40000, null));
    }

    private static List<Component> stored() {
        // Clearing the session drops the entities it holds in memory, so loadAll returns what the
        // screen actually stored instead of cached objects.
        TestSupport.app().getDaoSession().clear();
        return TestSupport.app().getDaoSession().getComponentDao().loadAll();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A camera picture of the EAN-13 barcode, drawn by ZXing's writer. */
    private static Bitmap barcodePicture(String ean) {
        BitMatrix matrix = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, 300, 120);
        // The matrix is turned into pixels row by row at index y times width plus x: black where a
        // module is set, white elsewhere. The result is an opaque ARGB_8888 bitmap.
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** The editor's scan action, the camera permission granted, the scanner taking the given picture. */
    private static void scan(ComponentActivity activity, Bitmap picture) {
        menu(activity, R.id.action_scan);
        // The scan action must ask for the camera first. The test checks that request, grants the
        // permission to the app and answers the callback with 0, the granted result, so the screen
        // goes on to start the scanner.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        idle();

        // The scanner is built from the exact intent the editor started, so it receives whatever
        // extras the editor put in.
        Intent scannerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        GtinScannerActivity scanner = Robolectric.buildActivity(GtinScannerActivity.class, scannerIntent).setup().get();
        assertEquals("Halten Sie den Barcode in das Scanfeld", ((TextView) scanner.findViewById(R.id.scan_prompt)).getText().toString());
        // The scanner in turn launches the image-capture action. The bitmap is returned under the
        // "data" extra, the form that action uses for a thumbnail.
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // Decoding the picture must make the scanner finish.
        assertTrue(scanner.isFinishing());

        // The scanner's own result code and intent are handed back as the result of the editor's
        // request. The looper is then drained so the catalogue lookup and form fill complete.
        shadowOf(activity).receiveResult(scannerIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    @Test
    public void addComponentWithCatalogueModelAndCostFromTheDrawerCreatesItsMaintenanceTask() {
        // The drawer's components entry opens the list, and the add action switches it to an empty
        // form.
        ComponentActivity activity = fromDrawer(ComponentActivity.class, R.drawable.ic_components);
        menu(activity, R.id.add);

        // picking a catalogue model fills the GTIN, manufacturer and the product's figures
        pickSuggestion(activity, R.id.modelField, "Ext");
        // "Ext" matches only the filter model. Its catalogue wattage "12.7" appears as "12", only
        // the whole number, and its replacement days as 730.
        assertEquals("4000000000020", text(activity, R.id.gtinField));
        assertEquals("Flow Works", text(activity, R.id.manufacturerField));
        assertEquals("12", text(activity, R.id.wattageField));
        assertEquals("730", text(activity, R.id.replaceDaysField));
        pickDate(activity.findViewById(R.id.acquisitionDatePicker));
        pickDate(activity.findViewById(R.id.lastMaintenanceDatePicker));
        pickDate(activity.findViewById(R.id.nextMaintenanceDatePicker));
        // The typed 12 is what gets stored as the daily operating time, and 59.9 becomes the
        // component's cost.
        type(activity, R.id.operatingTimeField, "12");
        type(activity, R.id.costField, "59.9");
        // The clear action saves the form and returns to the list, whose title now counts one
        // component.
        menu(activity, R.id.action_clear);

        assertEquals("Components (1)", activity.getTitle().toString());
        View card = ((ListView) activity.findViewById(R.id.fragment_component_cards)).getChildAt(0);
        assertEquals("External filter 600 l/h", ((TextView) card.findViewById(R.id.componentMainTitle)).getText().toString());
        Component component = stored().get(0);
        assertEquals("4000000000020", component.getGtin());
        assertEquals("Flow Works", component.getManufacturer());
        assertEquals(12, (int) component.getWattage());
        assertEquals(12, (int) component.getRecommendedDailyOperatingTime());
        // The MTBF of 40000 never appears in the form; it reaches the component from the catalogue
        // entry.
        assertEquals(40000, (int) component.getMtbf());
        assertEquals("59.9", component.getComponentCost().getValue());
        // Saving a new component with a next-maintenance date creates exactly one maintenance
        // task, tied to that component and due on that date.
        List<Task> tasks = TestSupport.app().getDaoSession().getTaskDao().loadAll();
        assertEquals(1, tasks.size());
        assertEquals(component.getId(), tasks.get(0).getComponentId());
        assertEquals(component.getNextMaintenance(), tasks.get(0).getDue());
        assertEquals(TaskCategory.MAINTENANCE.ordinal(), (int) tasks.get(0).getCategory());
    }

    @Test
    public void scanningAnEan13PictureFillsTheFormFromTheCatalogueAndItSaves() {
        ComponentActivity activity = fromDrawer(ComponentActivity.class, R.drawable.ic_components);
        menu(activity, R.id.add);

        // This GTIN belongs to the heater inserted in setUp, so the scan fills the form from that
        // entry and reveals the inventory details section.
        scan(activity, barcodePicture("4000000000013"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.inventoryDetailsLayout).getVisibility());
        assertEquals("4000000000013", text(activity, R.id.gtinField));
        assertEquals("Example Aquatics", text(activity, R.id.manufacturerField));
        assertEquals("Aquarium heater 100 W", text(activity, R.id.modelField));
        // The catalogue's "100.0" is shown as "100" and saved as 100.
        assertEquals("100", text(activity, R.id.wattageField));
        pickDate(activity.findViewById(R.id.lastMaintenanceDatePicker));
        pickDate(activity.findViewById(R.id.nextMaintenanceDatePicker));
        menu(activity, R.id.action_clear);
        assertEquals(100, (int) stored().get(0).getWattage());
    }

    @Test
    public void aScannedCodeTheCatalogueLacksAsksForTheProductDetails() {
        ComponentActivity activity = fromDrawer(ComponentActivity.class, R.drawable.ic_components);
        menu(activity, R.id.add);

        // This code matches neither catalogue entry, so the screen asks for the product details by
        // toast and leaves the model empty.
        scan(activity, barcodePicture("4006381333931"));

        assertEquals(activity.getString(R.string.enter_product_info), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.modelField));
    }

    @Test
    public void editingAComponentKeepsItsGtinPhotosAndCost() {
        // Created with a GTIN and a cost of 35, which the editor shows as the float text "35.0".
        ComponentDaoUtils.create(aquarium, "4000000000013", new Date(), "Example Aquatics", "Aquarium heater 100 W", 100, 24,
                null, null, new Date(), new Date(), null, 35f, null, 0);
        ComponentActivity activity = fromDrawer(ComponentActivity.class, R.drawable.ic_components);

        ((ListView) activity.findViewById(R.id.fragment_component_cards)).getChildAt(0).performClick();
        idle();
        assertEquals("Aquarium heater 100 W", text(activity, R.id.modelField));
        assertEquals("35.0", text(activity, R.id.costField));
        // Only the wattage changes. The GTIN and cost must survive the save, and a cost count of
        // one shows that saving did not add a second cost row.
        type(activity, R.id.wattageField, "150");
        menu(activity, R.id.action_clear);

        Component component = stored().get(0);
        assertEquals(150, (int) component.getWattage());
        assertEquals("4000000000013", component.getGtin());
        assertEquals("35.0", component.getComponentCost().getValue());
        assertEquals(1, TestSupport.app().getDaoSession().getCostDao().count());
    }

    @Test
    public void deletingAComponentFromItsListDeletesItsTask() {
        Component heater = ComponentDaoUtils.create(aquarium, null, null, "Example Aquatics", "Aquarium heater 100 W", null, null,
                null, null, new Date(), new Date(), null, 0f, null, 0);
        ComponentActivity activity = fromDrawer(ComponentActivity.class, R.drawable.ic_components);
        // The task is created after the screen opened and references the heater's id. Deleting the
        // card must remove the task too and bring the title back to zero.
        TaskService.createTask(aquarium, new Date(), null, null, "Maintenance", null, TaskCategory.MAINTENANCE.ordinal(), heater.getId());

        deleteFirstCard(activity, R.id.fragment_component_cards);

        assertEquals(0, stored().size());
        assertEquals(0, TestSupport.app().getDaoSession().getTaskDao().count());
        assertEquals("Components (0)", activity.getTitle().toString());
    }
}
