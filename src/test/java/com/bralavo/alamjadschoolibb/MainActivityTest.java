/*
 * Checks three things on the home screen. Each card opens its screen. The badge shows the number
 * of unread follow messages and is hidden at zero. The three sync jobs are scheduled once each
 * even when the activity is created twice. Messages are seeded straight through SchoolDbHelper,
 * and a new activity is built each time the badge is read.
 */
package com.bralavo.alamjadschoolibb;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.jobs.MessagesConfermJobService;
import com.bralavo.alamjadschoolibb.jobs.MessagesReceiverJobService;
import com.bralavo.alamjadschoolibb.jobs.NewsReceiverJobService;
import com.bralavo.alamjadschoolibb.model.FollowMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void eachCardOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // cards and screens are parallel arrays: the card at index i must open the screen at index
        // i.
        int[] cards = {R.id.cardViewFollow, R.id.cardViewAboutSchool, R.id.cardViewLocationMap,
                R.id.cardViewNews, R.id.contactUsCardView, R.id.cardViewSocial};
        Class<?>[] screens = {ParentMainActivity.class, AboutSchoolActivity.class, LocationMapsActivity.class,
                ShowAllNewsActivity.class, ShowAllContactUsActivity.class, SocialMediaActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            // Each click is checked before the next one, so a card that opens the wrong screen
            // fails at its own index.
            assertStarted(home, screens[i]);
        }
    }

    @Test
    public void badgeShowsUnreadCountAndHidesAtZero() {
        SchoolDbHelper db = new SchoolDbHelper(RuntimeEnvironment.getApplication());
        // Read state "1" marks a message unread and "2" read, so messages 1 and 2 count and the
        // badge reads 2. The second argument sorts messages into type "1" or "2".
        db.saveFollowMessage(message("1", "1"), "1");
        db.saveFollowMessage(message("2", "1"), "2");
        db.saveFollowMessage(message("3", "2"), "2");

        TextView badge = (TextView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mainStudentsCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // Marks student 7's messages of both types read; with nothing unread, the badge must be
        // hidden rather than show 0.
        db.markFollowMessagesRead("1", "7");
        db.markFollowMessagesRead("2", "7");
        // A new activity is built to read the badge again after the change.
        badge = (TextView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mainStudentsCount);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void schedulesTheThreeSyncJobsOnceEach() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Built twice, so that scheduling again must not add duplicate jobs.
        Robolectric.buildActivity(MainActivity.class).setup();

        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        Set<String> services = new HashSet<>();
        // The count catches duplicates and the set of class names checks which services were
        // scheduled.
        for (JobInfo job : jobs) services.add(job.getService().getClassName());
        assertEquals(3, jobs.size());
        assertEquals(new HashSet<>(Arrays.asList(MessagesReceiverJobService.class.getName(),
                MessagesConfermJobService.class.getName(), NewsReceiverJobService.class.getName())), services);
    }

    /**
     * Every seeded message belongs to student 7 and differs only in id and read state.
     */
    private static FollowMessage message(String id, String readState) {
        FollowMessage m = new FollowMessage();
        m.setMsgId(id);
        m.setMsgStudentId("7");
        m.setMsgReadState(readState);
        return m;
    }
}
