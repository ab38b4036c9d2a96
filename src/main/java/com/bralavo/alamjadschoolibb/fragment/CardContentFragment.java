/*
 * Shows one fixed screen: the fragment inflates the under_create_fragment layout and returns it
 * without attaching it to the container, which the third argument false ensures.
 */
package com.bralavo.alamjadschoolibb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralavo.alamjadschoolibb.R;

public class CardContentFragment extends Fragment {
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate (R.layout.under_create_fragment, container, false);
    }
}
