/*
 * Lists one student's absence messages in a vertical RecyclerView. onCreateView reads the student
 * id from the "st_id" argument, asks SchoolDbHelper for that student's follow messages of type "1"
 * and for the school record, and gives both to AbsenceAdapter. The adapter inflates an
 * AbsenceViewHolder for each row it needs. It binds each FollowMessage by position, filling in the
 * text, the receive date, the school logo loaded by Glide and a coloured state badge chosen from
 * the message's absence state.
 */
package com.bralavo.alamjadschoolibb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.FollowMessage;
import com.bralavo.alamjadschoolibb.model.School;
import com.bralavo.alamjadschoolibb.views.PmCircularTextView;
import com.bralavo.alamjadschoolibb.views.PmTextView;

import java.util.ArrayList;

public class ContentAbsenceMessageFragment extends Fragment {

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle holding "st_id". getArguments()
        // returns null when no arguments were set, and this call would then fail.
        String student_id = getArguments ().getString ("st_id");
        RecyclerView recyclerView = (RecyclerView) inflater.inflate (R.layout.recycler_view, container, false);
        SchoolDbHelper repository = new SchoolDbHelper (recyclerView.getContext ());
        // The adapter gets the application context, which it later uses for Glide loads and for
        // reading the state label strings.
        recyclerView.setAdapter (new AbsenceAdapter (repository.getFollowMessages (student_id, "1")
                , repository.getSchool ()
                , getActivity ().getApplicationContext ()));
        // A fixed size tells RecyclerView that changes to the adapter's contents do not change its
        // own size, so it can skip remeasuring itself.
        recyclerView.setHasFixedSize (true);
        recyclerView.setLayoutManager (new LinearLayoutManager (getActivity ()));
        return recyclerView;

    }

    /**
     * This adapter is a static nested class, so it keeps no reference to the fragment. It works
     * only from the list, school and context given to its constructor.
     */
    public static class AbsenceAdapter extends RecyclerView.Adapter {
        /**
         * The list is indexed directly by adapter position, and its size is the item count.
         */
        private ArrayList<FollowMessage> messages;
        School school;
        private Context context;
        public AbsenceAdapter (ArrayList<FollowMessage> messages, School school, Context context) {
            this.messages = messages;
            this.context = context;
            this.school = school;
        }

        @Override
        public int getItemCount () {
            return messages.size ();
        }

        @Override
        public AbsenceViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            return new AbsenceViewHolder (LayoutInflater.from (parent.getContext ()), parent);
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int i) {
            bindViewHolder ((AbsenceViewHolder) holder, i);
        }

        /**
         * Binds row i from messages.get(i). The launcher icon is set first and Glide then loads
         * the school logo from Config.schoolLogoUrl followed by the school's logo path.
         * getMsgAbsenceState() must be a decimal integer string, or Integer.parseInt throws
         * NumberFormatException while the row binds.
         */
        public void bindViewHolder (AbsenceViewHolder holder, int i) {
            FollowMessage item = messages.get (i);
            holder.schoolLogo.setImageResource (R.mipmap.ic_launcher);
            holder.text.setText (item.getMsgText ());
            // This list shows the receive date of each message.
            holder.date.setText (item.getMsgReceiveDate ());
            Glide.with (context).load (Config.schoolLogoUrl + school.getSchoolLogo ()).into (holder.schoolLogo);
            // -1 hides the state badge; 1..3 show it with its own label and colour
            switch (Integer.parseInt (item.getMsgAbsenceState ())) {
                case -1:
                    holder.state.setVisibility (View.GONE);
                    break;
                case 1:
                    holder.state.setText (context.getResources ().getString (R.string.label_state_absence));
                    holder.state.setVisibility (View.VISIBLE);
                    holder.state.setSolidColor ("#3395ff");
                    break;
                case 2:
                    holder.state.setText (context.getResources ().getString (R.string.label_state_present));
                    holder.state.setVisibility (View.VISIBLE);
                    holder.state.setSolidColor ("#f64c73");
                    break;
                case 3:
                    holder.state.setText (context.getResources ().getString (R.string.label_state_permission));
                    holder.state.setVisibility (View.VISIBLE);
                    holder.state.setSolidColor ("#ECD055");
                    break;
            }
        }

        /**
         * Returns the message id parsed as a long, so "42" gives 42. A non-numeric id throws
         * NumberFormatException.
         */
        @Override
        public long getItemId (int position) {
            return Long.parseLong (messages.get (position).getMsgId ());
        }

    }

    /**
     * Holds the four views of one item_absence_message row. They are looked up once when the
     * holder is created, so binding needs no findViewById calls.
     */
    public static class AbsenceViewHolder extends RecyclerView.ViewHolder {
        public ImageView schoolLogo;
        public PmTextView text;
        public PmTextView date;
        /**
         * This field is package-private, and the adapter sets its text, visibility and fill colour
         * through setSolidColor.
         */
        PmCircularTextView state;


        public AbsenceViewHolder (LayoutInflater inflater, ViewGroup parent) {
            super (inflater.inflate (R.layout.item_absence_message, parent, false));
            schoolLogo = itemView.findViewById (R.id.absence_school_logo);
            text = itemView.findViewById (R.id.absence_text);
            date = itemView.findViewById (R.id.absence_date);
            state = itemView.findViewById (R.id.absence_state);
            itemView.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View view) {
                    Context context = view.getContext ();
                }
            });

        }

    }

}
