/*
 * Button that applies a bundled font from the assets root whichever constructor creates it. All
 * four constructors funnel into init, and onDraw simply delegates to Button.
 */
package com.bralavo.alamjadschoolibb.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class PmButton extends Button{
    public PmButton(Context context) {
        super(context);
        init(context);
    }

    public PmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument superclass constructor exists only from Lollipop, so this overload can be
     * used only on those releases.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PmButton(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The font is read from the assets root, not from the fonts folder that CustomTabLayout uses.
     * Each call decodes the file again.
     */
    void init(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "HacenTunisiaBold.ttf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
