// Stand-in for the zoomable tile image view (com.ixigua.touchtileimageview): a plain ImageView
// that shows the whole image, decoded from the given source.
package com.ixigua.touchtileimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import fennovio.optional.union.TileImageSource;

public class TouchTileImageView extends ImageView {

    public TouchTileImageView(Context context) {
        super(context);
    }

    public TouchTileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the source's image and shows it; an unreadable source leaves the view as it was. */
    public void setImageFile(TileImageSource source) {
        InputStream in = source.openStream();
        if (in == null) {
            return;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            source.close();
        }
    }
}
