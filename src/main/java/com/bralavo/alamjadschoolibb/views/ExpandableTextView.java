package com.bralavo.alamjadschoolibb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text view that shows the first lines of its text and expands to the whole text when tapped;
 * a second tap collapses it again.
 */
public class ExpandableTextView extends PmTextView implements View.OnClickListener {

    /**
     * Line limit while collapsed.
     */
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded = false;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor calls init, so views built from XML and from code both start collapsed
        // and clickable.
        setMaxLines(COLLAPSED_LINES);
        // A click listener set later replaces this one, and the toggle stops working.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        expanded = !expanded;
        // Integer.MAX_VALUE lifts the line limit.
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
