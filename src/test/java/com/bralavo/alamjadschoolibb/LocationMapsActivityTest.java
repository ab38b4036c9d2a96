/*
 * Stores one school with coordinates, opens the map screen and drives the map as a user would. The
 * test checks the school marker, then the circle drawn at a tap, then the camera move and custom
 * info window after a marker click, and last the dial intent from an info window click. It gets
 * the map by registering a second getMapAsync callback after the activity's setup, and idles the
 * main looper so that the queued callbacks and the camera animation run.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.School;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LocationMapsActivityTest extends AppTest {

    @Test
    public void marksTheStoredSchoolAndAnswersTaps() {
        School school = new School();
        school.schoolName = "مدرسة المثال";
        school.schoolAddress = "الرياض";
        school.schoolPhone = "0112345678";
        school.schoolLogo = "logo.png";
        // schoolX holds the latitude and schoolY the longitude, both as strings, as the expected
        // marker position (24.7136, 46.6753) shows.
        school.schoolX = "24.7136";
        school.schoolY = "46.6753";
        new SchoolDbHelper(RuntimeEnvironment.getApplication()).saveSchool(school);

        LocationMapsActivity maps = Robolectric.buildActivity(LocationMapsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array, because the lambda can only write into an effectively final holder.
        GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map -> ready[0] = map);
        // getMapAsync delivers its callback on the main looper; idling runs it, so ready[0] is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ready[0];

        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        LatLng schoolPlace = new LatLng(24.7136, 46.6753);
        assertEquals(schoolPlace, marker.getPosition());
        assertEquals("مدرسة المثال", marker.getTitle());
        assertEquals("الرياض", marker.getSnippet());

        LatLng tapped = new LatLng(24.5, 46.5);
        // A tap on open map adds one circle of radius 1000 centred on the tapped point.
        map.click(tapped);
        assertEquals(1, map.getCircles().size());
        Circle circle = map.getCircles().get(0);
        assertEquals(tapped, circle.getCenter());
        assertEquals(1000.0, circle.getRadius(), 0);

        // The camera is first moved away to the tap at zoom 10, so the checks below prove that the
        // marker click brought it back to the school at zoom 17.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(tapped, 10f));
        map.clickMarker(marker);
        // Idling 3000 ms lets the animated camera move finish before its target and zoom are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(schoolPlace, map.getCameraTarget());
        assertEquals(17f, map.getCameraZoom(), 0);
        TextView title = map.getInfoWindow().findViewById(R.id.infoWindowTitle);
        TextView snippet = map.getInfoWindow().findViewById(R.id.infoWindowSnippet);
        assertEquals("مدرسة المثال", title.getText().toString());
        assertEquals("الرياض", snippet.getText().toString());

        // An info window click must start a dial intent whose data is "tel:" followed by the
        // stored schoolPhone.
        map.clickInfoWindow(marker);
        Intent dial = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0112345678", dial.getDataString());
    }
}
