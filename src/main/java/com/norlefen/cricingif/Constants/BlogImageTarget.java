/*
 * Glide bitmap target that wraps each loaded bitmap in a BitmapDrawable built with the given
 * context's resources before setting it on the ImageView.
 */
package com.norlefen.cricingif.Constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Summary : Glide target that shows a loaded blog image in its ImageView.
 */
public class BlogImageTarget extends BitmapImageViewTarget {

    private final Context context;

    public BlogImageTarget(ImageView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // Passing the Resources gives the drawable the display's density, so the bitmap is scaled
        // for this screen.
        view.setImageDrawable(new BitmapDrawable(context.getResources(), resource));
    }
}
