/*
 * Shows every follow message of one student, mixing absence rows and private message rows in one
 * RecyclerView. onCreateView loads the student's messages and the school from SchoolDbHelper,
 * keeps the list in the fragment's messages field and hands that same list to AllMessageAdapter.
 * The adapter takes each row's view type from the message's local type and builds either an
 * absence holder or a private message holder, then fills the matching views and loads images with
 * Glide. When a private row is tapped, it reads the fragment's list by adapter position and opens
 * ShowImageActivity for messages that carry an image. For this reason the holders are inner
 * classes of the fragment.
 */
package com.bralavo.alamjadschoolibb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.ShowImageActivity;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.model.FollowMessage;
import com.bralavo.alamjadschoolibb.model.School;
import com.bralavo.alamjadschoolibb.views.ExpandableTextView;
import com.bralavo.alamjadschoolibb.views.PmCircularTextView;
import com.bralavo.alamjadschoolibb.views.PmTextView;

import java.util.ArrayList;

public class ContentAllMessageFragment extends Fragment {

    /**
     * The same list object is given to the adapter. PrivateMessageViewHolder's click handler reads
     * it by adapter position, so both must stay in the same order.
     */
    ArrayList<FollowMessage> messages;

    @Override
    public View onCreateView (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        String student_id = getArguments ().getString ("st_id");
        RecyclerView recyclerView = (RecyclerView) inflater.inflate (R.layout.recycler_view, container, false);
        SchoolDbHelper repository = new SchoolDbHelper (recyclerView.getContext ());
        // The list is stored in the field before the adapter is built, so the adapter and the
        // click handlers read one list.
        messages = repository.getFollowMessagesByStudent (student_id);
        recyclerView.setAdapter (new AllMessageAdapter (messages
                , repository.getSchool ()
                , getActivity ().getApplicationContext ()));
        recyclerView.setHasFixedSize (true);
        recyclerView.setLayoutManager (new LinearLayoutManager (getActivity ()));
        return recyclerView;
    }

    /**
     * This adapter has two row types. getItemViewType supplies 1 or 2 from each message's local
     * type, onCreateViewHolder builds the matching holder, and onBindViewHolder casts it back
     * using the holder's own view type.
     */
    public class AllMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<FollowMessage> messages;
        School school;
        private Context context;
        /**
         * These Glide options are built once per adapter and used for every message image load.
         * They set the img_load placeholder and the RESOURCE disk-cache strategy.
         */
        private final RequestOptions requestOptions;


