package com.bralavo.alamjadschoolibb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralavo.alamjadschoolibb.helper.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the school server stand-in first, then SplashScreenActivity; runs
 * the main looper as time passes, starts each activity the app starts, prints which activity shows
 * and its visible text, and saves a PNG of that screen (launch.seconds, launch.png).
 */
public class AppLauncher extends AppTest {

    @Test
    public void launch() throws Exception {
        SchoolServer server = SchoolServer.start(URI.create(Config.schoolUrl).getPort(),
                Paths.get("stubs/server/schoolserver/school-data.tsv"));
        try {
            ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
            show(controller.get());
            long steps = Long.getLong("launch.seconds", 5) * 10;
            for (long i = 0; i < steps; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                Intent next = shadowOf(controller.get()).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    // a system screen (e.g. the permission request): the host has none to show
                    System.out.println("System screen asked for: " + next.getAction());
                } else if (next != null) {
                    if (controller.get().isFinishing()) controller.pause().stop().destroy();
                    controller = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                    show(controller.get());
                }
            }
            View screen = controller.get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            String png = System.getProperty("launch.png", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png);
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("Showing " + activity.getClass().getSimpleName() + ":" + text);
    }

    private static void collectText(View view, StringBuilder text) {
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
