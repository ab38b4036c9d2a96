/*
 * Sends broadcasts to the app through Robolectric and checks what the receivers leave behind.
 * After a package-replaced broadcast, the framework JobScheduler must hold pending jobs for
 * exactly the four sync services. Boot and the four app-defined event actions must each leave a
 * known log line. send delivers a broadcast and drains the main looper, and logged looks for an
 * exact message under one log tag.
 */
package com.bralavo.alamjadschoolibb;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bralavo.alamjadschoolibb.jobs.MessagesConfermJobService;
import com.bralavo.alamjadschoolibb.jobs.MessagesReceiverJobService;
import com.bralavo.alamjadschoolibb.jobs.NewsReceiverJobService;
import com.bralavo.alamjadschoolibb.jobs.PublicMessageReceiverJobService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's receivers, reached by the broadcasts Android sends them. */
public class ReceiversTest extends AppTest {

    private static void send(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so without idling the assertions would see the state
        // from before onReceive ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }

    @Test
    public void reinstallReschedulesTheFourJobs() {
        send(Intent.ACTION_MY_PACKAGE_REPLACED);

        Application app = RuntimeEnvironment.getApplication();
        Set<String> services = new HashSet<>();
        // Only the service class names are kept, so the set compares which services are pending,
        // not job ids or timing; a service scheduled twice counts once.
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            services.add(job.getService().getClassName());
        }
        assertEquals(Set.of(MessagesReceiverJobService.class.getName(), MessagesConfermJobService.class.getName(),
                NewsReceiverJobService.class.getName(), PublicMessageReceiverJobService.class.getName()), services);
    }

    @Test
    public void bootAndEventBroadcastsAreLogged() {
        send(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(logged("Reboot completed", "Restarting service"));

        String[][] events = {{"PRIVATE_MESSAGE", "MESSAGE"}, {"PUBLIC_MESSAGE", "PUBLIC"},
                {"NEWS", "NEWS"}, {"ABSENCE_MESSAGE", "ABSENCE"}};
        for (String[] event : events) {
            // The action is the package name plus event[0], and event[1] is the exact message
            // EventReceiver must log, so ABSENCE_MESSAGE must log ABSENCE.
            send("com.bralavo.alamjadschoolibb." + event[0]);
            assertTrue(event[0], logged("EventReceiver", event[1]));
        }
    }
}
