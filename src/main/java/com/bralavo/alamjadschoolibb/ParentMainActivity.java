/*
 * Parent home screen with a students tab and a public-messages tab, guarded by the logged-in flag
 * in SchoolPreferences. A user who is not logged in is sent to LoginActivity and this screen
 * finishes without building its views. Otherwise the toolbar, the tabs and a recurring
 * PublicMessageReceiverJobService job are set up. Both the toolbar arrow and the back key, when
 * the drawer is closed, return to MainActivity with CLEAR_TOP.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.bralavo.alamjadschoolibb.fragment.ShowAllPublicMessagesFragment;
import com.bralavo.alamjadschoolibb.fragment.ShowAllStudentsFragment;
import com.bralavo.alamjadschoolibb.jobs.PublicMessageReceiverJobService;
import com.bralavo.alamjadschoolibb.views.CustomTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ParentMainActivity extends AppCompatActivity {
    private Typeface tabTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_main);

        // setContentView runs before this check, so the layout is inflated even on the redirect
        // path.
        SchoolPreferences settings = new SchoolPreferences(getApplicationContext());
        if (!settings.isLoggedIn()) {
            Intent loginScreen = new Intent(ParentMainActivity.this, LoginActivity.class);
            // LoginActivity opens ShowAllStudentsActivity when it succeeds, not this screen.
            startActivity(loginScreen);
            finish();
        } else {
            Toolbar toolbar = (Toolbar) findViewById(R.id.parent_toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mainActivityIntent = new Intent(ParentMainActivity.this, MainActivity.class);
                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainActivityIntent);
                    finish();
                }
            });
            // The font file must exist at this asset path, or createFromAsset throws.
            tabTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/HacenTunisiaBold.ttf");
            ViewPager viewPager = (ViewPager) findViewById(R.id.parentViewpager);
            // Unlike MainFollowActivity, st_id here is a fixed string, not an intent extra.
            setupTabs(viewPager, "5");
            CustomTabLayout tabStrip = (CustomTabLayout) findViewById(R.id.parentTabstrip);
            tabStrip.setmTypeface(tabTypeface);
            tabStrip.setupWithViewPager(viewPager);

            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));

            // The old job with this tag is cancelled before the same tag is scheduled again.
            // Unlike MainActivity, schedule is called only once here and its result is not logged.
            dispatcher.cancel("public-message-receiver-job");

            Job publicMessageReceiverJob = dispatcher.newJobBuilder().setService(PublicMessageReceiverJobService.class)
                    .setTag("public-message-receiver-job")
                    .setRecurring(true)
                    .setLifetime(2)
                    .setTrigger(Trigger.executionWindow(10, 60))
                    .setReplaceCurrent(true)
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setConstraints(new int[]{2})
                    .build();

            dispatcher.mustSchedule(publicMessageReceiverJob);
        }

    }

    /**
     * The students tab is added first and so comes first, even though the public-messages fragment
     * is created first. Both fragments share one Bundle.
     */
    private void setupTabs(ViewPager viewPager, String stId) {
        ParentTabAdapter adapter = new ParentTabAdapter(getSupportFragmentManager());
        Bundle studentId = new Bundle();
        studentId.putString("st_id", stId);
        ShowAllPublicMessagesFragment showAllPublicMessagesFragment = new ShowAllPublicMessagesFragment();
        showAllPublicMessagesFragment.setArguments(studentId);
        ShowAllStudentsFragment showAllStudentsFragment = new ShowAllStudentsFragment();
        showAllStudentsFragment.setArguments(studentId);

        adapter.addFragment(showAllStudentsFragment, getResources().getString(R.string.tab_item_text_students));
        adapter.addFragment(showAllPublicMessagesFragment, getResources().getString(R.string.tab_item_text_public_messages));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // The layout must contain parent_drawer_layout. If the start drawer is open, a back press
        // only closes it and the screen stays.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.parent_drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent mainActivityIntent = new Intent(ParentMainActivity.this, MainActivity.class);
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainActivityIntent);
            finish();
        }
    }

    /**
     * The same parallel-list adapter as in MainFollowActivity: each addFragment call appends to
     * both lists, keeping positions aligned for getItem and getPageTitle.
     */
    static class ParentTabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ParentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
