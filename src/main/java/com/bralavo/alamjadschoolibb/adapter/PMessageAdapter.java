/*
 * Lists public messages in a RecyclerView with one row layout, showing title, text, date, rating,
 * an optional photo and the school logo. Binding and click handling both key off the message type
 * string: "2" hides the photo, and taps on types 1 and 3 open the photo in ShowImageActivity. The
 * school info given to the constructor is read on every bind for its logo name.
 */
package com.bralavo.alamjadschoolibb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.ShowImageActivity;
import com.bralavo.alamjadschoolibb.model.PublicMessage;
import com.bralavo.alamjadschoolibb.model.School;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.views.ExpandableTextView;
import com.bralavo.alamjadschoolibb.views.PmCircularTextView;
import com.bralavo.alamjadschoolibb.views.PmTextView;

import java.util.ArrayList;

public class PMessageAdapter  extends RecyclerView.Adapter{

    private ArrayList<PublicMessage> messages;
    private School schoolInfo;
    private Context context;
    /**
     * imageOptions shows a loading image for message photos and fallbackOptions shows the launcher
     * icon for the school logo; both keep decoded resources in the disk cache.
     */
    private final RequestOptions imageOptions;
    private final RequestOptions fallbackOptions;
    public PMessageAdapter(ArrayList<PublicMessage> messages,School school,Context context) {
        this.messages = messages;
        this.schoolInfo = school;
        this.context = context;
        imageOptions = new RequestOptions();
        imageOptions.placeholder(R.drawable.img_load);
        imageOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        fallbackOptions = new RequestOptions();
        fallbackOptions.placeholder(R.mipmap.ic_launcher_round);
        fallbackOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public int getItemCount() {

        // A null list is shown as an empty list.
        return (messages == null) ? 0 : messages.size();

    }


    public PMessageViewHolder createPMessageViewHolder (ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pmessage_item, parent, false);
        return new PMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createPMessageViewHolder, so this cast holds.
        bindPMessageViewHolder((PMessageViewHolder)holder,position);
    }

    public void bindPMessageViewHolder(PMessageViewHolder holder, int position) {
        PublicMessage pm = messages.get(position);
        holder.setTitle(pm.getMcTitle());
        holder.setText(pm.getMcText());
        // The localized date label and the add date are joined directly, with no separator added
        // here.
        holder.setDate(context.getResources().getString(R.string.label_date)+ pm.getMcAddDate());
        holder.setRating(Integer.toString(pm.getRating()));

        // Type "2" means no photo; any other value shows it. Visibility is set in both branches
        // because recycled holders keep the previous row's state.
        if(pm.getMcType().equals("2") ) // if there is no photo
             holder.imageView.setVisibility(View.GONE);
        else { // there is a photo
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(pm.getMcPhoto()).apply(imageOptions).into(holder.imageView);
        }
       // schoolInfo is dereferenced here, so the adapter needs a non-null School. A logo name of
       // zero length shows the launcher icon; any other name is loaded from Config.schoolLogoUrl
       // plus that name.
       if(schoolInfo.getSchoolLogo().length() <=0 || schoolInfo.getSchoolLogo().equals("") || schoolInfo.getSchoolLogo().isEmpty()  ) {
            holder.logoView.setImageResource(R.mipmap.ic_launcher_round);
        } else {
            Glide.with(context).load(Config.schoolLogoUrl + schoolInfo.getSchoolLogo()).apply(fallbackOptions).into(holder.logoView);
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPMessageViewHolder(parent, viewType);
    }


    public class PMessageViewHolder extends RecyclerView.ViewHolder {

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

            // Set once per holder; the message is looked up by the holder's current adapter
            // position when clicked, so it follows recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    // The type string must be numeric, or parseInt throws when the row is tapped.
                    int messageType =  Integer.parseInt(messages.get(PMessageViewHolder.this.getAdapterPosition()).getMcType());
                    switch (messageType) {
                        // Types 1 and 3 open the photo full screen with its URL as "photo_url" and
                        // the title as "text"; type 2 and any other value do nothing.
                        case 1 : case 3:
                            Intent intent = new Intent(context, ShowImageActivity.class);
                            intent.putExtra("photo_url", messages.get(PMessageViewHolder.this.getAdapterPosition()).getMcPhoto());
                            intent.putExtra("text", messages.get(PMessageViewHolder.this.getAdapterPosition()).getMcTitle());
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
