/*
 * Checks the about screen against a school stored in the database: its texts, the dial intent of
 * the phone field and the intent each social link opens. The helper text() reads a view's text;
 * assertOpens() clicks a view and checks the next started intent.
 */
package com.bralavo.alamjadschoolibb;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.School;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutSchoolActivityTest extends AppTest {

    @Test
    public void showsTheStoredSchoolDialsItsPhoneAndOpensItsLinks() {
        School school = new School();
        school.schoolAbout = "مدرسة المثال";
        school.schoolPhone = "0112345678";
        school.schoolEmail = "info@school.test";
        school.schoolFacebook = "facebook.com/school";
        school.schoolTwitter = "https://twitter.com/school";
        school.schoolGoogle = "http://plus.google.com/school";
        school.schoolYoutube = "youtube.com/school";
        // Stored before the activity is built, as the screen reads the school when it is created.
        new SchoolDbHelper(RuntimeEnvironment.getApplication()).saveSchool(school);

        AboutSchoolActivity about = Robolectric.buildActivity(AboutSchoolActivity.class).setup().get();
        assertEquals("مدرسة المثال", text(about, R.id.schoolAboutTextView));
        assertEquals("0112345678", text(about, R.id.aboutPhoneText));
        assertEquals("info@school.test", text(about, R.id.aboutEmailText));

        about.findViewById(R.id.aboutPhoneText).performClick();
        // getNextStartedActivity takes intents in order and removes each one it returns, so each
        // click is checked against its own intent.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0112345678", dial.getDataString());

        assertOpens(about, R.id.aboutFacebookText, "http://facebook.com/school");
        assertOpens(about, R.id.aboutTwitterText, "https://twitter.com/school");
        assertOpens(about, R.id.aboutGoogleText, "http://plus.google.com/school");
        assertOpens(about, R.id.aboutYoutubeText, "http://youtube.com/school");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and expects an ACTION_VIEW intent whose data is exactly the given URL.
     */
    private static void assertOpens(Activity activity, int id, String url) {
        activity.findViewById(id).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
