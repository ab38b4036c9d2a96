/*
 * Seeds follow messages for student 7 and opens the follow screen for that student. The seed holds
 * four absence messages with ab_state 1, 2, 3 and -1 and two private ones, one of which has a
 * photo. Student 7 also has an absence message saved dated 2024-01-06; the other seeded message
 * belongs to student 8. The test checks that opening the screen marks only student 7's messages
 * read and clears the notifications. It also checks that the three tabs list all, absence and
 * private messages newest first with their state labels, and that only the photo message opens the
 * image viewer. The follow field is shared with the tab and assertStates helpers, so it must be
 * set before they are called.
 */
package com.bralavo.alamjadschoolibb;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.FollowMessage;
import com.bralavo.alamjadschoolibb.model.School;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainFollowActivityTest extends AppTest {

    private MainFollowActivity follow;

    @Test
    public void tabsListTheStudentsMessagesMarkThemReadAndPhotosOpenTheViewer() {
        Context app = RuntimeEnvironment.getApplication();
        SchoolDbHelper db = new SchoolDbHelper(app);
        db.saveSchool(new School());
        db.saveFollowMessage(message("11", "7", "2024-01-04", "1", "2", "Absent", null), "1");
        db.saveFollowMessage(message("12", "7", "2024-01-03", "2", "2", "Present", null), "1");
        db.saveFollowMessage(message("13", "7", "2024-01-02", "3", "2", "Permission", null), "1");
        // ab_state -1 is an absence-type message with no state; its state label must be hidden.
        db.saveFollowMessage(message("14", "7", "2024-01-01", "-1", "2", "Notice", null), "1");
        db.saveFollowMessage(message("21", "7", "2024-01-06", "-1", "1", "Trip photo", "trip.jpg"), "2");
        db.saveFollowMessage(message("22", "7", "2024-01-05", "-1", "2", "Note", null), "2");
        // Student 8's unread message must still be unread after the screen opens for student 7.
        db.saveFollowMessage(message("31", "8", "2024-01-06", "1", "2", "Other", null), "1");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted first, so the check that notifications are cleared can fail if
        // nothing is cancelled.
        notifications.notify(1, new Notification());

        // st_id is passed as an int extra, while the database calls take the id as a string.
        Intent open = new Intent(app, MainFollowActivity.class).putExtra("st_id", 7).putExtra("st_name", "Sara");
        follow = Robolectric.buildActivity(MainFollowActivity.class, open).setup().get();
        // Building the activity marks messages read: student 7 drops to 0 unread and student 8
        // keeps its 1.
        assertEquals(0, db.countUnreadByStudent("7"));
        assertEquals(1, db.countUnreadByStudent("8"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        RecyclerView all = tab(0), absence = tab(1), privates = tab(2);
        // The all tab holds student 7's six messages newest first. Trip photo (2024-01-06) and
        // Note (2024-01-05) come first, so the absence rows start at index 2.
        assertEquals(6, all.getAdapter().getItemCount());
        assertEquals("Trip photo", text(row(all, 0), R.id.private_title));
        assertStates(all, 2);
        // The absence tab holds only the four absence messages, starting with Absent, dated
        // 2024-01-04.
        assertEquals(4, absence.getAdapter().getItemCount());
        assertEquals("Absent", text(row(absence, 0), R.id.absence_text));
        assertStates(absence, 0);
        assertEquals(2, privates.getAdapter().getItemCount());

        // Row 1 of the private tab is Note, which has no photo and opens nothing; row 0 is Trip
        // photo, which opens the viewer.
        row(privates, 1).performClick();
        assertNull(shadowOf(follow).getNextStartedActivity());
        row(privates, 0).performClick();
        Intent viewer = assertStarted(follow, ShowImageActivity.class);
        // The viewer's URL is Config.privateMessageImageUrl followed by the stored photo path
        // "trip.jpg".
        assertEquals(Config.privateMessageImageUrl + "trip.jpg", viewer.getStringExtra("photo_url"));
        assertEquals("Trip photo", viewer.getStringExtra("text"));
        row(all, 0).performClick();
        assertEquals("Trip photo", assertStarted(follow, ShowImageActivity.class).getStringExtra("text"));
    }

    /** Rows first..first+3 hold the absence messages with ab_state 1, 2, 3 and -1. */
    private void assertStates(RecyclerView list, int first) {
        // Label order matches ab_state 1, 2 and 3 in rows first to first+2.
        int[] labels = {R.string.label_state_absence, R.string.label_state_present, R.string.label_state_permission};
        for (int i = 0; i < 3; i++) {
            assertEquals(follow.getString(labels[i]), text(row(list, first + i), R.id.absence_state));
            assertEquals(View.VISIBLE, row(list, first + i).findViewById(R.id.absence_state).getVisibility());
        }
        assertEquals(View.GONE, row(list, first + 3).findViewById(R.id.absence_state).getVisibility());
    }

    private RecyclerView tab(int position) {
        ViewPager pager = (ViewPager) follow.findViewById(R.id.followViewpager);
        // The page is selected without animation before its fragment's view is read.
        pager.setCurrentItem(position, false);
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }


    private static FollowMessage message(String id, String studentId, String date, String abState, String type,
                                         String title, String photo) {
        FollowMessage m = new FollowMessage();
        m.setMsgId(id);
        m.setMsgStudentId(studentId);
        m.setMsgSendDate(date);
        m.setMsgAbsenceState(abState);
        m.setMsgType(type);
        m.setMsgText(title);
        // Text and title get the same value, so a row that shows either field compares with the
        // same string.
        m.setMsgTitle(title);
        m.setMsgPhotoPath(photo);
        // Every seeded message starts unread, so only the screen opening can change the unread
        // counts.
        m.setMsgReadState("1");
        return m;
    }
}
