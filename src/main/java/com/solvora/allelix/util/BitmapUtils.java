/*
 * Image helpers for views: loading a local file through the shared image loader, tinting a view
 * nearly gray, and picking a power-of-two decode sample size.
 */
package com.solvora.allelix.util;

import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

	public static void loadBitmap(String path, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + path, imageView);
	}

	public static void setGrayScale(ImageView view) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.05f);
        view.setColorFilter(new ColorMatrixColorFilter(cm));
    }

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Doubles the factor while both halved sides stay larger than the request; for
			// 4000x3000 into 500x500 it goes 1, 2, 4 and stops because 1500/4 = 375 is not above
			// 500.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
}
