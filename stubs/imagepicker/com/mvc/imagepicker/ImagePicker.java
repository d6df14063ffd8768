// Stand-in for the mvc ImagePicker library (com.mvc.imagepicker; not served here). pickImage opens the
// system's image chooser for request code 234; getImageFromResult decodes the picked image, scaled down
// no further than the minimum size set with setMinQuality.
package com.mvc.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public final class ImagePicker {
    public static final int PICK_IMAGE_REQUEST_CODE = 234;

    private static int minWidth;
    private static int minHeight;

    private ImagePicker() {
    }

    public static void setMinQuality(int minWidthQuality, int minHeightQuality) {
        minWidth = minWidthQuality;
        minHeight = minHeightQuality;
    }

    public static void pickImage(Activity activity, String chooserTitle) {
        // Only content pickers are offered in this stub; the library's chooser also offers the
        // camera.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, chooserTitle), PICK_IMAGE_REQUEST_CODE);
    }

    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST_CODE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            while (bounds.outWidth / (opts.inSampleSize * 2) >= minWidth
                    && bounds.outHeight / (opts.inSampleSize * 2) >= minHeight
                    && opts.inSampleSize < 64) {
                opts.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
