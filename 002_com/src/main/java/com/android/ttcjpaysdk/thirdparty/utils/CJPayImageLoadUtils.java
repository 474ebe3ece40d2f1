/*
 * Loads an image from a URL through the shared ImageLoader and, when the bitmap arrives in the
 * callback, shows it on the given view.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;

public class CJPayImageLoadUtils {
    public static void loadImage(String urlPath, final ImageView img) {
        ImageLoader.Companion.getInstance().loadImage(urlPath, new ImageLoader.OnImageLoaderListener() {
            @Override
            public void loadFinished(Bitmap bitmap) {
                // The view is captured when the call starts, so a null view is allowed and the
                // bitmap is simply dropped.
                if (img != null) {
                    img.setImageBitmap(bitmap);
                }
            }
        });
    }
}
