/*
 * Drives the subscription screens through Robolectric, starting each one from the control centre's
 * options menu so that the screen is built with the intent the menu click produced. One test waits
 * while the buy screen gets no usable answer from billing, then checks its error state and its
 * empty product list. The other tests render a text as a QR code or a linear barcode into a bitmap
 * and hand it to the voucher scanner as the camera result. They then poll until the scanner
 * finishes and compare the toast it leaves with an app string. Only the test that expects a
 * backend verdict starts the voucher backend stub.
 */
package com.solvora.allelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.BackendServer;

/** Subscriptions and vouchers, reached from the common menu: the buy screen and the voucher scan. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * The control centre built fresh for each test; choose() clicks menu items on it.
     */
    private ControlCenterActivity home;

    @Before
    public void setUp() {
        // This runs before the activity is built, so the control centre's start-up sees the
        // prepared user and aquarium.
        TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        home = Robolectric.buildActivity(ControlCenterActivity.class).setup().get();
    }

    /**
     * Each call takes one entry from the shadow's queue of started activities, so a second call
     * returns the next intent, not the same one again.
     */
    private Intent choose(int menuItem) {
        shadowOf(home).clickMenuItem(menuItem);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void buyScreenConnectsAndShowsThatBillingIsUnavailableWithoutOfferingAnything() {
        BuySubscriptionActivity screen = Robolectric.buildActivity(BuySubscriptionActivity.class,
                choose(R.id.item_buy_ad_free)).setup().get();
        // the connection is retried every 250 ms until billing has answered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The error message is shown, the spinner is hidden and the adapter is empty, so billing
        // answered and offered nothing; this is not a screen still loading.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_msg).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_container).getVisibility());
        assertEquals(0, ((ListView) screen.findViewById(R.id.product_list)).getAdapter().getCount());
    }

    /** Scans the code that the camera's picture shows and returns the toast the scanner ends with. */
    private String scan(String text, BarcodeFormat format) throws Exception {
        // The scanner asks for the camera as soon as it starts, so the first intent started for a
        // result must be the image capture.
        VoucherScannerActivity scanner = Robolectric.buildActivity(VoucherScannerActivity.class,
                choose(R.id.item_vide_scanner)).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The matrix is always 300 wide, and QR codes are square at 300 high, while linear formats
        // get 120 rows of the same bars.
        BitMatrix code = new MultiFormatWriter().encode(text, format, 300, format == BarcodeFormat.QR_CODE ? 300 : 120);
        // The pixels are copied one by one, with set bits black and unset bits white, so the
        // bitmap looks like a photo of the printed code.
        Bitmap picture = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // RESULT_OK with the bitmap under "data" is the shape of a camera thumbnail result, and it
        // starts the scanner's decoding.
        shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        // the voucher is checked in the background
        long deadline = System.currentTimeMillis() + 20_000;
        // Polls every 20 ms for up to 20 seconds, idling the main looper each time so the
        // background result can reach the activity; the assertion after the loop fails if the
        // deadline passed first.
        while (!scanner.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(scanner.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aVoucherQrCodeIsCheckedByTheVoucherBackendWhichFindsItNotValid() throws Exception {
        // The stub serves only this test and is stopped in finally, so it is shut down even when
        // the assertion fails.
        BackendServer backend = TestSupport.startServer(BackendServer::start);
        try {
            // The QR text carries a vid parameter, so the scanner accepts its format and the
            // verdict comes from the backend.
            assertEquals(home.getString(R.string.voucher_not_valid),
                    scan("https://example.com/redeem?vid=SPRING-2024", BarcodeFormat.QR_CODE));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aQrCodeWithoutVoucherIdIsTheWrongFormat() throws Exception {
        // The same kind of URL with code instead of vid is refused as the wrong format, and no
        // backend is started for it.
        assertEquals(home.getString(R.string.wrong_qr_code_format),
                scan("https://example.com/redeem?code=SPRING-2024", BarcodeFormat.QR_CODE));
    }

    @Test
    public void aPlainBarcodeIsTheWrongFormatEvenWithAVoucherId() throws Exception {
        // The text has a vid, but encoded as CODE_128 it is still refused, so the kind of barcode
        // is checked as well as its content.
        assertEquals(home.getString(R.string.wrong_qr_code_format),
                scan("https://x.io/?vid=SPRING", BarcodeFormat.CODE_128));
    }
}
