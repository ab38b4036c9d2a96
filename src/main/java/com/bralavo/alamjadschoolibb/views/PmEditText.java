/*
 * EditText variant that applies the bundled font from the assets root in each of its three
 * constructors. Every instance, whether inflated or built in code, therefore starts with that
 * typeface instead of the theme's.
 */
package com.bralavo.alamjadschoolibb.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PmEditText extends AppCompatEditText{
    public PmEditText(Context context) {
        super(context);
        // Each constructor loads the asset again, giving every instance its own Typeface object.
        // If the file is missing, createFromAsset throws.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "HacenTunisiaBold.ttf");
        setTypeface(custom_font);
    }

    public PmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "HacenTunisiaBold.ttf");
        setTypeface(custom_font);
    }

    public PmEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "HacenTunisiaBold.ttf");
        setTypeface(custom_font);
    }
}
