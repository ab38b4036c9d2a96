package com.bralavo.alamjadschoolibb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.bralavo.alamjadschoolibb.camera.GraphicOverlay;

/**
 * Graphic instance for rendering barcode position in the overlay
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    /**
     * Stored by setBarcodeId but never read by draw, so it has no effect on what is rendered.
     */
    private int barcodeId;

    private static final int[] colors = {
            Color.BLUE,
            Color.CYAN,
            Color.GREEN
    };
    /**
     * Shared by every instance, so each new graphic takes the next color in turn; it is not
     * guarded, so graphics built on several threads at once may get the same color.
     */
    private static int colorIndex = 0;
    private Paint boxPaint;
    private Paint textPaint;
    private volatile Barcode barcode;

    BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);

        // 0, 1, 2, 0, 1, 2 ...
        colorIndex = (colorIndex + 1) % colors.length;
        // pick the next color

        final int color = colors[colorIndex];

        boxPaint = new Paint();
        boxPaint.setColor(color);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4.0f);

        textPaint = new Paint();
        textPaint.setColor(color);
        textPaint.setTextSize(36.0f);
    }

    public Barcode getBarcode() {
        return barcode;
    }

    public void setBarcodeId(int id) {
        this.barcodeId = id;

    }

    @Override
    public void draw(Canvas canvas) {
        // Read the volatile field once so a setBarcode on the detector thread cannot swap the
        // barcode between the null check and its use below.
        final Barcode barcode = this.barcode;// local copy of the volatile field
        if (barcode == null) {
            // do nothing
            return;
        }

        // The box comes in image coordinates and is copied, so translating it does not change the
        // barcode's own rectangle.
        RectF rect = new RectF(barcode.getBoundingBox());

        // map the box to overlay coordinates

        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);

        // draw a colored border
        canvas.drawRect(rect, boxPaint);

        // draw the text : Barcode Value
        canvas.drawText(barcode.displayValue, rect.left, rect.bottom, textPaint);
    }

    /**
     * Called from the detector thread, which is why postInvalidate is used instead of invalidate.
     */
    void setBarcode(Barcode barcode) {
        this.barcode = barcode;
        // we want to re draw
        postInvalidate();
    }

}
