package com.bralavo.alamjadschoolibb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.c.b.h;
import com.bumptech.glide.c_2;
import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.ShowImageActivity;
import com.bralavo.alamjadschoolibb.model.PublicMessage;
import com.bralavo.alamjadschoolibb.model.School;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.views.ExpandableTextView;
import com.bralavo.alamjadschoolibb.views.PmCircularTextView;
import com.bralavo.alamjadschoolibb.views.PmTextView;

import java.util.ArrayList;

/**
 * Same layout and click rules as the news list, but for public messages from the school.
 */
public class PMessageAdapter  extends RecyclerView.a{

    private ArrayList<PublicMessage> messages;
    private School schoolInfo;
    private Context context;
    private final com.bumptech.glide.f.d imageOptions;
    private final com.bumptech.glide.f.d fallbackOptions;
    public PMessageAdapter(ArrayList<PublicMessage> messages,School school,Context context) {
        this.messages = messages;
        this.schoolInfo = school;
        this.context = context;
        imageOptions = new com.bumptech.glide.f.d();
        imageOptions.a(R.drawable.img_load);
        imageOptions.b(h.d);

        fallbackOptions = new com.bumptech.glide.f.d();
        fallbackOptions.a(R.mipmap.ic_launcher_round);
        fallbackOptions.b(h.d);
    }

    @Override
    public int a() {

        // A null list counts as empty.
        return (messages == null) ? 0 : messages.size();

    }


    public PMessageViewHolder createPMessageViewHolder (ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pmessage_item, parent, false);
        return new PMessageViewHolder(view);
    }

    @Override
    public void a(RecyclerView.u holder, int position) {
        bindPMessageViewHolder((PMessageViewHolder)holder,position);
    }

    /**
     * Image loads are tied to the given context instead of an activity.
     */
    public void bindPMessageViewHolder(PMessageViewHolder holder, int position) {
        PublicMessage pm = messages.get(position);
        holder.setTitle(pm.getTitle());
        holder.setText(pm.getText());
        holder.setDate(context.getResources().getString(R.string.label_date)+ pm.getDate());
        holder.setRating(Integer.toString(pm.getRating()));

        // Type "2" means no photo. Visibility is set on both branches because holders are
        // recycled.
        if(pm.getType().equals("2") ) // if there is no photo
             holder.imageView.setVisibility(View.GONE);
        else { // there is a photo
            holder.imageView.setVisibility(View.VISIBLE);
            c_2.b(context).a(pm.getPhotoUrl()).a(imageOptions).a(holder.imageView);
        }
       // Any empty logo name shows the launcher icon. schoolInfo and its logo must not be null,
       // since nothing here checks them.
       if(schoolInfo.getLogo().length() <=0 || schoolInfo.getLogo().equals("") || schoolInfo.getLogo().isEmpty()  ) {
            holder.logoView.setImageResource(R.mipmap.ic_launcher_round);
        } else {
            c_2.b(context).a(Config.schoolLogoUrl + schoolInfo.getLogo()).a(fallbackOptions).a(holder.logoView);
      }
    }

    @Override
    public RecyclerView.u b(ViewGroup parent, int viewType) {
        return createPMessageViewHolder(parent, viewType);
    }


    public class PMessageViewHolder extends RecyclerView.u {

        ImageView imageView;
        PmTextView titleView;
        ExpandableTextView textView;
        PmTextView dateView;
        ImageView logoView;

        PmCircularTextView ratingView;

        public PMessageViewHolder (View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.cmessage_imageview);
            titleView = (PmTextView) itemView.findViewById(R.id.cmessage_titel);
            textView = (ExpandableTextView)itemView.findViewById(R.id.cmessage_text);
            ratingView = (PmCircularTextView) itemView.findViewById(R.id.cm_rating);
            dateView = (PmTextView) itemView.findViewById(R.id.cmessage_date);
            logoView = (ImageView) itemView.findViewById(R.id.logo_cmessage_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    // The position is read on click so the row's current item is used.
                    int messageType =  Integer.parseInt(messages.get(PMessageViewHolder.this.e()).getType());
                    switch (messageType) {
                        // Types 1 and 3 carry a photo and open it full screen with the title.
                        case 1 : case 3:
                            Intent intent = new Intent(context, ShowImageActivity.class);
                            intent.putExtra("photo_url", messages.get(PMessageViewHolder.this.e()).getPhotoUrl());
                            intent.putExtra("text", messages.get(PMessageViewHolder.this.e()).getTitle());
                            context.startActivity(intent);

                            break;
                        case 2:
                            break;
                    }

                }
            });
        }

        public void setTitle (String title) {
            this.titleView.setText(title);
        }

        public void setText (String text) {
            this.textView.setText(text);
        }

        public void setRating(String rating) {
            this.ratingView.setText(rating);
        }

        public void setDate(String date) {
            this.dateView.setText(date);
        }

    }


}
