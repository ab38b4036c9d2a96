/*
 * Shows one student's messages in three tabs, using the id and name passed in the launching intent
 * as st_id and st_name. On creation it cancels notifications, calls markFollowMessagesRead with
 * "1" and "2" for that student, and then builds a pager whose fragments all get the same st_id.
 * The toolbar's up arrow returns to ParentMainActivity.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bralavo.alamjadschoolibb.fragment.ContentAbsenceMessageFragment;
import com.bralavo.alamjadschoolibb.fragment.ContentAllMessageFragment;
import com.bralavo.alamjadschoolibb.fragment.ContentPrivateMessageFragment;
import com.bralavo.alamjadschoolibb.helper.NotificationHelper;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.views.CustomTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainFollowActivity extends AppCompatActivity {
    private SchoolDbHelper messageStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_follow);
        // Notification id 0 is cleared as soon as the screen opens; ids 1 and 2 are cleared after
        // the tabs are built.
        NotificationHelper.cancelNotification(this, 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.follow_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A missing st_name extra leaves the title null.
            getSupportActionBar().setTitle(getIntent().getStringExtra("st_name"));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with finish returns to an existing ParentMainActivity in the task
                // instead of stacking a new one above this screen.
                Intent mainActivityIntent = new Intent(MainFollowActivity.this, ParentMainActivity.class);
                mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainActivityIntent);
                finish();
            }
        });

        //Flag all messages of this student as read
        messageStore = new SchoolDbHelper(getApplicationContext());
        // A missing st_id extra defaults to 0, and that id is used for both the read marks and the
        // tab arguments.
        int flagStudentId = getIntent().getIntExtra("st_id", 0);
        messageStore.markFollowMessagesRead("1", String.valueOf(flagStudentId));
        messageStore.markFollowMessagesRead("2", String.valueOf(flagStudentId));

        ViewPager viewPager = (ViewPager) findViewById(R.id.followViewpager);
        setupTabs(viewPager, String.valueOf(flagStudentId));
        CustomTabLayout tabStrip = (CustomTabLayout) findViewById(R.id.followTabstrip);
        Typeface tabTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/HacenTunisiaBold.ttf");
        tabStrip.setmTypeface(tabTypeface);
        tabStrip.setupWithViewPager(viewPager);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    /**
     * Tab order follows the addFragment calls: all, absence, then private messages. One Bundle is
     * set on all three fragments, so they share the same st_id string.
     */
    private void setupTabs(ViewPager viewPager, String stId) {
        FollowTabAdapter adapter = new FollowTabAdapter(getSupportFragmentManager());
        Bundle studentId = new Bundle();
        studentId.putString("st_id", stId);
        ContentAllMessageFragment contentAllMessageFragment = new ContentAllMessageFragment();
        contentAllMessageFragment.setArguments(studentId);
        ContentAbsenceMessageFragment contentAbsenceMessageFragment = new ContentAbsenceMessageFragment();
        contentAbsenceMessageFragment.setArguments(studentId);
        ContentPrivateMessageFragment contentPrivateMessageFragment = new ContentPrivateMessageFragment();
        contentPrivateMessageFragment.setArguments(studentId);
        adapter.addFragment(contentAllMessageFragment, getResources().getString(R.string.tab_item_text_all));
        adapter.addFragment(contentAbsenceMessageFragment, getResources().getString(R.string.tab_item_text_absence));
        adapter.addFragment(contentPrivateMessageFragment, getResources().getString(R.string.tab_item_text_messages));
        viewPager.setAdapter(adapter);
        //Cancel old messages notifications
        NotificationHelper.cancelNotification(this, 2);
        NotificationHelper.cancelNotification(this, 1);
    }

    /**
     * Fragments and titles are kept in two parallel lists that addFragment fills together, so a
     * position in getItem and getPageTitle refers to the same tab. setupTabs adds every tab before
     * setAdapter.
     */
    static class FollowTabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FollowTabAdapter(FragmentManager fm) {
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
