/*
 * Text view drawn over a filled circle with a colored ring. Colors and ring width come from XML
 * attributes through applyAttributes, or from the public setters. draw paints the ring, then the
 * inner disc, then the text. A view created with only a Context reads no attributes, so both
 * colors stay 0, which is fully transparent, until they are set.
 */
package com.bralavo.alamjadschoolibb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bralavo.alamjadschoolibb.R;

public class PmCircularTextView  extends AppCompatTextView {
    private float strokeWidth;
    int solidColor;
    int strokeColor;
    public PmCircularTextView(Context context) {
        super(context);
    }

    public PmCircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public PmCircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }


    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Both color attributes must be set, because Color.parseColor rejects null and
            // malformed strings.
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PmCircularTextView);
            setSolidColor(a.getString(R.styleable.PmCircularTextView_circleSolidColor));
            setStrokeColor(a.getString(R.styleable.PmCircularTextView_circleStrokeColor));
            setStrokeWidth(a.getInteger(R.styleable.PmCircularTextView_circleStrokeWidth, 0));
            a.recycle();
        }
    }


    @Override
    public void draw(Canvas canvas) {
        Paint circlePaint = new Paint();
        circlePaint.setColor(solidColor);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        int h = this.getHeight();
        int w = this.getWidth();
        // The larger side becomes the diameter. For example, a 40 by 60 px view gets diameter 60,
        // radius 30 and centre (30, 30). Integer division rounds a 61 px side down to radius 30.
        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;

        // These calls ask TextView for a square size, which requests a new layout. The circles in
        // this frame are still drawn from the diameter just computed.
        this.setHeight(diameter);
        this.setWidth(diameter);
        // The full circle is painted in strokeColor, and the solid disc is painted over it, shrunk
        // by strokeWidth, so only a band strokeWidth wide shows the stroke color. super.draw runs
        // last, which keeps the text on top.
        canvas.drawCircle(diameter / 2, diameter / 2, radius, strokePaint);
        canvas.drawCircle(diameter / 2, diameter / 2, radius - strokeWidth, circlePaint);

        super.draw(canvas);
    }

    /**
     * Accepts whatever Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB", and throws for
     * anything else. It does not invalidate the view, so the color shows on the next redraw.
     */
    public void setSolidColor(String color) {
        solidColor=Color.parseColor(color);
    }


    public void setStrokeColor(String color) {
        strokeColor=Color.parseColor(color);
    }

    public void setStrokeWidth(int dpWidth) {
        float d = getContext().getResources().getDisplayMetrics().density;
        // One dp is converted to pixels through the display density, so a density of 3.0 gives a 3
        // px ring.
        strokeWidth = 1 * d; //margin in pixels
    }
}
