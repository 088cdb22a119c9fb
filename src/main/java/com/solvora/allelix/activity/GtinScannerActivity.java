/*
 * Hands the text of a decoded barcode back to the activity that started the scanner, as the extra
 * raw_scan_result with RESULT_OK, and shows a German-language prompt while scanning.
 */
package com.solvora.allelix.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.Result;

import scanner.ScanCaptureActivity;

public class GtinScannerActivity extends ScanCaptureActivity {

	@Override
	public void onScanResult(Result result, Bitmap originalBitmap) {
		// return barcode result to calling activity
		Intent scanData = new Intent();
		scanData.putExtra("raw_scan_result", result.getText());
		setResult(RESULT_OK, scanData);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// add a prompt
		this.setPrompt("Halten Sie den Barcode in das Scanfeld");
	}
}
