/*
 * Covers the welcome slides: four dots for four pages, and Next moving one page per click until
 * the last page, where it reads Start and Skip is gone. A final Start or a Skip opens MainActivity
 * and finishes the screen. Skipping also clears SchoolPreferences' first-launch flag, after which
 * a new WelcomeActivity goes straight to home. assertHomeOpened passes over started intents that
 * have no component and checks the first one that has a component.
 */
package com.bralavo.alamjadschoolibb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void firstLaunchShowsFourSlidesAndNextEndsWithStart() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_pager);
        TextView next = (TextView) welcome.findViewById(R.id.btn_next);
        View skip = welcome.findViewById(R.id.btn_skip);
        assertEquals(4, ((ViewGroup) welcome.findViewById(R.id.layoutDots)).getChildCount());

        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        next.performClick();
        // Two more clicks reach index 3, the last of the four slides, where Next becomes Start.
        next.performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(welcome.getString(R.string.start), next.getText().toString());
        assertEquals(View.GONE, skip.getVisibility());

        next.performClick();
        assertHomeOpened(welcome);
    }

    @Test
    public void skipOpensHomeAndLaterLaunchesGoStraightThere() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_skip).performClick();
        assertHomeOpened(welcome);
        assertFalse(new SchoolPreferences(welcome).isFirstTimeLaunch());

        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertHomeOpened(later);
    }

    /** The home screen was started and the welcome screen finished; Permiso's request has no component. */
    private static void assertHomeOpened(Activity welcome) {
        Intent next;
        // Fails if the queue of started intents runs out before one with a component appears.
        do {
            next = shadowOf(welcome).getNextStartedActivity();
            assertNotNull("no activity started", next);
        } while (next.getComponent() == null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
