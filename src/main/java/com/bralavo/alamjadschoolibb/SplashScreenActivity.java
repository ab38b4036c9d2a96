/*
 * A full-screen splash screen that plays a sound resource at low volume and flips a flip view
 * twice. After 3000 ms it opens WelcomeActivity and finishes. The MediaPlayer follows the activity
 * lifecycle: it is paused in onPause, started again in onResume and released in onDestroy. onClick
 * disables the clicked view and restarts the logo animation from the stored Animation field.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.wajahatkarim3.easyflipview.EasyFlipView;

public class SplashScreenActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView logo;
    /**
     * Delay in milliseconds before moving on; 3000 is three seconds.
     */
    private final int delay = 3000;
    private Animation animation;

    private boolean enabled = true;

    MediaPlayer player;

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        logo.clearAnimation();
        logo.setAnimation(animation);
        logo.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        logo = (ImageView) findViewById(R.id.bralavoLogo);

        player = MediaPlayer.create(this, R.raw.harp);
        // Volume runs from 0.0 to 1.0 per channel, so 0.06 plays at 6% of full on both left and
        // right.
        player.setVolume(0.06f, 0.06f);
        player.start();

        // After the delay this opens the welcome flow; finish removes the splash so that back does
        // not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashScreenActivity.this, WelcomeActivity.class);
                SplashScreenActivity.this.startActivity(mainIntent);
                SplashScreenActivity.this.finish();
            }
        }, delay);

        EasyFlipView easyFlipView = (EasyFlipView) findViewById(R.id.easyFlip);
        easyFlipView.flipTheView();
        easyFlipView.flipTheView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release frees the player's native resources; the player must not be used after this
        // point.
        player.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so start is called on a player that is already
        // playing, which is a valid call that keeps it playing.
        player.start();
    }
}
