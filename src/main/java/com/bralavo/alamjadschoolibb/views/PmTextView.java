/*
 * Text view that sets the bundled font from the assets root in every constructor. Inflated and
 * code-built instances alike render with it, and neither style attributes nor XML can choose
 * another.
 */
package com.bralavo.alamjadschoolibb.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PmTextView extends AppCompatTextView{
    public PmTextView(Context context) {
        super(context);
        // The font is decoded once per instance. If the file is missing from assets,
        // createFromAsset throws at construction time.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "HacenTunisiaBold.ttf");
        setTypeface(custom_font);
    }

    public PmTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "HacenTunisiaBold.ttf");
        setTypeface(custom_font);
    }

    public PmTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "HacenTunisiaBold.ttf");
        setTypeface(custom_font);
    }
}
