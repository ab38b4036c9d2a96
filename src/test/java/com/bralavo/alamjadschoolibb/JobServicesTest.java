/*
 * Runs each background sync job through the framework's JobService entry point, against a local
 * server that holds the school data plus absence, private, news and public sections. Each test
 * reads the results from SchoolDbHelper, from the notifications posted under fixed ids, from the
 * NEWS broadcasts the application has sent, and from the confirmations the server records. Every
 * test except the news one logs the parent in first, through the real login screen. The confirm
 * test needs a set order: the receiver job must store the messages with sync state 1 before the
 * confirm job runs and moves them to 2.
 */
package com.bralavo.alamjadschoolibb;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.jobs.MessagesConfermJobService;
import com.bralavo.alamjadschoolibb.jobs.MessagesReceiverJobService;
import com.bralavo.alamjadschoolibb.jobs.NewsReceiverJobService;
import com.bralavo.alamjadschoolibb.jobs.PublicMessageReceiverJobService;
import com.bralavo.alamjadschoolibb.jobs.UnReadMessageJobService;
import com.firebase.jobdispatcher.JobService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each background job run through its JobService as the scheduler runs it. */
public class JobServicesTest extends AppTest {

    /**
     * Tab-separated header shared by the absence and private sections; the data rows below give
     * their columns in this order.
     */
    private static final String MESSAGE_FIELDS = "ms_id\tpr_id\tst_id\tms_send_date\tms_receive_state\tms_receive_date"
            + "\tms_text\tyear_id\tsch_id\tab_state\tab_id\tmsg_title\tmsg_photo_path\tmsg_type\n";
    /**
     * Adds one absence message (ms_id 5, ab_state 1) and one private message (ms_id 9, ab_state
     * -1), both for student 71. It also adds two news items dated on 1 and 2 November and one
     * public message.
     */
    private static final String DATA = SCHOOL_DATA
            + "[absence]\n" + MESSAGE_FIELDS
            + "5\t7\t71\t2026-11-01 08:00:00\t1\t2026-11-01 08:05:00\tتغيب اليوم\t2026\t1\t1\t31\tغياب\t\t2\n"
            + "[private]\n" + MESSAGE_FIELDS
            + "9\t7\t71\t2026-11-02 12:00:00\t1\t2026-11-02 12:03:00\tاجتماع الخميس\t2026\t1\t-1\t0\tاجتماع\t\t2\n"
            + "[news]\nnews_id\tnews_title\tnews_text\tnews_short_text\tnews_photo\tnews_type\tnews_pined\tnews_date\tnews_update_date\n"
            + "1\tخبر أول\tنص أول\tموجز أول\t\t2\t0\t2026-11-01 09:00:00\t2026-11-01 09:00:00\n"
            + "2\tخبر ثان\tنص ثان\tموجز ثان\t\t2\t0\t2026-11-02 09:00:00\t2026-11-02 09:00:00\n"
            + "[public]\nmc_id\tmc_title\tmc_text\tmc_photo_path\tmc_type\tmc_date\tmc_update_date\n"
            + "4\tإجازة\tغداً إجازة رسمية\t\t2\t2026-11-03 14:00:00\t2026-11-03 14:00:00\n";

    private Application app;
    private SchoolDbHelper db;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        startServer(DATA);
        app = RuntimeEnvironment.getApplication();
        db = new SchoolDbHelper(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        giveDeviceId();
    }

    /** Logs the parent in through the login screen, so the server has issued the stored token. */
    private void logIn() throws InterruptedException {
        // Calls the inherited logIn with the fixed parent details; this overload adds only the
        // wait for the login screen to finish.
        LoginActivity login = logIn(PARENT_NAME, PARENT_PHONE, PARENT_CODE);
        waitUntil(login::isFinishing);
    }

    /**
     * Creates the service and starts it with the framework's call, as JobScheduler does; the job
     * must say that its work goes on until it reports itself finished.
     */
    private static JobService runJob(Class<? extends JobService> service) {
        // create() runs the service's onCreate before the job is started.
        JobService job = Robolectric.buildService(service).create().get();
        // Casting null picks the android.app.job onStartJob overload, the one the framework calls.
        // A true result means the work goes on after the call returns.
        assertTrue(job.onStartJob((android.app.job.JobParameters) null));
        // Checked at once, so a job that finishes inside onStartJob fails here.
        assertFalse(shadowOf(job).getIsJobFinished());
        return job;
    }

