/*
 * Tab strip that forces a bundled font onto every tab title. The font is loaded from assets when
 * the view is constructed. Each layout pass walks the tab views and applies the font to any
 * AppCompatTextView it finds. A typeface passed to setmTypeface therefore reaches the tabs on the
 * next layout pass.
 */
package com.bralavo.alamjadschoolibb.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomTabLayout extends TabLayout {

    private Typeface fontTypeface;
    public CustomTabLayout(Context context) {
        super(context);
        initTypeface();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        fontTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/HacenTunisiaBold.ttf");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // This assumes the first child holds one ViewGroup per tab, as TabLayout builds it. If
        // that structure differs, the casts throw ClassCastException.
        ViewGroup vg = (ViewGroup) getChildAt(0);

        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();

            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof AppCompatTextView) {
                    // Reloads the asset font when setmTypeface was given null, so a tab never
                    // receives a null typeface here.
                    if (fontTypeface == null) {
                        fontTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/HacenTunisiaBold.ttf");
                    }
                    ((TextView) tabViewChild).setTypeface(fontTypeface, Typeface.NORMAL);
                }
            }
        }
    }


    /**
     * This triggers no relayout, so the tabs change only when onLayout runs again.
     */
    public void setmTypeface(Typeface typeface) {
        fontTypeface=typeface;
    }


}
