/*
 * Shows one image in a zoomable PhotoView with a caption. The URL comes from the "photo_url" extra
 * and the caption from "text". Glide loads the image, shows a placeholder drawable until it
 * arrives, and caches the decoded resource on disk.
 */
package com.bralavo.alamjadschoolibb;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.greysonparrelli.permiso.PermisoActivity;
import com.bralavo.alamjadschoolibb.views.PmTextView;

public class ShowImageActivity extends PermisoActivity {

    String imageUrl;
    PmTextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getStringExtra returns null for an extra that was not put into the intent.
        imageUrl = getIntent().getStringExtra("photo_url");
        String title = getIntent().getStringExtra("text");

        titleView = (PmTextView) findViewById(R.id.photoTitle);
        titleView.setText(title);

        PhotoView photoView = (PhotoView) findViewById(R.id.iv_photo);
        Glide.with(this).load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.img_load)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(photoView);
    }
}
