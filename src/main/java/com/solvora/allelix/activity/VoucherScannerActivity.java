/*
 * Handles a scanned QR code that holds a voucher link: the vid query parameter is taken as the
 * voucher id and sent in a redeem request on a background task. Any other code, a missing id, a
 * failed or non-OK request, or an invalid voucher ends in a toast and finish. A valid voucher
 * leads to no further action in this class.
 */
package com.solvora.allelix.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.stream.JsonReader;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solvora.allelix.R;
import com.solvora.allelix.backend.ParseUtils;
import com.solvora.allelix.backend.model.VoucherDTO;
import com.solvora.allelix.backend.network.HttpsRequest;
import com.solvora.allelix.backend.network.request.RedeemVoucherRequestParameter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import scanner.ScanCaptureActivity;

public class VoucherScannerActivity extends ScanCaptureActivity {

	private String extractVoucherId(String qrCodeContent) {
		// Uri.getQueryParameter returns null when vid is absent; for example, a link ending in
		// ?vid=AB12 gives AB12, and one without vid gives null.
		return Uri.parse(qrCodeContent).getQueryParameter("vid");
	}

	private boolean hasVoucherId(String qrCodeContent) {
		return extractVoucherId(qrCodeContent) != null;
	}

	private void fetchVoucher(String voucherId) {
		URI uri = null;
		try {
			uri = new URI(getString(R.string.voucher_base_url));
		} catch (URISyntaxException e) {
			return;
		}
		RedeemVoucherRequestParameter request = new RedeemVoucherRequestParameter(uri, voucherId);
		new AsyncTask<RedeemVoucherRequestParameter, Void, VoucherDTO>() {

			@Override
			protected VoucherDTO doInBackground(RedeemVoucherRequestParameter... parameters) {
				RedeemVoucherRequestParameter request = parameters[0];
				HttpsRequest client = new HttpsRequest(request);
				InputStream in = null;
				VoucherDTO voucherDto = null;
				try {
					client.connect();
					// Only an HTTP 200 response is read; any other code leaves the result null.
					if (client.getResponseCode() == HttpURLConnection.HTTP_OK) {
						in = client.execute();
						JsonReader reader = new JsonReader(new InputStreamReader(in));
						// Gson maps the JSON body onto VoucherDTO; any exception from connecting
						// or parsing is caught below and also leaves the result null.
						voucherDto = (VoucherDTO) ParseUtils.getGson().fromJson(reader, VoucherDTO.class);
					}
				} catch (Exception e) {
					// voucher stays null and is reported as not fetched
				} finally {
					// in is set only after a 200 response, so a stream is closed only when one was
					// opened.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							// nothing more to release
						}
					}
				}
				return voucherDto;
			}

			@Override
			protected void onPostExecute(VoucherDTO voucherDto) {
				// onPostExecute runs on the UI thread, which lets it show toasts and finish the
				// activity.
				if (voucherDto == null) {
					Toast.makeText(VoucherScannerActivity.this, R.string.voucher_fetch_error, Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				if (!voucherDto.isValid()) {
					Toast.makeText(VoucherScannerActivity.this, R.string.voucher_not_valid, Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}.execute(request);
	}

	@Override
	public void onScanResult(Result result, Bitmap originalBitmap) {
		// Both the barcode format and the presence of vid are checked; the id is then extracted a
		// second time for fetchVoucher.
		if (result.getBarcodeFormat().equals(BarcodeFormat.QR_CODE) && hasVoucherId(result.getText())) {
			String voucherId = extractVoucherId(result.getText());
			fetchVoucher(voucherId);
		} else {
			Toast.makeText(this, R.string.wrong_qr_code_format, Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
