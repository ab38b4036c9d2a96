/*
 * Shows contact messages in a RecyclerView with two row layouts, chosen by each message's numeric
 * type string. getItemViewType parses the type, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder casts the holder by the same parsed type to fill title, body
 * and date. Both holders offer the same setters over different view ids.
 */
package com.bralavo.alamjadschoolibb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.model.ContactUs;
import com.bralavo.alamjadschoolibb.views.ExpandableTextView;
import com.bralavo.alamjadschoolibb.views.PmTextView;

import java.util.ArrayList;

public class ContactUsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ContactUs> items;
    private Activity activity;

    public ContactUsAdapter(ArrayList<ContactUs> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactUs item = items.get(position);
        // This switch must agree with onCreateViewHolder, because the casts assume type 1 got a
        // primary holder and type 2 a secondary one. Types other than 1 and 2 match no case, so
        // their rows are not filled here.
        switch(Integer.parseInt(item.getContactMsgType())) {
            case 1:
                ((ContactUsPrimaryViewHolder)holder).setTitle(item.getContactMsgTitle());
                ((ContactUsPrimaryViewHolder)holder).setBody(item.getContactMsgText());
                ((ContactUsPrimaryViewHolder)holder).setDate(item.getContactMsgDateSend());
                break;
            case 2:
                ((ContactUsSecondaryViewHolder)holder).setTitle(item.getContactMsgTitle());
                ((ContactUsSecondaryViewHolder)holder).setBody(item.getContactMsgText());
                ((ContactUsSecondaryViewHolder)holder).setDate(item.getContactMsgDateSend());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ContactUs item = items.get(position);
        // The type string must parse as an integer, or parseInt throws NumberFormatException.
        // Example: "2" gives view type 2, the secondary layout.
        return Integer.parseInt(item.getContactMsgType());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch(viewType) {
            case 1:
                holder = new ContactUsPrimaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcontact1_item, parent, false));
                break;
            case 2:
                holder = new ContactUsSecondaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcontact2_item, parent, false));
                break;
            // Unknown types still get the primary layout, so a holder is always returned.
            default:
                holder = new ContactUsPrimaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mcontact1_item, parent, false));
        }
        return holder;
      }

    /**
     * Holder for type 1 rows, bound to the views of mcontact1_item.
     */
    public class ContactUsPrimaryViewHolder extends RecyclerView.ViewHolder {

        PmTextView titleView;
        ExpandableTextView bodyView;
        PmTextView dateView;

        public ContactUsPrimaryViewHolder(View itemView) {
            super(itemView);
            titleView = (PmTextView) itemView.findViewById(R.id.contactUsTitle);
            bodyView = (ExpandableTextView) itemView.findViewById(R.id.contactUsText);
            dateView = (PmTextView) itemView.findViewById(R.id.contactUsDate);
        }

        public void setTitle (String title) {
           titleView.setText(title);
        }

        public void setBody (String body) {
            bodyView.setText(body);
        }

        public void setDate (String date) {
            dateView.setText(date);
        }

    }

    /**
     * Holder for type 2 rows, reading the ids that end in 1 from mcontact2_item.
     */
    public class ContactUsSecondaryViewHolder extends RecyclerView.ViewHolder {

        PmTextView titleView;
        ExpandableTextView bodyView;
        PmTextView dateView;

        public ContactUsSecondaryViewHolder(View itemView) {
            super(itemView);
            titleView = (PmTextView) itemView.findViewById(R.id.contactUsTitle1);
            bodyView = (ExpandableTextView) itemView.findViewById(R.id.contactUsText1);
            dateView = (PmTextView) itemView.findViewById(R.id.contactUsDate1);
        }

        public void setTitle (String title) {
            titleView.setText(title);
        }

        public void setBody (String body) {
            bodyView.setText(body);
        }

        public void setDate (String date) {
            dateView.setText(date);
        }
    }
}
