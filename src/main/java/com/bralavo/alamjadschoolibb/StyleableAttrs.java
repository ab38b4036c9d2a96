package com.bralavo.alamjadschoolibb;

/**
 * The attribute sets of the custom views, as declared in res/values/attrs.xml.
 */
public final class StyleableAttrs {

    public static final class Styleable {
        // Index 0 is the font asset path.
        public static final int[] MyTextView = R.styleable.MyTextView;
        // Indices 0 to 2 are solid colour, stroke colour and stroke width.
        public static final int[] PmCircularTextView = R.styleable.PmCircularTextView;
    }
}
