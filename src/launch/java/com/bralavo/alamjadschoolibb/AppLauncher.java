/*
 * Runs the whole app against a local school server and reports what happens. launch() starts the
 * server and the splash screen, lets time pass, replays the steps, then renders the screen. The
 * controller field is the activity on screen: run() swaps it whenever the app starts another
 * activity, and perform() and the final screenshot act on whichever activity it holds then. Each
 * tick of run() also grants any requested permissions and prints notifications not yet printed, so
 * output follows the order in which things happened.
 */
package com.bralavo.alamjadschoolibb;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavo.alamjadschoolibb.helper.Config;
import com.firebase.jobdispatcher.JobService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the school server stand-in first, then SplashScreenActivity; runs
 * the main looper as time passes, starts each activity the app starts, prints which activity shows
 * and its visible text, and saves a PNG of the screen showing at the end (launch.png). What a person
 * would do can be given as launch.steps, e.g. "click:btn_skip;type:input_name=...;job:news-receiver-job;wait:2";
 * a job step runs the scheduled job with that tag as the scheduler would.
 */
public class AppLauncher extends AppTest {

    /**
     * The current activity; every activity the app starts replaces it, and only the replaced one
     * is torn down, and only if it was finishing.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * How many notifications are already printed; showNotifications() starts after this index, so
     * each one is printed once over the whole run.
     */
    private int notificationsShown = 0;

    @Test
    public void launch() throws Exception {
        // The server starts before any activity, on the port of Config.schoolUrl, so the splash
        // screen's first requests reach it.
        SchoolServer server = SchoolServer.start(URI.create(Config.schoolUrl).getPort(),
                Paths.get("stubs/server/schoolserver/school-data.tsv"));
        try {
            controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
            show(controller.get());
            run(Long.getLong("launch.seconds", 5));
            // An empty property, or a trailing ';', gives empty pieces, which are skipped.
            for (String step : System.getProperty("launch.steps", "").split(";")) {
                if (!step.isEmpty()) perform(step.trim());
            }
            View screen = controller.get().getWindow().getDecorView();
            // Sized to the decor view as laid out, then drawn into it through a Canvas.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            String png = System.getProperty("launch.png", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png);
        } finally {
            // In finally, so a failing step still frees the port.
            server.stop();
        }
    }

    private void perform(String step) throws Exception {
        System.out.println("> " + step);
        // Splits at the first ':' only, so "type:a=b:c" gives kind "type" and argument "a=b:c"; a
        // step with no ':' throws here.
        String kind = step.substring(0, step.indexOf(':'));
        String arg = step.substring(step.indexOf(':') + 1);
        Activity activity = controller.get();
        if (kind.equals("click")) {
            view(activity, arg).performClick();
        } else if (kind.equals("type")) {
            ((TextView) view(activity, arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (kind.equals("job")) {
            JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Jobs are looked up by id, taken as the tag's hashCode, so only a job scheduled under
            // that id is found.
            JobInfo job = scheduler.getPendingJob(arg.hashCode());
            Class<? extends JobService> service = Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
            // Builds and creates the job's service and calls onStartJob directly, without waiting
            // for the scheduler's conditions.
            Robolectric.buildService(service).create().get().onStartJob((android.app.job.JobParameters) null);
        } else if (kind.equals("wait")) {
            // Returns early so a wait lasts exactly its seconds, without the extra two below.
            run(Long.parseLong(arg));
            return;
        }
        // Each other step is followed by two seconds, so its requests and screen changes show
        // before the next step.
        run(2);
    }

    private static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** Lets the given seconds pass, following the activities the app starts. */
    private void run(long seconds) throws Exception {
        // Ten ticks of 100 ms per second: launch.seconds 5 gives 50 ticks, 5 s of looper time; the
        // 10 ms sleep gives network threads real time to reply.
        for (long i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            // An intent with no component is taken as the permission screen.
            if (next != null && next.getComponent() == null) {
                // A system screen (the permission request): the person allows what is asked.
                String[] permissions = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
                System.out.println("Allowed: " + String.join(", ", permissions));
            } else if (next != null) {
                if (controller.get().isFinishing()) controller.pause().stop().destroy();
                // The started intent is passed in so the new activity sees its extras.
                controller = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                show(controller.get());
            }
            showNotifications();
        }
    }

    private void showNotifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = shadowOf(manager).getAllNotifications();
        for (; notificationsShown < all.size(); notificationsShown++) {
            Notification n = all.get(notificationsShown);
            System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT));
        }
    }

    private static void show(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("Showing " + activity.getClass().getSimpleName() + ":" + text);
    }

    private static void collectText(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
