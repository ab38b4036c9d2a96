/*
 * Exercises the contact-us form under Robolectric, from the typed fields through the HTTP send to
 * the stored record and the list screen. The first test checks three things in turn: a click with
 * the message empty is refused before any request is made; a filled form is posted, saved through
 * SchoolDbHelper and shown in ShowAllContactUsActivity; and a later form hides the name and phone
 * fields. The second test binds its own server to the port of Config.contactUsUrl and answers
 * every request with an error body, so the form must stay open with nothing stored. Both tests
 * call giveDeviceId before any form is built.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.ContactUs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactUsActivityTest extends AppTest {

    /**
     * Sets the text of one field on the form; the id must name an EditText in the form's layout,
     * or the cast throws.
     */
    private static void type(ContactUsActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void emptyFieldIsRefusedThenTheFilledFormIsSentStoredAndListed() throws Exception {
        // An empty data string is enough here, because this test checks only the contact messages
        // the server receives.
        startServer("");
        Context app = RuntimeEnvironment.getApplication();
        giveDeviceId();

        ContactUsActivity form = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        type(form, R.id.input_contact_name, "ولي الاختبار");
        type(form, R.id.input_contact_phone, "770000001");
        type(form, R.id.input_title_message, "استفسار");
        // The message body is still empty here, so the click must be refused with the toast, and
        // no message may reach the server.
        form.findViewById(R.id.btn_send_conactUs).performClick();
        assertEquals("الرجاء ادخال الحقول الفارغة", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getContactMessages().isEmpty());

        type(form, R.id.input_message, "متى تبدأ الاختبارات؟");
        form.findViewById(R.id.btn_send_conactUs).performClick();
        // The send runs off the test thread, so the test waits for the form to finish, which marks
        // a successful reply.
        waitUntil(form::isFinishing);

        List<Map<String, String>> sent = server.getContactMessages();
        assertEquals(1, sent.size());
        assertEquals("متى تبدأ الاختبارات؟", sent.get(0).get("contact_msg_text"));
        List<ContactUs> stored = new SchoolDbHelper(app).getAllContacts();
        assertEquals(1, stored.size());
        // The stored send date must equal the one that was posted, so one date value serves both
        // the request and the local row.
        assertEquals(sent.get(0).get("sendDate"), stored.get(0).getContactMsgDateSend());

        Intent next = assertStarted(form, ShowAllContactUsActivity.class);
        ShowAllContactUsActivity list = Robolectric.buildActivity(ShowAllContactUsActivity.class, next).setup().get();
        // Idling the main looper lets the list load and lay out its rows before getChildAt(0) is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = (RecyclerView) list.findViewById(R.id.contact_us_recycler);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("استفسار", ((TextView) items.getChildAt(0).findViewById(R.id.contactUsTitle)).getText().toString());

        // A form opened after a successful send hides the name and phone inputs.
        ContactUsActivity again = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.input_contact_name).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.input_contact_phone).getVisibility());
    }

    @Test
    public void aMessageTheServerRefusesStaysOnTheFormUnstored() throws Exception {
        // The body reports error true while the HTTP status below is 200, so the form must read
        // the JSON to see the refusal.
        byte[] refusal = "{\"error\":true,\"op\":-1,\"error_msg\":\"x\"}".getBytes("UTF-8");
        // Listens on the loopback address at the port taken from Config.contactUsUrl, so the
        // activity's request reaches this handler; a backlog of 0 uses the system default.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Config.contactUsUrl).getPort()), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, refusal.length);
            exchange.getResponseBody().write(refusal);
            exchange.close();
        });
        refusing.start();
        try {
            giveDeviceId();
            ContactUsActivity form = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
            type(form, R.id.input_contact_name, "ولي الاختبار");
            type(form, R.id.input_contact_phone, "770000001");
            type(form, R.id.input_title_message, "استفسار");
            type(form, R.id.input_message, "متى تبدأ الاختبارات؟");
            form.findViewById(R.id.btn_send_conactUs).performClick();
            // Waits for either outcome, finishing or a toast, so that a wrong outcome fails the
            // assertions below instead of stalling the wait.
            waitUntil(() -> form.isFinishing() || ShadowToast.getTextOfLatestToast() != null);

            assertEquals("لم يتم ارسال رسالتك، حاول مرة أخرى", ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
            assertTrue(new SchoolDbHelper(RuntimeEnvironment.getApplication()).getAllContacts().isEmpty());
        } finally {
            // Stopping with no delay frees the port even when an assertion has failed.
            refusing.stop(0);
        }
    }
}
