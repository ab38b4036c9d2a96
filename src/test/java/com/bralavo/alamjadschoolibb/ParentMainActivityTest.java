/*
 * Checks the login gate of ParentMainActivity. Without the logged-in flag in SchoolPreferences it
 * starts LoginActivity and finishes. With the flag it shows a students tab and a public messages
 * tab, and pressing back starts MainActivity and finishes.
 */
package com.bralavo.alamjadschoolibb;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ParentMainActivityTest extends AppTest {

    @Test
    public void notLoggedInGoesToLoginAndFinishes() {
        ParentMainActivity parent = Robolectric.buildActivity(ParentMainActivity.class).setup().get();
        assertStarted(parent, LoginActivity.class);
        assertTrue(parent.isFinishing());
    }

    @Test
    public void loggedInShowsStudentsAndPublicMessagesTabsAndBackGoesHome() {
        // Only the preferences flag is set; no parent row is stored, so the tabs must build
        // without one.
        new SchoolPreferences(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        ParentMainActivity parent = Robolectric.buildActivity(ParentMainActivity.class).setup().get();

        TabLayout tabs = (TabLayout) parent.findViewById(R.id.parentTabstrip);
        assertEquals(2, tabs.getTabCount());
        assertEquals(parent.getString(R.string.tab_item_text_students), tabs.getTabAt(0).getText().toString());
        assertEquals(parent.getString(R.string.tab_item_text_public_messages), tabs.getTabAt(1).getText().toString());

        // Back must start the home screen explicitly as well as finishing this one.
        parent.onBackPressed();
        assertStarted(parent, MainActivity.class);
        assertTrue(parent.isFinishing());
    }
}
