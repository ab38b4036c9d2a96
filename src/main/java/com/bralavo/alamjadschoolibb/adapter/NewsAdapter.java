/*
 * Lists news items in a RecyclerView with one row layout, showing title, short and full text,
 * date, rating, an optional photo and the school logo. Items start from the list passed in and can
 * be replaced from the database by reloadData. A news type string decides both whether binding
 * shows the photo and whether tapping a row opens the photo in ShowImageActivity.
 */
package com.bralavo.alamjadschoolibb.adapter;

import android.app.Activity;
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
import com.bralavo.alamjadschoolibb.model.News;
import com.bralavo.alamjadschoolibb.model.School;
import com.bralavo.alamjadschoolibb.helper.Config;
import com.bralavo.alamjadschoolibb.helper.SchoolDbHelper;
import com.bralavo.alamjadschoolibb.views.ExpandableTextView;
import com.bralavo.alamjadschoolibb.views.PmCircularTextView;
import com.bralavo.alamjadschoolibb.views.PmTextView;

import java.util.ArrayList;

public class NewsAdapter  extends RecyclerView.Adapter{

    /**
     * Replaced as a whole by reloadData; the click listener reads this field at click time, so it
     * sees the current list.
     */
    private ArrayList<News> items;
    private School schoolInfo;
    private Activity activity;
    /**
     * imageOptions shows a loading image for news photos and fallbackOptions shows the launcher
     * icon for the school logo; both keep decoded resources in the disk cache.
     */
    RequestOptions imageOptions;
    RequestOptions fallbackOptions;

    public NewsAdapter(ArrayList<News> items, Activity activity,School school) {
        this.items = items;
        this.activity = activity;
        this.schoolInfo = school;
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
        return (items == null) ? 0 : items.size();
    }

    public NewsViewHolder createNewsViewHolder (ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createNewsViewHolder, so this cast holds.
        bindNewsViewHolder((NewsViewHolder)holder,position);
    }

    public void bindNewsViewHolder(NewsViewHolder holder, int position) {
        News item = items.get(position);
        holder.setTitle(item.getNewsTitle());
        holder.setShortText(item.getNewsShortText());
        holder.setFullText(item.getNewsText());
        // The localized date label and the add date are joined directly, with no separator added
        // here.
        holder.setDate(activity.getResources().getString(R.string.label_date)+item.getNewsAddDate());
        holder.setRating(Integer.toString(item.getRating()));

        // Type "2" marks news without a photo; any other value shows the photo. Visibility is set
        // in both branches because recycled holders keep the previous row's state.
        if(item.getNewsType().equals("2") ) // if there is no photo
            holder.imageView.setVisibility(View.GONE);
        else { // there is a photo
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(item.getNewsPhoto()).apply(imageOptions).into(holder.imageView);
        }
        // Without school info the launcher icon is set directly instead of loading a logo.
        if(schoolInfo == null) {
            holder.logoView.setImageResource(R.mipmap.ic_launcher_round);
        } else {
            Glide.with(activity).load(Config.schoolLogoUrl + schoolInfo.getSchoolLogo()).apply(fallbackOptions).into(holder.logoView);
        }
    }

    /**
     * Reads the news again from the database and redraws the list.
     */
    public void reloadData() {
        // Opens a new SchoolDbHelper on each call; notifyDataSetChanged redraws every row, since
        // the whole list may have changed.
        items = new SchoolDbHelper(activity).getAllNews();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        PmTextView titleView;
        PmTextView shortTextView;
        ExpandableTextView fullTextView;
        PmTextView dateView;
        ImageView logoView;

        PmCircularTextView ratingView;

        public NewsViewHolder (View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.news_imageview);
            titleView = (PmTextView) itemView.findViewById(R.id.news_titel);
            shortTextView = (PmTextView) itemView.findViewById(R.id.news_short);
            fullTextView = (ExpandableTextView)itemView.findViewById(R.id.news_full_text);
            ratingView = (PmCircularTextView) itemView.findViewById(R.id.rating);
            dateView = (PmTextView) itemView.findViewById(R.id.news_date);
            logoView = (ImageView) itemView.findViewById(R.id.logo_item_image);

            // Set once per holder; it looks up the item by the holder's current adapter position
            // when clicked, so it follows recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                   // Type strings must be numeric here too, or parseInt throws when the row is
                   // tapped.
                   int messageType =  Integer.parseInt(items.get(NewsViewHolder.this.getAdapterPosition()).getNewsType());
                    switch (messageType) {
                        // Types 1 and 3 open the photo full screen, passing its URL as "photo_url"
                        // and the title as "text"; type 2 and any other value do nothing.
                        case 1 : case 3:
                            Intent intent = new Intent(context, ShowImageActivity.class);
                            intent.putExtra("photo_url", items.get(NewsViewHolder.this.getAdapterPosition()).getNewsPhoto());
                            intent.putExtra("text", items.get(NewsViewHolder.this.getAdapterPosition()).getNewsTitle());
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

        public void setShortText (String text) {
            this.shortTextView.setText(text);
        }

        public void setFullText (String text) {
            this.fullTextView.setText(text);
        }

        public void setRating(String rating) {
            this.ratingView.setText(rating);
        }

        public void setDate(String date) {
            this.dateView.setText(date);
        }

    }
}
