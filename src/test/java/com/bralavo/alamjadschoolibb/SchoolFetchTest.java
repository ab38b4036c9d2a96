/*
 * Checks that WelcomeActivity, AboutSchoolActivity and LocationMapsActivity each fetch the school
 * record from the test server started in setUp and store it through SchoolDbHelper. It also checks
 * that the about and map screens show that record. waitForSchool waits until the database holds a
 * school and then checks its name, so view checks run only after the record is stored. One test
 * destroys the about screen before the reply is handled and expects nothing to be stored.
 */
package com.bralavo.alamjadschoolibb;

import android.os.Looper;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The three screens that fetch the school record from the server when none is stored. */
public class SchoolFetchTest extends AppTest {

    private SchoolDbHelper db;

    @Before
    public void setUp() throws Exception {
        startServer(SCHOOL_DATA);
        db = new SchoolDbHelper(RuntimeEnvironment.getApplication());
    }

    private void waitForSchool() throws InterruptedException {
        // The reply is not handled at once, so the stored row is waited for through waitUntil
        // instead of being read once.
        waitUntil(() -> db.getSchool() != null);
        assertEquals("مدرسة الاختبار", db.getSchool().getSchoolName());
    }

    @Test
    public void welcomeFirstLaunchStoresTheSchool() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitForSchool();
    }

    @Test
    public void aboutSchoolFetchesStoresAndShowsTheSchool() throws Exception {
        AboutSchoolActivity about = Robolectric.buildActivity(AboutSchoolActivity.class).setup().get();
        waitForSchool();
        assertEquals("04400001", ((TextView) about.findViewById(R.id.aboutPhoneText)).getText().toString());
        assertEquals("نبذة عن مدرسة الاختبار",
                ((TextView) about.findViewById(R.id.schoolAboutTextView)).getText().toString());
        assertEquals("twitter.com/t", ((TextView) about.findViewById(R.id.aboutTwitterText)).getText().toString());
    }

    @Test
    public void aboutSchoolClosedBeforeTheReplyDropsIt() throws Exception {
        // created and destroyed without running the main looper, so the reply waiting there comes after
        AboutSchoolActivity about = Robolectric.buildActivity(AboutSchoolActivity.class).create().get();
        // The pause gives the server's reply time to arrive and be queued on the main looper while
        // the activity still exists.
        Thread.sleep(1000);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(about);
        // Only now does the queued reply run; because the activity is already destroyed, the
        // database must stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.getSchool());
    }

    @Test
    public void locationMapFetchesStoresAndMarksTheSchool() throws Exception {
        LocationMapsActivity maps = Robolectric.buildActivity(LocationMapsActivity.class).setup().get();
        waitForSchool();
        // A one-element array lets the callback lambda hand the map back to the test.
        GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map -> ready[0] = map);
        // Idling runs any posted work, including a deferred map callback, before ready[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ready[0].getMarkers().size());
        assertEquals("مدرسة الاختبار", ready[0].getMarkers().get(0).getTitle());
    }
}
