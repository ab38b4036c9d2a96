/*
 * TextView whose typeface is loaded from a font file in the app's assets. The file is named either
 * by the fontName XML attribute during inflation or by setFontName at runtime.
 */
package com.bralavo.alamjadschoolibb.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralavo.alamjadschoolibb.R;

/**
 * This class provides functionality for a custom font to be used in a TextView.
 */
public class MyTextView extends TextView {

    /**
     * Empty for views created in code. It becomes null when an inflated view lacks the attribute,
     * because TypedArray.getString returns null for undefined attributes.
     */
    protected String fontName = "";

    public MyTextView(Context context) {

        super(context);
        applyAttributes(null);
    }

    public MyTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        applyAttributes(attrs);
    }

    public MyTextView(Context context, AttributeSet atrs, int defStyle) {

        super(context, atrs, defStyle);
        applyAttributes(atrs);
    }

    private void applyAttributes(AttributeSet attrs) {

        if (attrs != null) {
            // The fontName attribute is read as an asset path relative to the assets root.
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            fontName = a.getString(R.styleable.MyTextView_fontName);
            // Without the attribute, the view keeps the typeface it received from the TextView
            // constructor.
            if (fontName != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
                setTypeface(myTypeface);
            }
            // recycle hands the TypedArray back to the framework, so it must come after the last
            // read from a.
            a.recycle();
        }
    }

    public String getFontName() {

        return fontName;
    }

    /**
     * Loads and applies the font but does not store the name, so getFontName still returns the
     * value read during inflation.
     */
    public void setFontName(String fontName) {

        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
        setTypeface(myTypeface);
    }
}
