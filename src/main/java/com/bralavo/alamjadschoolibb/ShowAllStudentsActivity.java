/*
 * Lists all students from SchoolDbHelper and opens MainFollowActivity for the tapped student,
 * passing the id as an int and the name as a string. onCreate also clears notifications 1 and 2.
 * It then re-registers a recurring Firebase JobDispatcher job that runs
 * PublicMessageReceiverJobService. The list is reloaded in every onResume, which also runs right
 * after onCreate and again on each return from another activity. Back and toolbar navigation
 * return to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.bralavo.alamjadschoolibb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.bralavo.alamjadschoolibb.adapter.StudentAdapter;
import com.bralavo.alamjadschoolibb.helper.NotificationHelper;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.jobs.PublicMessageReceiverJobService;
import com.bralavo.alamjadschoolibb.model.Student;

import java.util.ArrayList;

public class ShowAllStudentsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private StudentAdapter adapter;
    private ArrayList<Student> students;
    private SchoolDbHelper dbHelper;

    @Override
    public void onBackPressed() {
        Intent i = new Intent(ShowAllStudentsActivity.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_students);
        Toolbar toolbar = (Toolbar) findViewById(R.id.student_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_activity_show_all_students);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShowAllStudentsActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        dbHelper = new SchoolDbHelper(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.students_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        students = dbHelper.getAllStudents();
        adapter = new StudentAdapter(students, this, new StudentAdapter.OnStudentClickListener() {
            @Override
            public void onStudentClicked(Student student) {
                Intent i = new Intent(ShowAllStudentsActivity.this, MainFollowActivity.class);
                // Integer.parseInt throws NumberFormatException if the stored student id is not a
                // decimal integer. For example, "12" works, but "" or "12a" makes the tap crash.
                i.putExtra("st_id", Integer.parseInt(student.getStudentId()));
                i.putExtra("st_name", student.getStudentName());
                startActivity(i);
            }
        });
        recyclerView.setAdapter(adapter);

        NotificationHelper.cancelNotification(this, 2);
        NotificationHelper.cancelNotification(this, 1);

        // Any job with this tag is cancelled, and a new one is scheduled with setReplaceCurrent.
        // Opening this screen again and again therefore keeps a single job under the tag rather
        // than stacking copies.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(getApplicationContext()));
        dispatcher.cancel("public-message-receiver-job");
        // The job recurs, and each run falls in an execution window of 10 to 60 seconds. When a
        // run asks to be retried, it backs off exponentially.
        Job publicMessageReceiverJob = dispatcher.newJobBuilder()
                .setService(PublicMessageReceiverJobService.class)
                .setTag("public-message-receiver-job")
                .setRecurring(true)
                .setLifetime(2)
                .setTrigger(Trigger.executionWindow(10, 60))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(new int[]{2})
                .build();
        // mustSchedule throws if the driver cannot schedule the job, rather than returning a
        // result code.
        dispatcher.mustSchedule(publicMessageReceiverJob);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.reloadData();
    }
}
