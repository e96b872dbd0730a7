package com.seldera.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * Renders a QR matrix in one of two styles: 0 is black modules on white, 1 is white modules on
 * black. The bitmap has the matrix's size.
 */
public class CWS_BarcodeEncoder extends BarcodeEncoder {

    public Bitmap createBitmap(BitMatrix matrix, byte imageType) {
        if (imageType != 1) {
            return createBitmap(matrix);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.WHITE : Color.BLACK;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
