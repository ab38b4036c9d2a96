/*
 * Checks SchoolDbHelper's storage rules against the application database. Follow messages are kept
 * per id and local type: a resend replaces the stored message, while the same id under another
 * type is stored separately. Unread counts, read marking, sync flags and the fallback for a
 * student with no messages are checked. News is kept once per id, and the last update date is the
 * newest stored one, or "0" when no news is stored. message and news build the models through
 * fillFromJson with fixed fields.
 */
package com.bralavo.alamjadschoolibb.helper;

import com.bralavo.alamjadschoolibb.AppTest;
import com.bralavo.alamjadschoolibb.model.FollowMessage;
import com.bralavo.alamjadschoolibb.model.News;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The storage rules the sync jobs and lists rest on. */
public class SchoolDbHelperTest extends AppTest {

    private final SchoolDbHelper db = new SchoolDbHelper(RuntimeEnvironment.getApplication());

    private static FollowMessage message(String id, String studentId, String type) throws Exception {
        return new FollowMessage().fillFromJson(new JSONObject()
                .put("ms_id", id).put("pr_id", "7").put("st_id", studentId).put("ms_send_date", "2026-11-0" + id)
                .put("ms_receive_state", "1").put("ms_text", "m" + id).put("year_id", "2026").put("sch_id", "1")
                .put("ab_state", "1").put("ab_id", "0").put("msg_title", "t").put("msg_photo_path", "")
                .put("msg_type", "2"), type);
    }

    @Test
    public void followMessagesAreKeptPerTypeCountedAndMarkedReadAndSynced() throws Exception {
        assertEquals(0, db.getMaxFollowMessageId("1"));
        db.saveFollowMessage(message("3", "71", "1"), "1");
        db.saveFollowMessage(message("3", "71", "2"), "2");
        db.saveFollowMessage(message("5", "72", "1"), "1");
        db.saveFollowMessage(message("3", "71", "1"), "1");
        FollowMessage resent = message("3", "71", "1");
        resent.setMsgLocalType(null);
        resent.setMsgText("m3 again");
        // The resend has a null local type and new text, yet saved under type "1" it still
        // replaces message 3 of that type: the count below stays 1 and the text becomes "m3
        // again".
        db.saveFollowMessage(resent, "1");

        assertEquals(1, db.getFollowMessages("71", "1").size());
        assertEquals("m3 again", db.getFollowMessages("71", "1").get(0).getMsgText());
        assertEquals("m3", db.getFollowMessages("71", "2").get(0).getMsgText());
        assertEquals(2, db.getFollowMessagesByStudent("71").size());
        assertEquals(5, db.getMaxFollowMessageId("1"));
        // Three messages are unread: message 3 under types 1 and 2, and message 5, all with
        // receive state 1.
        assertEquals(3, db.countAllUnread());
        // The expected receive date differs from the send date given in the JSON.
        assertEquals("11-22-33", db.getFollowMessages("71", "1").get(0).getMsgReceiveDate());

        db.markFollowMessagesRead("1", "71");
        // After student 71's type-1 messages are marked read, that student keeps only the type-2
        // copy unread, and type 1 keeps only message 5 of student 72.
        assertEquals(1, db.countUnreadByStudent("71"));
        assertEquals(1, db.countUnreadByType("1"));

        db.markAllFollowMessagesSynced();
        assertEquals(0, db.getUnsyncedFollowMessages("1").size());
        assertEquals("m5", db.getLastFollowMessage("72").getMsgText());
        // A student with no messages gets a placeholder message whose text is the
        // label_empty_last_message string.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.bralavo.alamjadschoolibb.R.string.label_empty_last_message),
                db.getLastFollowMessage("99").getMsgText());
    }

    @Test
    public void newsIsUpdatedNotDuplicatedAndTheLastUpdateDateIsTheNewest() throws Exception {
        assertEquals("0", db.getLastNewsUpdateDate());
        db.saveNews(news("1", "old", "2026-11-01"));
        db.saveNews(news("2", "other", "2026-11-02"));
        db.saveNews(news("1", "new", "2026-11-03"));

        // News 1, saved twice, is one row and comes first in the list, and its later update date
        // becomes the last update date.
        assertEquals(2, db.getAllNews().size());
        assertEquals("new", db.getAllNews().get(0).getNewsTitle());
        assertEquals("2026-11-03", db.getLastNewsUpdateDate());
    }

    private static News news(String id, String title, String updated) throws Exception {
        return new News().fillFromJson(new JSONObject().put("news_id", id).put("news_title", title)
                .put("news_text", "x").put("news_short_text", "x").put("news_photo", "").put("news_type", "2")
                .put("news_pined", "0").put("news_date", updated).put("news_update_date", updated), "");
    }
}
