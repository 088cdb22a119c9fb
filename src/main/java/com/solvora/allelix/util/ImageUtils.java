package com.solvora.allelix.util;

import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class ImageUtils {

  /**
   * Load and display an image from a local file path
   */
  public static void loadImage(String imagePath, ImageView view) {
    ImageLoader.getInstance().displayImage("file://" + imagePath, view);
  }

  /**
   * Returns the largest power of two that keeps both decoded sides at or above the request. For
   * 4000x3000 with 500x500: halves are 2000x1500, the loop stops at 4, giving 1000x750.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
      int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {

      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      while ((halfHeight / inSampleSize) > reqHeight
          && (halfWidth / inSampleSize) > reqWidth) {
        inSampleSize *= 2;
      }
    }

    return inSampleSize;
  }

  /**
   * 0.05 keeps a trace of colour rather than full grey.
   */
  public static void desaturate(ImageView imgView) {
    // constructor of matrix
    ColorMatrix matrix = new ColorMatrix();
    // set saturation
    matrix.setSaturation(0.05f);
    // constructor of Color Filter
    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
    // apply matrix on image view
    imgView.setColorFilter(filter);
  }
}
