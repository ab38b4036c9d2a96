package com.bralavo.alamjadschoolibb;

import android.widget.TextView;

import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The three screens that fetch the school record from the server when none is stored. */
public class SchoolFetchTest extends AppTest {

    private SchoolDbHelper db;

    @Before
    public void setUp() throws Exception {
        startServer(SCHOOL_DATA);
        db = new SchoolDbHelper(RuntimeEnvironment.getApplication());
    }

    private void waitForSchool() throws InterruptedException {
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
    public void locationMapFetchesAndStoresTheSchool() throws Exception {
        Robolectric.buildActivity(LocationMapsActivity.class).setup();
        waitForSchool();
    }
}
