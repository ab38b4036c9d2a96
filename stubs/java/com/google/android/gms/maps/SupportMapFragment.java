// Stand-in written for this project: the map fragment. Its view is a plain coloured area; it
// makes one GoogleMap and hands it over on the main looper.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFAAD3A0);
        return view;
    }

    /** Delivers this fragment's map to the callback. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // There is no main-thread check here; the library throws when called off the main thread.
        if (map == null) {
            map = new GoogleMap(this);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