        public AllMessageAdapter (ArrayList<FollowMessage> messages, School school, Context context) {
            this.messages = messages;
            this.context = context;
            this.school = school;
            requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.img_load);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }

        @Override
        public int getItemCount () {
            return messages.size ();
        }

        // view type 1 is an absence message, 2 a private message
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            // View type 2 gets a private message holder. Every other type gets an absence holder,
            // including the default branch, so an unexpected local type still produces a row.
            RecyclerView.ViewHolder viewHolder;
            switch (viewType) {
                case 1:
                    viewHolder = new AllMessageAbsenceViewHolder (LayoutInflater.from (parent.getContext ()), parent);
                    break;
                case 2:
                    viewHolder = new PrivateMessageViewHolder (LayoutInflater.from (parent.getContext ()), parent);
                    break;
                default:
                    viewHolder = new AllMessageAbsenceViewHolder (LayoutInflater.from (parent.getContext ()), parent);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int i) {
            // The switch uses holder.getItemViewType(). That is the type the holder was created
            // for, so the cast below always matches the class onCreateViewHolder built.
            FollowMessage item = messages.get (i);
            switch (holder.getItemViewType ()) {
                case 1:
                    AllMessageAbsenceViewHolder allMessageAbsenceViewHolder = (AllMessageAbsenceViewHolder) holder;
                    // The launcher icon is set before Glide loads the school logo from
                    // Config.schoolLogoUrl followed by the school's logo path.
                    allMessageAbsenceViewHolder.schoolLogo.setImageResource (R.mipmap.ic_launcher);
                    allMessageAbsenceViewHolder.text.setText (item.getMsgText ());
                    // In this mixed list, absence rows show the send date.
                    // ContentAbsenceMessageFragment shows the receive date instead.
                    allMessageAbsenceViewHolder.date.setText (item.getMsgSendDate ());
                    Glide.with (context).load (Config.schoolLogoUrl + school.getSchoolLogo ()).into (allMessageAbsenceViewHolder.schoolLogo);
                    // The state mapping matches the absence-only list: -1 hides the badge, and 1,
                    // 2 and 3 set a label and a fill colour. A non-numeric state throws
                    // NumberFormatException while the row binds.
                    switch (Integer.parseInt (item.getMsgAbsenceState ())) {
                        case -1:
                            allMessageAbsenceViewHolder.state.setVisibility (View.GONE);
                            break;
                        case 1:
                            allMessageAbsenceViewHolder.state.setText (context.getResources ().getString (R.string.label_state_absence));
                            allMessageAbsenceViewHolder.state.setVisibility (View.VISIBLE);
                            allMessageAbsenceViewHolder.state.setSolidColor ("#3395ff");
                            break;
                        case 2:
                            allMessageAbsenceViewHolder.state.setText (context.getResources ().getString (R.string.label_state_present));
                            allMessageAbsenceViewHolder.state.setVisibility (View.VISIBLE);
                            allMessageAbsenceViewHolder.state.setSolidColor ("#f64c73");
                            break;
                        case 3:
                            allMessageAbsenceViewHolder.state.setText (context.getResources ().getString (R.string.label_state_permission));
                            allMessageAbsenceViewHolder.state.setVisibility (View.VISIBLE);
                            allMessageAbsenceViewHolder.state.setSolidColor ("#ECD055");
                            break;
                    }
                    break;
                case 2:
                    PrivateMessageViewHolder privateMessageViewHolder = (PrivateMessageViewHolder) holder;
                    // Every private row loads the school logo, whatever its message type.
                    Glide.with (context).load (Config.schoolLogoUrl + school.getSchoolLogo ()).into (privateMessageViewHolder.schoolLogo);
                    // message type 1: image and text, 2: text only, 3: image only
                    switch (Integer.parseInt (item.getMsgType ())) {
                        case 1:
                            privateMessageViewHolder.imageLayout.setVisibility (View.VISIBLE);
                            privateMessageViewHolder.textLayout.setVisibility (View.VISIBLE);
                            // The image URL is Config.privateMessageImageUrl followed by the
                            // message's photo path, and it is loaded with the adapter's shared
                            // options.
                            Glide.with (context).load (Config.privateMessageImageUrl + item.getMsgPhotoPath ()).apply(requestOptions).into (privateMessageViewHolder.itemImage);
                            break;
                        case 2:
                            // For text-only messages the image block is hidden and no image load
                            // is started.
                            privateMessageViewHolder.imageLayout.setVisibility (View.GONE);
                            privateMessageViewHolder.textLayout.setVisibility (View.VISIBLE);
                            break;
                        case 3:
                            privateMessageViewHolder.imageLayout.setVisibility (View.VISIBLE);
                            privateMessageViewHolder.textLayout.setVisibility (View.GONE);
                            Glide.with (context).load (Config.privateMessageImageUrl + item.getMsgPhotoPath ()).apply(requestOptions).into (privateMessageViewHolder.itemImage);
                            break;
                    }
                    // Text, title and send date are set for every message type, including type 3
                    // whose text block is hidden.
                    privateMessageViewHolder.text.setText (item.getMsgText ());
                    privateMessageViewHolder.title.setText (item.getMsgTitle ());
                    privateMessageViewHolder.date.setText (item.getMsgSendDate ());
                    break;
            }
        }


        /**
         * The row type is the message's local type parsed as an integer, so "1" gives an absence
         * row and "2" a private row. A non-numeric value throws NumberFormatException.
         */
        @Override
        public int getItemViewType (int position) {
            return Integer.parseInt (messages.get (position).getMsgLocalType ());
        }
    }

    /**
     * Caches the views of one item_private_message row. It is an inner class, so its click handler
     * can read the enclosing fragment's messages field.
     */
    class PrivateMessageViewHolder extends RecyclerView.ViewHolder {
        ImageView schoolLogo;
        ImageView itemImage;
        PmTextView title;
        PmTextView date;
        ExpandableTextView text;
        /**
         * The adapter shows or hides the text block and the image block for each message type
         * while binding.
         */
        RelativeLayout textLayout;
        LinearLayout imageLayout;

        PrivateMessageViewHolder (LayoutInflater inflater, ViewGroup parent) {
            super (inflater.inflate (R.layout.item_private_message, parent, false));
            schoolLogo = itemView.findViewById (R.id.private_school_logo);
            itemImage = itemView.findViewById (R.id.privateItemImage);
            title = itemView.findViewById (R.id.private_title);
            text = itemView.findViewById (R.id.private_text);
            date = itemView.findViewById (R.id.private_date);
            textLayout = itemView.findViewById (R.id.private_text_layout);
            imageLayout = itemView.findViewById (R.id.private_image_layout);
            itemView.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View view) {
                    Context context = view.getContext ();
                    // getAdapterPosition() yields this holder's adapter position, used to pick the tapped message
                    // from the shared list.
                    int msgType = Integer.parseInt (messages.get (getAdapterPosition ()).getMsgType ());
                    // only messages carrying an image open the image viewer
                    if (msgType == 1 || msgType == 3) {
                        // ShowImageActivity receives the full image URL under "photo_url", built
                        // the same way as in binding, and the message title under "text".
                        Intent intent = new Intent (context, ShowImageActivity.class);
                        intent.putExtra ("photo_url", Config.privateMessageImageUrl + messages.get (getAdapterPosition ()).getMsgPhotoPath ());
                        intent.putExtra ("text", messages.get (getAdapterPosition ()).getMsgTitle ());
                        context.startActivity (intent);
                    }
                }
            });
        }
    }

    /**
     * Caches the four views of an item_absence_message row for the mixed list. All binding for
     * these rows is done in AllMessageAdapter.onBindViewHolder.
     */
    public class AllMessageAbsenceViewHolder extends RecyclerView.ViewHolder {
        ImageView schoolLogo;
        PmTextView text;
        PmTextView date;
        PmCircularTextView state;

        AllMessageAbsenceViewHolder (LayoutInflater inflater, ViewGroup parent) {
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
