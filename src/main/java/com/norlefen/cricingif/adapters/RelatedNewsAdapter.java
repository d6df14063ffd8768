/*
 * Supplies related-news cards sized from the screen width, each with an image, a title and the
 * first of its tags. Every card's click goes to a listener owned by the hosting overview fragment.
 * The news list is kept by reference, and the context is taken from the fragment when the adapter
 * is constructed.
 */
package com.norlefen.cricingif.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.Constants.ScreenUtils;
import com.norlefen.cricingif.DataModels.HomeNews;
import com.norlefen.cricingif.Fragments.MatchDetailsViews.OverViewFragment;
import com.norlefen.cricingif.R;

import java.util.List;

public class RelatedNewsAdapter extends RecyclerView.Adapter {

    Context context;

    OverViewFragment fragment;


    /**
     * This is the same list object the caller passed in, not a copy, so changes to it appear here
     * once the adapter is notified.
     */
    private List<HomeNews> news;

    public RelatedNewsAdapter(List<HomeNews> news, OverViewFragment fragment) {
        this.news = news;
        this.context = fragment.getContext();
        this.fragment = fragment;
    }



    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createNewsViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {

        bindNews((RelatedNewsViewHolder) recyclerViewHolder, position);
    }

    public void bindNews(RelatedNewsViewHolder recyclerViewHolder, int position) {

        // The context is cast to Activity, so the fragment must be attached to an Activity when
        // the adapter is built.
        int screenWidth = ScreenUtils.getScreenWidth((Activity) context);

        HomeNews model = news.get(position);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) recyclerViewHolder.container.getLayoutParams();
        // Card width is 48% of the screen, and the image is 45% of the screen wide and 30% high.
        // On a 1080 px screen that gives 518 px, 486 px and 324 px.
        params.width = (int) ((float) (screenWidth * 0.48));

        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) recyclerViewHolder.image.getLayoutParams();

        int layoutWidth = (int) (screenWidth * 0.45);
        int layoutHeight = (int) (screenWidth * 0.30);

        imageParams.width = layoutWidth;
        imageParams.height = layoutHeight;


        // Only the first comma-separated tag is shown as the type label, so "Match Report,Test"
        // shows "Match Report". A tag string without a comma is shown whole.
        String[] tags = model.getTags().split(",");

        recyclerViewHolder.title.setText(model.getTitle());
        recyclerViewHolder.type.setText(tags[0]);

        Glide.with(context)
                .load(ApiConstants.NEWS_IMAGE_URL_PREFIX + model.getId() + ApiConstants.NEWS_IMAGE_URL_SUFFIX)
                .asBitmap()
                .placeholder(R.mipmap.gifplaceholder)
                .into(recyclerViewHolder.image);

        // The model is attached as the container's tag, and every card uses the same
        // articleClicked listener object from the fragment.
        recyclerViewHolder.container.setTag(model);

        recyclerViewHolder.container.setOnClickListener(fragment.articleClicked);

    }

    public RelatedNewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.related_news, parent, false);

        return new RelatedNewsViewHolder(v);

    }

    public class RelatedNewsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout  container;
        public ImageView image;
        public TextView type;
        public TextView title;


        public RelatedNewsViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.profile_image);
            type = (TextView) itemView.findViewById(R.id.news_type);
            title = (TextView) itemView.findViewById(R.id.news_title);

            container = (LinearLayout) itemView.findViewById(R.id.relatedNewsView);


        }
    }
}
