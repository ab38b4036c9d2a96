/*
 * Stand-in for EasyFlipView, written for this project: holds two children (back, then front)
 * and flipTheView() flips to the other one with a short rotation.
 */
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {
    private static final long FLIP_DURATION_MS = 400;
    private boolean frontSide = true;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    /** Flips to the other side. */
    public void flipTheView() {
        frontSide = !frontSide;
        View shown = showSide();
        if (shown != null) {
            shown.setRotationY(-90f);
            shown.animate().rotationY(0f).setDuration(FLIP_DURATION_MS);
        }
    }

    public boolean isFrontSide() {
        return frontSide;
    }

    private View showSide() {
        if (getChildCount() < 2) {
            return null;
        }
        View back = getChildAt(0);
        View front = getChildAt(1);
        back.setVisibility(frontSide ? GONE : VISIBLE);
        front.setVisibility(frontSide ? VISIBLE : GONE);
        return frontSide ? front : back;
    }
}
