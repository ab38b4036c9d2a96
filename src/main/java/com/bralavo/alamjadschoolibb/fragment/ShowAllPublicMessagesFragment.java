/*
 * Shows all public messages in a vertical list. onCreateView builds a SchoolDbHelper on the
 * RecyclerView's context, loads every public message and the school record, and hands them with
 * that context to PMessageAdapter. The helper, adapter and list are kept in fields.
 */
package com.bralavo.alamjadschoolibb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.adapter.PMessageAdapter;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.PublicMessage;

import java.util.ArrayList;

public class ShowAllPublicMessagesFragment extends Fragment {

    private SchoolDbHelper dataRepository;
    private PMessageAdapter adapter;
    private ArrayList<PublicMessage> messages;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate (R.layout.recycler_view, container, false);
        dataRepository = new SchoolDbHelper (recyclerView.getContext ());
        messages = dataRepository.getAllPublicMessages ();
        adapter = new PMessageAdapter (messages, dataRepository.getSchool (), recyclerView.getContext ());
        recyclerView.setAdapter (adapter);
        // A fixed size lets RecyclerView skip remeasuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize (true);
        recyclerView.setLayoutManager (new LinearLayoutManager (getActivity ()));
        return recyclerView;
    }

}
