package com.bralavo.alamjadschoolibb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bralavo.alamjadschoolibb.helper.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host side shared by the tests: media the player can open, a fresh request queue per test, and
 * the school server started in-process on the port the SCHOOL_SERVER_URL setting names.
 */
@RunWith(SchoolTestRunner.class)
public abstract class AppTest {

    protected SchoolServer server;

    @Before
    public void setUpHost() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Field instance = VolleyManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Starts the server on the data given as the text of its data file. */
    protected SchoolServer startServer(String data) throws Exception {
        Path file = Files.createTempFile("school-data", ".tsv");
        Files.write(file, data.getBytes("UTF-8"));
        server = SchoolServer.start(URI.create(Config.schoolUrl).getPort(), file);
        return server;
    }

    /** Runs the main looper until the condition holds, as replies arrive from the network. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Checks that the activity started the given activity, and returns that intent. */
    protected static Intent assertStarted(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
