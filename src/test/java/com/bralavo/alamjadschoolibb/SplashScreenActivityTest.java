/*
 * Checks the splash screen's timing. The logo shows at once, nothing starts within 2000 ms of
 * looper time, and by 3100 ms WelcomeActivity has started and the splash screen is finishing.
 */
package com.bralavo.alamjadschoolibb;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenActivityTest extends AppTest {

    @Test
    public void showsTheLogoThenOpensWelcomeAfterThreeSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.bralavoLogo).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 2000 plus 1100 gives 3100 ms in all, so the launch delay must lie past 2000 ms and at
        // most 3100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertStarted(splash, WelcomeActivity.class);
        assertTrue(splash.isFinishing());
    }
}
