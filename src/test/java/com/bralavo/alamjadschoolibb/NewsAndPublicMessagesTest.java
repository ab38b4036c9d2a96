/*
 * Seeds news and public messages through SchoolDbHelper and checks their list screens. Rows are
 * listed newest first by date. A row that carries a photo opens the image viewer with its photo
 * URL and title, while a type "2" row opens nothing. The news list also reloads when the NEWS
 * broadcast arrives.
 */
package com.bralavo.alamjadschoolibb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.News;
import com.bralavo.alamjadschoolibb.model.PublicMessage;
import com.bralavo.alamjadschoolibb.model.School;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NewsAndPublicMessagesTest extends AppTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own helper.
     */
    private final SchoolDbHelper db = new SchoolDbHelper(RuntimeEnvironment.getApplication());

    @Test
    public void newsListShowsStoredNewsOpensPhotosAndReloadsOnTheNewsBroadcast() {
        // Sports day is dated later than Holiday, so it takes row 0.
        db.saveNews(news(1, "1", "Sports day", "2024-01-02"));
        db.saveNews(news(2, "2", "Holiday", "2024-01-01"));
        ShowAllNewsActivity list = Robolectric.buildActivity(ShowAllNewsActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.news_recycler);

        assertEquals("Sports day", text(row(recycler, 0), R.id.news_titel));
        assertEquals("Holiday", text(row(recycler, 1), R.id.news_titel));
        // The expected URL equals the one news() stores for id 1: Config.newsImageUrl + "1.jpg".
        assertOpensPhotoOnlyForPhotoRow(list, recycler, Config.newsImageUrl + "1.jpg", "Sports day");

        db.saveNews(news(3, "2", "Exams", "2024-01-03"));
        // A null permission lets any receiver get the broadcast; idling the looper delivers it to
        // the open list before the count is read.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("com.bralavo.alamjadschoolibb.NEWS"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, recycler.getAdapter().getItemCount());
        // Exams, dated 2024-01-03, is now the newest, so it moves to the top.
        assertEquals("Exams", text(row(recycler, 0), R.id.news_titel));
    }

    @Test
    public void publicMessagesListShowsStoredMessagesAndOpensPhotos() {
        School school = new School();
        school.setSchoolLogo("");
        db.saveSchool(school);
        // Trip photos has type "3" and the later date, so it is row 0 and the photo row.
        db.savePublicMessage(publicMessage(1, "3", "Trip photos", "2024-02-02"));
        db.savePublicMessage(publicMessage(2, "2", "Meeting", "2024-02-01"));
        ShowAllPublicMessageActivity list = Robolectric.buildActivity(ShowAllPublicMessageActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.cmrssage_recycler);

        assertEquals("Trip photos", text(row(recycler, 0), R.id.cmessage_titel));
        assertEquals("Meeting", text(row(recycler, 1), R.id.cmessage_titel));
        assertOpensPhotoOnlyForPhotoRow(list, recycler, Config.publicImageUrl + "1.jpg", "Trip photos");
    }

    /** Row 1 (type 2) does nothing; row 0 (with a photo) opens the viewer with its photo and title. */
    private static void assertOpensPhotoOnlyForPhotoRow(Activity list, RecyclerView recycler, String photo, String title) {
        row(recycler, 1).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        row(recycler, 0).performClick();
        Intent viewer = assertStarted(list, ShowImageActivity.class);
        assertEquals(photo, viewer.getStringExtra("photo_url"));
        assertEquals(title, viewer.getStringExtra("text"));
    }


    private static News news(int id, String type, String title, String date) {
        News n = new News();
        n.setNewsId(id);
        n.setNewsType(type);
        n.setNewsTitle(title);
        // The stored photo is already a full URL, built from Config.newsImageUrl and the id.
        n.setNewsPhoto(Config.newsImageUrl + id + ".jpg");
        n.setNewsAddDate(date);
        n.setNewsUpdateDate(date);
        return n;
    }

    private static PublicMessage publicMessage(int id, String type, String title, String date) {
        PublicMessage m = new PublicMessage();
        m.setMcId(id);
        m.setMcType(type);
        m.setMcTitle(title);
        // As in news(), the photo is stored as a full URL: Config.publicImageUrl followed by the
        // id and ".jpg".
        m.setMcPhoto(Config.publicImageUrl + id + ".jpg");
        m.setMcAddDate(date);
        m.setMcUpdateDate(date);
        return m;
    }
}
