package com.bralavo.alamjadschoolibb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavo.alamjadschoolibb.helper.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /** A school, parent 7 (PARENT_NAME, PARENT_PHONE, PARENT_CODE) and his students 71 and 72. */
    protected static final String PARENT_NAME = "ولي الاختبار", PARENT_PHONE = "770000001", PARENT_CODE = "111222";
    /**
     * Format: a "[section]" line, a header row, then tab-separated rows. The school row uses
     * Config.schoolId, and students 71 and 72 end with pr_id 7, which links them to parent 7.
     */
    protected static final String SCHOOL_DATA = "[school]\n"
            + "sch_id\tsch_name\tsch_about\tsch_email\tsch_address\tsch_background_path\tsch_logo_path"
            + "\tsch_facebook\tsch_googlepluse\tsch_twitter\tsch_youtube\tsch_phone_number\tsch_x\tsch_y\n"
            + Config.schoolId + "\tمدرسة الاختبار\tنبذة عن مدرسة الاختبار\tmail@school.test\tإب\tbg.png\tlogo.png"
            + "\tfacebook.com/t\tplus.google.com/t\ttwitter.com/t\tyoutube.com/t\t04400001\t13.9\t44.1\n"
            + "[parents]\npr_id\tpr_name\tpr_phone_number\tst_activenumber\txyzmatherfathernames\tlast_show\n"
            + "7\t" + PARENT_NAME + "\t" + PARENT_PHONE + "\t" + PARENT_CODE + "\tأب / أم\t2026-01-01 10:00:00\n"
            + "[students]\nst_id\tst_id_bysch\tst_name\tst_pathphoto\tbranche_name\tbranche_id\tcls_name\tcls_id\tst_sex\tpr_id\n"
            + "71\t1\tطالب أول\tboy.png\tالفرع\t1\tالصف الأول\t1\t1\t7\n"
            + "72\t2\tطالبة ثانية\tgirl.png\tالفرع\t1\tالصف الثاني\t2\t2\t7\n";

    /**
     * Set by startServer and stopped after each test.
     */
    protected SchoolServer server;

    @Before
    public void setUpHost() throws Exception {
        // Every data source reports a 500 ms length and no preparation delay, so the player can
        // open any path.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Clears VolleyManager's "instance" field through reflection, so each test builds a fresh
        // request queue. Renaming the field breaks this.
        Field instance = VolleyManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        // Null when the test started no server.
        if (server != null) server.stop();
    }

    /** Starts the server on the data given as the text of its data file. */
    protected SchoolServer startServer(String data) throws Exception {
        // The data is written as UTF-8 so the Arabic text reaches the server intact.
        Path file = Files.createTempFile("school-data", ".tsv");
        Files.write(file, data.getBytes("UTF-8"));
        // Uses the same port as Config.schoolUrl, the address the app calls.
        server = SchoolServer.start(URI.create(Config.schoolUrl).getPort(), file);
        return server;
    }

    /** The device's ids: the screens that send the device details need one that isn't "0". */
    protected static void giveDeviceId() {
        // Any id other than "0" satisfies those screens.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("356938035643809");
    }

    /** Opens the login screen, types the details and taps the login button. */
    protected static LoginActivity logIn(String name, String phone, String code) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_name)).setText(name);
        ((EditText) login.findViewById(R.id.input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.input_pass)).setText(code);
        // Clicked only after all three fields hold their text.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Runs the main looper until the condition holds, as replies arrive from the network. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s of real time; past it the test fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs only the main-looper tasks already due; the sleep gives network threads
            // time to deliver replies.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lays the list out at a fixed size and returns the row at the position. */
    protected static View row(RecyclerView list, int position) {
        // A fixed 1080 x 6000 size makes the list lay out its rows. A position whose row is not
        // laid out gives no holder, and the call fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Checks that the activity started the given activity, and returns that intent. */
    protected static Intent assertStarted(Activity from, Class<?> expected) {
        // Consumes the started intent, so a second call sees the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        // Compares class names, since the intent holds only the component name.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
