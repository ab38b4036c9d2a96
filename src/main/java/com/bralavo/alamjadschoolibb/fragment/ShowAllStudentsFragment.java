/*
 * Lists all students and opens MainFollowActivity for the one that is tapped. onCreateView loads
 * the students from SchoolDbHelper into a StudentAdapter. The adapter's click callback starts the
 * activity with the student's id and name. onResume asks the adapter to reload its data each time
 * the fragment resumes.
 */
package com.bralavo.alamjadschoolibb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralavo.alamjadschoolibb.MainFollowActivity;
import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.adapter.StudentAdapter;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.Student;

import java.util.ArrayList;

public class ShowAllStudentsFragment extends Fragment {
    /**
     * The adapter is kept in a field so onResume can reload it. onResume runs after onCreateView
     * in the fragment lifecycle, so the field is set by then.
     */
    StudentAdapter adapter;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate (R.layout.recycler_view, container, false);
        SchoolDbHelper repository = new SchoolDbHelper (recyclerView.getContext ());
        ArrayList<Student> list = repository.getAllStudents ();
        adapter = new StudentAdapter (list, recyclerView.getContext (), new StudentAdapter.OnStudentClickListener () {
            @Override
            public void onStudentClicked (Student student) {
                Intent intent = new Intent (getActivity (), MainFollowActivity.class);
                // The id is sent as an int parsed from the student's string id, so "7" becomes 7.
                // A non-numeric id throws NumberFormatException before the activity starts.
                intent.putExtra ("st_id", Integer.parseInt (student.getStudentId ()));
                intent.putExtra ("st_name", student.getStudentName ());
                startActivity (intent);
            }
        });
        recyclerView.setAdapter (adapter);
        recyclerView.setHasFixedSize (true);
        recyclerView.setLayoutManager (new LinearLayoutManager (getActivity ()));

        return recyclerView;
    }

    @Override
    public void onResume () {
        super.onResume ();
        // Reloading on every resume means the list is refreshed after returning from
        // MainFollowActivity or any other screen.
        adapter.reloadData ();
    }
}
