/*
 * Fills the contents of Google Maps marker info windows with the school logo, the marker's title
 * and its snippet. The layout is inflated once in the constructor, and that single view is
 * refilled and returned for whichever marker is asked about; the logo name is fixed per adapter.
 */
package com.bralavo.alamjadschoolibb.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.views.PmTextView;

public class MapInfoWindowAdapter  implements GoogleMap.InfoWindowAdapter {

    private final View view;
    private String logoUrl;
    Context context;
    private final RequestOptions options;
    public MapInfoWindowAdapter(FragmentActivity activity,String logo) {
        // Inflated with no parent, since the map, not a view group, hosts the returned view.
        view = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
        this.context =activity;
        logoUrl = logo;
        options= new RequestOptions();
        // Shows the round launcher icon while the logo loads; the decoded logo is kept in Glide's
        // disk cache.
        options.placeholder(R.mipmap.ic_launcher_round);
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame, and the map then asks
        // getInfoContents for the inner content.
        return null;
    }

    /**
     * Fills the custom window with the school logo, the marker title and its snippet
     * @param marker
     * @return the filled view
     */
    @Override
    public View getInfoContents(Marker marker) {
        final TextView textInfoWindow= (PmTextView)view.findViewById(R.id.infoWindowTitle);
        final ImageView imageView=(ImageView) view.findViewById(R.id.infoLogo);
        // The address is Config.schoolLogoUrl followed by the logo name given to the constructor,
        // so every marker shows the same logo.
        Glide.with(context).load(Config.schoolLogoUrl+ logoUrl).apply(options).into(imageView);
        textInfoWindow.setText(marker.getTitle());

        final TextView textInfo= (PmTextView)view.findViewById(R.id.infoWindowSnippet);
        textInfo.setText(marker.getSnippet());


        return view;
    }
}
