/*
 * Lists one student's private messages in a vertical RecyclerView. onCreateView loads that
 * student's follow messages of type "2" and the school record from SchoolDbHelper. It stores the
 * list in the fragment field and passes the same list to PrivateMessageAdapter. Each row is a
 * PrivateMessageItemViewHolder whose image and text blocks are shown or hidden by message type
 * during binding. Tapping a row that carries an image opens ShowImageActivity, using the message
 * found in the fragment's list at the row's adapter position.
 */
package com.bralavo.alamjadschoolibb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.bralavo.alamjadschoolibb.views.PmTextView;

import java.util.ArrayList;

public class ContentPrivateMessageFragment extends Fragment {

    /**
     * The holders' click handler reads this field by adapter position. It is the same object as
     * the adapter's own messages list.
     */
    ArrayList<FollowMessage> messages;

    @Override
    public View onCreateView (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        String student_id = getArguments ().getString ("st_id");
        RecyclerView recyclerView = (RecyclerView) inflater.inflate (R.layout.recycler_view, container, false);
        SchoolDbHelper repository = new SchoolDbHelper (recyclerView.getContext ());
        // The second argument "2" picks the message kind, and the absence list passes "1" to the
        // same call.
        messages = repository.getFollowMessages (student_id, "2");
        recyclerView.setAdapter (new PrivateMessageAdapter (messages
                , repository.getSchool ()
                , recyclerView.getContext ()));
        recyclerView.setHasFixedSize (true);
        recyclerView.setLayoutManager (new LinearLayoutManager (getActivity ()));

        return recyclerView;
    }


    /**
     * This adapter has a single row type. Every row is a PrivateMessageItemViewHolder, so
     * onBindViewHolder casts the holder and delegates to bindViewHolder.
     */
    public class PrivateMessageAdapter extends RecyclerView.Adapter {

        private ArrayList<FollowMessage> messages;
        private Context context;
        School school;
        /**
         * These Glide options are built once per adapter with the img_load placeholder and the
         * RESOURCE disk-cache strategy, and they are reused for every message image.
         */
        private final RequestOptions requestOptions;

        public PrivateMessageAdapter (ArrayList<FollowMessage> messages, School school, Context context) {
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

        @Override
        public PrivateMessageItemViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
            return new PrivateMessageItemViewHolder (LayoutInflater.from (parent.getContext ()), parent);
        }

        @Override
        public void onBindViewHolder (RecyclerView.ViewHolder holder, int i) {
            bindViewHolder ((PrivateMessageItemViewHolder) holder, i);
        }

        /**
         * Binds row i in these steps: it loads the school logo, then shows or hides the image and
         * text blocks by message type. For types 1 and 3 it loads the photo from
         * Config.privateMessageImageUrl followed by the photo path. Last, it sets text, title and
         * send date for every type. A non-numeric message type throws NumberFormatException.
         */
        public void bindViewHolder (PrivateMessageItemViewHolder holder, int i) {
            FollowMessage item = messages.get (i);
            Glide.with (context).load (Config.schoolLogoUrl + school.getSchoolLogo ()).into (holder.schoolLogo);
            Log.e ("msg_type", item.getMsgTitle () + ":[ " + item.getMsgType () + " ]");
            Log.e ("msg_all", item.toString ());
            // message type 1: image and text, 2: text only, 3: image only
            switch (Integer.parseInt (item.getMsgType ())) {
                case 1:
                    holder.imageLayout.setVisibility (View.VISIBLE);
                    holder.textLayout.setVisibility (View.VISIBLE);
                    Glide.with (context).load (Config.privateMessageImageUrl + item.getMsgPhotoPath ()).apply (requestOptions).into (holder.itemImage);
                    break;
                case 2:
                    // For type 2 no image load is started and the image block is only hidden.
                    holder.imageLayout.setVisibility (View.GONE);
                    holder.textLayout.setVisibility (View.VISIBLE);
                    break;
                case 3:
                    holder.imageLayout.setVisibility (View.VISIBLE);
                    holder.textLayout.setVisibility (View.GONE);
                    Glide.with (context).load (Config.privateMessageImageUrl + item.getMsgPhotoPath ()).apply (requestOptions).into (holder.itemImage);
                    break;
            }
            holder.text.setText (item.getMsgText ());
            holder.title.setText (item.getMsgTitle ());
            holder.date.setText (item.getMsgSendDate ());
        }

        /**
         * Returns the message id parsed as a long, so "17" gives 17. A non-numeric id throws
         * NumberFormatException.
         */
        @Override
        public long getItemId (int position) {
            return Long.parseLong (messages.get (position).getMsgId ());
        }

    }

    /**
     * Caches the views of one item_private_message row. It is an inner class of the fragment, so
     * its click handler can reach the fragment's messages list.
     */
    public class PrivateMessageItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView schoolLogo;
        public ImageView itemImage;
        public PmTextView title;
        public PmTextView date;
        ExpandableTextView text;
        RelativeLayout textLayout;
        LinearLayout imageLayout;

        public PrivateMessageItemViewHolder (LayoutInflater inflater, ViewGroup parent) {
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
                    // The position from getAdapterPosition() indexes the fragment list, so both lists must stay in
                    // the same order.
                    int msgType = Integer.parseInt (messages.get (getAdapterPosition ()).getMsgType ());
                    // only messages carrying an image open the image viewer
                    if (msgType == 1 || msgType == 3) {
                        // The image viewer receives the full photo URL under "photo_url" and the
                        // message title under "text".
                        Intent intent = new Intent (context, ShowImageActivity.class);
                        intent.putExtra ("photo_url", Config.privateMessageImageUrl + messages.get (getAdapterPosition ()).getMsgPhotoPath ());
                        intent.putExtra ("text", messages.get (getAdapterPosition ()).getMsgTitle ());
                        context.startActivity (intent);
                    }
                }
            });
        }

    }

}
