/*
 * Checks that VolleyManager drops a second request under a tag while the first request with that
 * tag is pending, and accepts a new one once the first has finished. Replies and errors both add
 * to replies, so its size counts finished requests.
 */
package com.bralavo.alamjadschoolibb;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bralavo.alamjadschoolibb.helper.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VolleyManagerTest extends AppTest {

    private final List<String> replies = new ArrayList<>();

    private StringRequest schoolRequest() {
        return new StringRequest(Request.Method.POST, Config.schoolUrl, replies::add, error -> replies.add("error"));
    }

    @Test
    public void aTagSendsOneRequestUntilItFinishes() throws Exception {
        startServer(SCHOOL_DATA);
        VolleyManager manager = VolleyManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addToRequestQueue(schoolRequest(), "school");
        manager.addToRequestQueue(schoolRequest(), "school");
        waitUntil(() -> replies.size() == 1);
        // The pause and idle leave time for a second reply to show up; the size must still be 1
        // after them.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());

        manager.addToRequestQueue(schoolRequest(), "school");
        waitUntil(() -> replies.size() == 2);
    }
}
