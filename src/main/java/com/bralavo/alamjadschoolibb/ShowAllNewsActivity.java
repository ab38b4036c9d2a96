/*
 * Lists every stored news item in a RecyclerView and keeps that list current while the screen is
 * visible. The items come from SchoolDbHelper.getAllNews and are handed to NewsAdapter together
 * with the stored school record. A receiver for the news action is registered in onStart and
 * removed in onStop, so live reloads only happen between those two calls. Both the back key and
 * the toolbar's navigation icon return to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finish
 * this screen.
 */
package com.bralavo.alamjadschoolibb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bralavo.alamjadschoolibb.adapter.NewsAdapter;
import com.bralavo.alamjadschoolibb.helper.NotificationHelper;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.News;

import java.util.ArrayList;

public class ShowAllNewsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private ArrayList<News> news;
    private SchoolDbHelper dbHelper;

    /**
     * Takes the news broadcast at high priority. For ordered delivery, abortBroadcast stops
     * receivers with a lower priority from getting it while this list is on screen. The adapter
     * then refreshes its rows for every intent that arrives.
     */
    private BroadcastReceiver newsReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bralavo.alamjadschoolibb.NEWS")){
                abortBroadcast();
            }
            adapter.reloadData();
        }
    };

    /**
     * Only intents with this action reach the receiver. The priority is set in onCreate, which
     * runs before onStart registers the filter, so the registration already carries priority 1000.
     */
    private IntentFilter filter = new IntentFilter("com.bralavo.alamjadschoolibb.NEWS");

    @Override
    public void onBackPressed() {
        Intent i = new Intent(ShowAllNewsActivity.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_news);
        Toolbar toolbar = (Toolbar) findViewById(R.id.news_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShowAllNewsActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        dbHelper = new SchoolDbHelper(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.news_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        news = dbHelper.getAllNews();

        adapter = new NewsAdapter(news, this, dbHelper.getSchool());
        recyclerView.setAdapter(adapter);


        // Opening the list clears the notification posted under id 0.
        NotificationHelper.cancelNotification(this, 0);
        filter.setPriority(1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(newsReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(newsReceiver);
    }
}
