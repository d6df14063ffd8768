/*
 * Supplies the pages of the blog FlipView, each showing one post's image, title, author name,
 * avatar and excerpt; a tap on the top panel opens ArticleDetailFragment. BlogFragment sets the
 * host fragment and listener, then appends each fetched page with addBlogs. getView reuses a
 * ViewHolder kept in the view's tag and starts Glide loads for both images. On a tap, the shown
 * image is scaled, PNG-encoded and put in the arguments with the post id. The detail fragment then
 * replaces the top container, with a shared-element transition on Lollipop and later.
 */
package com.norlefen.cricingif.Fragments.blog.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.DataModels.BlogsData;
import com.norlefen.cricingif.Fragments.article.ArticleDetailFragment;
import com.norlefen.cricingif.Fragments.blog.BlogFragment;
import com.norlefen.cricingif.R;
import com.norlefen.cricingif.callbacks.ActionListener;
import com.norlefen.cricingif.customviews.CIGTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BlogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Grows only by appending in addBlogs. getBlogs returns this same list, which BlogFragment
     * uses to find the last position.
     */
    private ArrayList<BlogsData> blogs=new ArrayList<>();
    private ActionListener listener;
    /**
     * Needed only when a page is tapped: it supplies the activity, the fragment manager and the
     * exit transitions.
     */
    private BlogFragment fragment;


    public BlogAdapter(Context context)
    {
        inflater= LayoutInflater.from(context);
        this.context=context;
    }
    /**
     * True when the view has any drawable, except a BitmapDrawable without a bitmap. After getView
     * clears a recycled image, it is false until a new drawable is set.
     */
    private boolean hasBitmap(ImageView imageView) {
        Drawable d = imageView.getDrawable();
        boolean hasDrawable = (d != null);
        if (hasDrawable) {
            return ((d instanceof BitmapDrawable))
                    ? ((BitmapDrawable)d).getBitmap() != null : true;
        }
        return false;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        // Both sides take the same factor, dstHeight / dstWidth (244 / 480), so the image is
        // scaled proportionally.
        float scale = (float) dstHeight / dstWidth;
        // The source's own size sets the output, not dstWidth. For example, a 1000×500 bitmap with
        // 480 and 244 gives a scale of about 0.508 and a 508×254 result.
        return Bitmap.createScaledBitmap(bitmap, (int) (scale * bitmap.getWidth()), (int) (scale * bitmap.getHeight()),
                true);
    }
    public ArrayList<BlogsData> getBlogs() {
        return blogs;
    }

    public void setFragment(BlogFragment fragment) {
        this.fragment = fragment;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
    /**
     * Appends without checking for duplicates. The caller must call notifyDataSetChanged
     * afterwards, as BlogFragment does.
     */
    public void addBlogs(ArrayList<BlogsData> newBlogs) {
        blogs.addAll(newBlogs);
    }
    @Override
    public int getCount() {
        return blogs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the BlogsData; getBlogs gives the posts themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The post id is the item id, which hasStableIds declares stable across data changes.
        return blogs.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        try {
            ViewHolder holder;

            // A recycled page has both images cleared first, so the previous post's pictures don't
            // show while the new ones load.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
                holder.blogImage.setImageDrawable(null);
                holder.bloggerImage.setImageDrawable(null);
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.blog_screen, parent, false);
                holder.topPanel = (LinearLayout) convertView.findViewById(R.id.topPanel);
                holder.blogImage=(ImageView)convertView.findViewById(R.id.blogImage);
                holder.headTag=(CIGTextView) convertView.findViewById(R.id.headTag);
                holder.title=(CIGTextView) convertView.findViewById(R.id.title);
                holder.bloggerName=(CIGTextView) convertView.findViewById(R.id.bloggger);
                holder.excerpt=(CIGTextView) convertView.findViewById(R.id.excerpt);
                holder.bloggerImage=(CircleImageView) convertView.findViewById(R.id.blogger_image);
                convertView.setTag(holder);
            }

            final BlogsData data = blogs.get(position);
            if(data!=null) {
                if(data.getTitle()!=null) holder.title.setText(data.getTitle());

                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // Target size for the post image is 80% of the screen width, by that width divided
                // by 1.77. For example, a 1080 px wide screen gives 864×488.
                width = (int) (width * 0.8f);
                int height = (int) (width / 1.77f);

                // The post image URL is its base plus the post id plus .jpg. It is decoded as a
                // bitmap at the size above into a BlogImageTarget wrapping the image view. The
                // avatar below uses the blogger id plus .png, with a placeholder shown until it
                // loads.
                Glide.with(context).load(ApiConstants.BLOG_IMAGE_BASE_URL + data.getId() + ".jpg").asBitmap().override(width, height)
                        .into(new com.norlefen.cricingif.Constants.BlogImageTarget(holder.blogImage,context));

                Glide.with(context).load(ApiConstants.BLOGGER_IMAGE_BASE_URL + data.getBloggerId() + ".png").placeholder(context.getResources().getDrawable(R.drawable.avatar_menu)).into(holder.bloggerImage);
                // Name and excerpt are hidden when null, so a recycled page does not keep the
                // previous post's text.
                if(data.getBloggerName()!=null)
                {
                    holder.bloggerName.setText(data.getBloggerName());
                    holder.bloggerName.setVisibility(View.VISIBLE);
                }
                else {
                    holder.bloggerName.setVisibility(View.GONE);
                }
                if(data.getExcerpt()!=null)
                {
                    holder.excerpt.setText(data.getExcerpt());
                    holder.excerpt.setEllipsize(TextUtils.TruncateAt.END);
                    holder.excerpt.setVisibility(View.VISIBLE);
                }
                else {
                    holder.excerpt.setVisibility(View.GONE);
                }
                // The click listener needs a final copy because holder is assigned in two branches
                // above.
                final ViewHolder finalHolder = holder;

                holder.topPanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Read from the list at click time, using the position this page was
                            // bound with.
                            BlogsData article = blogs.get(position);
                            ArticleDetailFragment articleDetailFragment = new ArticleDetailFragment();
                            articleDetailFragment.setActionListener(listener);
                            // Transitions need API 21. On older versions the detail fragment opens
                            // without them but with the same arguments.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                fragment.setSharedElementReturnTransition(TransitionInflater.from(
                                        fragment.getActivity()).inflateTransition(R.transition.change_image_trans));
                                fragment.setExitTransition(TransitionInflater.from(
                                        fragment.getActivity()).inflateTransition(android.R.transition.move));

                                articleDetailFragment.setSharedElementEnterTransition(TransitionInflater.from(
                                        fragment.getActivity()).inflateTransition(R.transition.change_image_trans));
                                articleDetailFragment.setEnterTransition(TransitionInflater.from(
                                        fragment.getActivity()).inflateTransition(android.R.transition.move));
                                // Every page uses the same transition name, matching the
                                // TRANS_NAME argument and addSharedElement below.
                                ViewCompat.setTransitionName(finalHolder.blogImage, "fragment_image_transition_");
                            }

                            Bundle args = new Bundle();
                            if (hasBitmap(finalHolder.blogImage))
                            {
                                // getCurrent is cast to BitmapDrawable. A drawable of another type
                                // throws here, and the catch below drops the tap without opening
                                // the article.
                                Bitmap bitmap = ((BitmapDrawable) finalHolder.blogImage.getDrawable().getCurrent()).getBitmap();
                                org.apache.commons.io.output.ByteArrayOutputStream bos = new org.apache.commons.io.output.ByteArrayOutputStream();

                                // Scaled by 244/480 before encoding. PNG is lossless, so the
                                // quality value of 100 has no effect.
                                bitmap = scaleBitmap(bitmap,480,244);

                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                args.putByteArray("IMAGE",bos.toByteArray());
                            }


                            args.putString("TRANS_NAME", "fragment_image_transition_");
                            args.putString("articleId", String.valueOf(article.getId()));
                            articleDetailFragment.setArguments(args);
                            FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.replace(R.id.top_container, articleDetailFragment);
                            ft.addToBackStack("test");
                            ft.addSharedElement(finalHolder.blogImage, "fragment_image_transition_");
                            // Allows the commit even after the activity has saved its state; the
                            // transaction can then be lost on restore. The back stack entry lets
                            // Back return to the blog pages.
                            ft.commitAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * One holder per inflated page, kept in its tag so the findViewById lookups run once per view.
     */
    static class ViewHolder {
        LinearLayout topPanel;
        CIGTextView headTag;
        CIGTextView title;
        CIGTextView bloggerName,excerpt;
        CircleImageView bloggerImage;
        ImageView blogImage;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
