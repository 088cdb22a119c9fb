/*
 * Turns one camera snapshot into a decoded code for a subclass. onCreate requests the picture and
 * onActivityResult accepts only its own request code. decode converts the bitmap's ARGB pixels
 * into ZXing luminance input and reads it with the multi-format reader. The activity stays open
 * after onScanResult, so ending it is left to the subclass.
 */
package scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.solvora.allelix.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a barcode or QR code: the camera takes a picture (ACTION_IMAGE_CAPTURE), ZXing decodes it and
 * the subclass receives the result in onScanResult. Without a picture, or without a code in it, the
 * scan ends with RESULT_CANCELED.
 */
public abstract class ScanCaptureActivity extends Activity {

    /**
     * onActivityResult ignores results that carry any other request code.
     */
    private static final int REQUEST_PICTURE = 1;

    private TextView promptView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_capture);
        promptView = (TextView) findViewById(R.id.scan_prompt);
        // A recreated screen is still waiting for the picture asked for before.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
        }
    }

    /**
     * promptView is assigned in onCreate, so this may only be called after onCreate has run.
     */
    public void setPrompt(String prompt) {
        promptView.setText(prompt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        // The capture intent sets no output location, so the picture arrives as the bitmap in the
        // "data" extra. A cancel, a missing intent or a missing extra all yield null here.
        Bitmap picture = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Result result = decode(picture);
        if (result == null) {
            Toast.makeText(this, R.string.scan_no_code_found, Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        onScanResult(result, picture);
    }

    private static Result decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        // One int per pixel, so a 640 by 480 picture needs 307200 entries; a stride equal to the
        // width packs the rows without gaps.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more time searching the image for a code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(bitmap, hints);
        } catch (NotFoundException e) {
            // A picture without a readable code maps to null, which onActivityResult turns into a
            // toast and a canceled result.
            return null;
        }
    }

    /**
     * Called from onActivityResult with the decoded result and the captured bitmap, while this
     * activity is still open.
     */
    public abstract void onScanResult(Result result, Bitmap originalBitmap);
}
