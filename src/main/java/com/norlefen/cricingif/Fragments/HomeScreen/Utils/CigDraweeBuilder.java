/*
 * Builds a Fresco controller for an image URI. Passing the view's current controller lets Fresco
 * reuse it, and the caller must still set the returned controller on the view.
 */
package com.norlefen.cricingif.Fragments.HomeScreen.Utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Builds the Fresco controller that loads an image URI into a SimpleDraweeView, reusing the
 * view's current controller.
 */
public class CigDraweeBuilder {
    public DraweeController imagecontroller(Uri uri, SimpleDraweeView view) {
        return Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(view.getController())
                .build();
    }
}
