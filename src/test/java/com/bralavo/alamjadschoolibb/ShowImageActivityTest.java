package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShowImageActivityTest extends AppTest {

    @Test
    public void showsTheTitleAndAZoomablePhotoView() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putExtra("photo_url", "http://127.0.0.1:1/trip.jpg").putExtra("text", "Trip photo");
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, open).setup().get();
        assertEquals("Trip photo", ((TextView) viewer.findViewById(R.id.photoTitle)).getText().toString());
        assertTrue(((PhotoView) viewer.findViewById(R.id.iv_photo)).canZoom());
    }
}
