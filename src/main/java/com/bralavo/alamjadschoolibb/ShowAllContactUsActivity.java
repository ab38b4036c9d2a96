/*
 * Contact messages screen. onCreate sets up the toolbar, fills the list once from SchoolDbHelper's
 * stored contacts, and opens ContactUsActivity from the button. Back, whether the system back or
 * the toolbar arrow, leads to MainActivity rather than to whatever screen came before.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bralavo.alamjadschoolibb.adapter.ContactUsAdapter;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;

/**
 * Lists the stored contact messages; the button opens the form for a new one.
 */
public class ShowAllContactUsActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        Intent i = new Intent(ShowAllContactUsActivity.this, MainActivity.class);
        // CLEAR_TOP closes the activities above MainActivity if it is already in the task, instead
        // of stacking another copy.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_contact_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.show_all_contact_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_activity_show_all_contact_us);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow takes the same path as the back key.
                onBackPressed();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.contact_us_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Contacts are read only here, so the list shows what was stored when this activity was
        // created.
        recyclerView.setAdapter(new ContactUsAdapter(new SchoolDbHelper(getApplicationContext()).getAllContacts(), this));

        FloatingActionButton newMessageButton = (FloatingActionButton) findViewById(R.id.fab_new_contact);
        newMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShowAllContactUsActivity.this, ContactUsActivity.class));
            }
        });
    }
}
