/*
 * Opens the image viewer with a photo URL under Config.newsImageUrl and a caption in the "text"
 * extra. It checks that the caption becomes the title and that the image view is a PhotoView with
 * zoom enabled.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.widget.TextView;

import com.bralavo.alamjadschoolibb.helper.Config;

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
                .putExtra("photo_url", Config.newsImageUrl + "trip.jpg").putExtra("text", "Trip photo");
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, open).setup().get();
        assertEquals("Trip photo", ((TextView) viewer.findViewById(R.id.photoTitle)).getText().toString());
        assertTrue(((PhotoView) viewer.findViewById(R.id.iv_photo)).canZoom());
    }
}
