/*
 * Shows all stored public messages in a list. The messages are read once from
 * SchoolDbHelper.getAllPublicMessages and bound through PMessageAdapter together with the school
 * record. The list is built only in onCreate and is not reloaded while the screen stays open. Back
 * and the toolbar's up arrow both go to ParentMainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
 * drops any activities above it, and then finish this one.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bralavo.alamjadschoolibb.adapter.PMessageAdapter;
import com.bralavo.alamjadschoolibb.helper.NotificationHelper;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.PublicMessage;

import java.util.ArrayList;

public class ShowAllPublicMessageActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private PMessageAdapter adapter;
    private ArrayList<PublicMessage> messages;
    private SchoolDbHelper dbHelper;

    @Override
    public void onBackPressed() {
        Intent i = new Intent(ShowAllPublicMessageActivity.this, ParentMainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_public_message);

        Toolbar toolbar = (Toolbar) findViewById(R.id.show_all_public_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow is enabled only when the toolbar
        // was installed as the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShowAllPublicMessageActivity.this, ParentMainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        dbHelper = new SchoolDbHelper(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.cmrssage_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it skips re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        messages = dbHelper.getAllPublicMessages();
        adapter = new PMessageAdapter(messages, dbHelper.getSchool(),this);
        recyclerView.setAdapter(adapter);

        // Clears the notification posted under id 3.
        NotificationHelper.cancelNotification(this, 3);
    }
}
