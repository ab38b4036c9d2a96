/*
 * Keeps an Android Context given at construction, plus a tag taken from the class's simple name.
 */
package com.bralavo.alamjadschoolibb.helper;

import android.content.Context;

public class ContextHelper {
    private static String tag = ContextHelper.class.getSimpleName();
    private Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }


}
