/*
 * Home screen with six cards, each opening another screen, and a badge showing SchoolDbHelper's
 * unread count. It also reschedules three recurring jobs run by MessagesReceiverJobService,
 * MessagesConfermJobService and NewsReceiverJobService. Each onCreate cancels those jobs by tag
 * and schedules them again with identical settings, so the tag strings tie the cancel calls to the
 * builders.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.jobs.MessagesConfermJobService;
import com.bralavo.alamjadschoolibb.jobs.MessagesReceiverJobService;
import com.bralavo.alamjadschoolibb.jobs.NewsReceiverJobService;
import com.bralavo.alamjadschoolibb.views.PmCircularTextView;

public class MainActivity extends AppCompatActivity {
    private CardView cardAboutSchool, cardFollow, cardLocationMap, cardNews, cardContactUs, cardSocial;
    PmCircularTextView studentsBadge;
    int studentsCount;
    private SchoolDbHelper dataStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The follow card opens ParentMainActivity, which sends a user who is not logged in on to
        // LoginActivity.
        cardFollow = (CardView) findViewById(R.id.cardViewFollow);
        cardFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent parentLoginIntent = new Intent(MainActivity.this, ParentMainActivity.class);
                startActivity(parentLoginIntent);
            }
        });

        cardAboutSchool = (CardView) findViewById(R.id.cardViewAboutSchool);
        cardAboutSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent aboutSchoolIntent = new Intent(MainActivity.this, AboutSchoolActivity.class);
                startActivity(aboutSchoolIntent);
            }
        });

        cardLocationMap = (CardView) findViewById(R.id.cardViewLocationMap);
        cardLocationMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent locationMapIntent = new Intent(MainActivity.this, LocationMapsActivity.class);
                startActivity(locationMapIntent);
            }
        });

        cardNews = (CardView) findViewById(R.id.cardViewNews);
        cardNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newsIntent = new Intent(MainActivity.this, ShowAllNewsActivity.class);
                startActivity(newsIntent);
            }
        });

        cardContactUs = (CardView) findViewById(R.id.contactUsCardView);
        cardContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent contactIntent = new Intent(MainActivity.this, ShowAllContactUsActivity.class);
                startActivity(contactIntent);
            }
        });

        cardSocial = (CardView) findViewById(R.id.cardViewSocial);
        cardSocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent socialIntent = new Intent(MainActivity.this, SocialMediaActivity.class);
                startActivity(socialIntent);
            }
        });

        // The count is read once in onCreate, so it only refreshes when the activity is created
        // again. bringToFront keeps the badge drawn above overlapping views.
        studentsBadge = (PmCircularTextView) findViewById(R.id.mainStudentsCount);
        dataStore = new SchoolDbHelper(getApplicationContext());
        studentsCount = dataStore.countAllUnread();
        studentsBadge.bringToFront();
        studentsBadge.setText(String.valueOf(studentsCount));
        // A count of zero or less hides the badge with GONE; the text is set either way.
        if (studentsCount > 0) {
            studentsBadge.setVisibility(View.VISIBLE);
        } else {
            studentsBadge.setVisibility(View.GONE);
        }
        // Jobs are run through the Google Play services driver.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));

        // Cancelling by tag first drops jobs left from an earlier launch before new ones with the
        // same tags are built.
        dispatcher.cancel("message-receiver-job");
        dispatcher.cancel("message-confirm-job");
        dispatcher.cancel("news-receiver-job");


        // Each job recurs, may run between 10 and 60 seconds after it is scheduled, replaces any
        // job with the same tag, and retries with exponential backoff. The three builders differ
        // only in service and tag.
        Job messageReceiverJob = dispatcher.newJobBuilder().setService(MessagesReceiverJobService.class)
                .setTag("message-receiver-job")
                .setRecurring(true)
                .setLifetime(2)
                .setTrigger(Trigger.executionWindow(10, 60))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(new int[]{2})
                .build();

        Job messageConfirmJob = dispatcher.newJobBuilder().setService(MessagesConfermJobService.class)
                .setTag("message-confirm-job")
                .setRecurring(true)
                .setLifetime(2)
                .setTrigger(Trigger.executionWindow(10, 60))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(new int[]{2})
                .build();

        Job newsReceiverJob = dispatcher.newJobBuilder().setService(NewsReceiverJobService.class)
                .setTag("news-receiver-job")
                .setRecurring(true)
                .setLifetime(2)
                .setTrigger(Trigger.executionWindow(10, 60))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(new int[]{2})
                .build();


        // mustSchedule throws if scheduling fails, which ends onCreate with an exception. Each log
        // line then calls schedule again on the same job and reads a 0 result as success;
        // setReplaceCurrent(true) lets that second call replace the first.
        dispatcher.mustSchedule(messageReceiverJob);
        Log.e("messageReceiverJob", "Id " + (dispatcher.schedule(messageReceiverJob) == 0 ? "Success" : "Fail"));
        dispatcher.mustSchedule(messageConfirmJob);
        Log.e("messageConfirmJob", "Id " + (dispatcher.schedule(messageConfirmJob) == 0 ? "Success" : "Fail"));
        dispatcher.mustSchedule(newsReceiverJob);
        Log.e("newsReceiverJob", "Id " + (dispatcher.schedule(newsReceiverJob) == 0 ? "Success" : "Fail"));
    }
}
