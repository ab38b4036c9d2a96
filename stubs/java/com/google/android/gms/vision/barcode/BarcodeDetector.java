/*
 * Replacement for Google Vision's BarcodeDetector, written for this project: decodes each
 * frame with ZXing and reports at most one barcode, keyed by its value's hash.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class BarcodeDetector extends Detector<Barcode> {
    private final MultiFormatReader reader = new MultiFormatReader();

    public BarcodeDetector(Context context) {
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    }

    @Override
    public SparseArray<Barcode> detect(Bitmap frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = reader.decodeWithState(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            String value = result.getText();
            found.put(value.hashCode(), new Barcode(value, value, box(result.getResultPoints())));
        } catch (NotFoundException e) {
            // no barcode in this frame
        } finally {
            reader.reset();
        }
        return found;
    }

    private static Rect box(ResultPoint[] points) {
        Rect box = null;
        for (ResultPoint point : points == null ? new ResultPoint[0] : points) {
            int x = (int) point.getX();
            int y = (int) point.getY();
            if (box == null) {
                box = new Rect(x, y, x, y);
            } else {
                box.union(x, y);
            }
        }
        return box == null ? new Rect() : box;
    }
}