    private static void waitUntilFinished(JobService job) throws InterruptedException {
        // The job works off the test thread, so the test polls the finished flag that the shadow
        // records when the job reports itself done.
        waitUntil(() -> shadowOf(job).getIsJobFinished());
    }

    private boolean newsBroadcastSent() {
        // The shadow keeps every broadcast the application has sent, so this finds the NEWS intent
        // even after it has been delivered.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.bralavo.alamjadschoolibb.NEWS".equals(sent.getAction())) return true;
        }
        return false;
    }

    private void assertMessagesStored() {
        // Messages are read by student 71 and by type: "1" returns the absence message and "2" the
        // private one.
        assertEquals("تغيب اليوم", db.getFollowMessages("71", "1").get(0).getMsgText());
        assertEquals("اجتماع الخميس", db.getFollowMessages("71", "2").get(0).getMsgText());
    }

    @Test
    public void messagesReceiverStoresNotifiesAndBroadcastsNews() throws Exception {
        logIn();
        waitUntilFinished(runJob(MessagesReceiverJobService.class));
        assertTrue(newsBroadcastSent());

        assertMessagesStored();
        // One notification is expected under id 1 and one under id 2, one for each stored message.
        assertNotNull(shadowOf(notifications).getNotification(1));
        assertNotNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void unReadMessageJobStoresAndNotifies() throws Exception {
        logIn();
        waitUntilFinished(runJob(UnReadMessageJobService.class));

        assertMessagesStored();
        assertNotNull(shadowOf(notifications).getNotification(1));
        assertNotNull(shadowOf(notifications).getNotification(2));
    }

    @Test
    public void messagesConfirmSendsTheIdsAndMarksThemSynced() throws Exception {
        logIn();
        // The receiver job's finish is not awaited here; seeing its NEWS broadcast is enough,
        // because by then the absence message is stored with sync state 1.
        runJob(MessagesReceiverJobService.class);
        waitUntil(this::newsBroadcastSent);
        assertEquals("1", db.getFollowMessages("71", "1").get(0).getMsgSyncState());

        // The confirm job posts each stored message's id to the server, then marks both messages
        // with sync state 2.
        waitUntilFinished(runJob(MessagesConfermJobService.class));

        assertEquals("2", db.getFollowMessages("71", "1").get(0).getMsgSyncState());
        assertEquals("2", db.getFollowMessages("71", "2").get(0).getMsgSyncState());
        List<Map<String, String>> confirmed = server.getConfirmedIds();
        assertEquals(2, confirmed.size());
        // The absence message is confirmed by field abms_id with type 1 and the private one by
        // ms_id with type 2, in that order.
        assertEquals(Map.of("field", "abms_id", "id", "5", "type", "1"), confirmed.get(0));
        assertEquals(Map.of("field", "ms_id", "id", "9", "type", "2"), confirmed.get(1));
    }

    @Test
    public void newsReceiverStoresTheNewsAndNotifiesOnlyOfNewOnes() throws Exception {
        // No login here: the news job runs before any parent token is stored.
        waitUntilFinished(runJob(NewsReceiverJobService.class));
        assertNotNull(shadowOf(notifications).getNotification(0));

        assertEquals(2, db.getAllNews().size());
        // Newest first: news 2, dated 2026-11-02, comes before news 1.
        assertEquals("خبر ثان", db.getAllNews().get(0).getNewsTitle());

        // Clearing every notification first means that any notification 0 seen after the second
        // run came from that run. None should appear, because both news items are already stored.
        notifications.cancelAll();
        waitUntilFinished(runJob(NewsReceiverJobService.class));
        assertNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void publicMessageReceiverStoresAndNotifies() throws Exception {
        logIn();
        waitUntilFinished(runJob(PublicMessageReceiverJobService.class));
        // The public message is announced under notification id 3.
        assertNotNull(shadowOf(notifications).getNotification(3));

        assertEquals(1, db.getAllPublicMessages().size());
        assertEquals("غداً إجازة رسمية", db.getAllPublicMessages().get(0).getMcText());
    }
}
