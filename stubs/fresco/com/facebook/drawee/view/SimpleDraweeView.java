// Stand-in for Fresco drawee (see DraweeController): SimpleDraweeView, an ImageView that shows its
// controller's image URI, fetched with Glide.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setController(DraweeController draweeController) {
        controller = draweeController;
        // Only a PipelineDraweeController's URI is shown; any other controller clears the image.
        Uri uri = draweeController instanceof PipelineDraweeController
                ? ((PipelineDraweeController) draweeController).getUri() : null;
        if (uri == null) {
            Glide.clear(this);
            setImageDrawable(null);
        } else {
            Glide.with(getContext()).load(uri).into(this);
        }
    }

    public DraweeController getController() {
        return controller;
    }
}
