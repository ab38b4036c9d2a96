/*
 * Drives the login screen against a local server holding SCHOOL_DATA and covers four cases: right
 * details, a wrong code, an unreachable server, and a server that lacks the school section. Each
 * test reads the outcome from SchoolDbHelper, SchoolPreferences, the latest dialog or toast, and
 * whether the activity is finishing. Because the request runs off the test thread, each test waits
 * until the progress dialog is replaced or closed.
 */
package com.bralavo.alamjadschoolibb;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;

import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private Application app;
    private SchoolDbHelper db;

    @Before
    public void setUp() throws Exception {
        // Every test starts with a running server; two of them stop it again before logging in.
        startServer(SCHOOL_DATA);
        app = RuntimeEnvironment.getApplication();
        db = new SchoolDbHelper(app);
        giveDeviceId();
    }

    @Test
    public void rightDetailsStoreParentStudentsAndSchoolThenOpenTheStudentList() throws Exception {
        LoginActivity login = logIn(PARENT_NAME, PARENT_PHONE, PARENT_CODE);
        waitUntil(login::isFinishing);

        assertEquals("7", db.getParent().getParentId());
        // The stored token comes from the server's reply, so it must not be empty.
        assertFalse(db.getParent().getParentToken().isEmpty());
        assertEquals(2, db.getAllStudents().size());
        assertEquals("مدرسة الاختبار", db.getSchool().getSchoolName());
        assertTrue(new SchoolPreferences(app).isLoggedIn());
        assertStarted(login, ShowAllStudentsActivity.class);
    }

    @Test
    public void wrongDetailsShowTheServerMessageAndStoreNothing() throws Exception {
        LoginActivity login = logIn(PARENT_NAME, PARENT_PHONE, "999999");
        // While the request runs, the progress dialog is the latest alert dialog; the wait ends
        // when another dialog, the error alert, takes its place.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("البيانات المدخلة غير صحيحة، تأكد من الاسم ورقم الهاتف ورمز التفعيل",
                shadowOf(dialog).getMessage().toString());
        assertNull(db.getParent());
        assertTrue(db.getAllStudents().isEmpty());
        assertFalse(new SchoolPreferences(app).isLoggedIn());
        assertFalse(login.isFinishing());
        // The progress must also be dismissed, not just covered by the alert.
        assertFalse(progress().isShowing());
    }

    @Test
    public void anUnreachableServerClosesTheProgressAndSaysSo() throws Exception {
        // Stopped before the login, so that the connection attempt fails.
        server.stop();
        LoginActivity login = logIn(PARENT_NAME, PARENT_PHONE, PARENT_CODE);
        waitUntil(() -> !progress().isShowing());

        assertEquals("تعذر الاتصال بالخادم، حاول مرة أخرى", ShadowToast.getTextOfLatestToast());
        assertNull(db.getParent());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aFailedSchoolFetchAfterLoginClosesTheProgress() throws Exception {
        server.stop();
        // Restarts with the data cut to begin at "[parents]", which drops every section before it.
        // The login still succeeds, but the school fetch that follows finds no school.
        startServer(SCHOOL_DATA.substring(SCHOOL_DATA.indexOf("[parents]")));
        LoginActivity login = logIn(PARENT_NAME, PARENT_PHONE, PARENT_CODE);
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        assertEquals("المدرسة غير موجودة", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(progress().isShowing());
        // The parent is already stored when the school fetch fails; only the screen stays open.
        assertEquals("7", db.getParent().getParentId());
        assertFalse(login.isFinishing());
    }

    /** The login's progress dialog, the first dialog the screen shows. */
    private static ProgressDialog progress() {
        // Index 0 relies on the progress dialog being the first dialog shown during the test.
        return (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
    }
}
