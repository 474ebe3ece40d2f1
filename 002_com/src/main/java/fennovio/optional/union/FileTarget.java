/*
 * Glide target that takes a downloaded image file and gives it to a TouchTileImageView as a tile
 * source. It skips the view update if the activity is null, finishing or destroyed by the time the
 * file arrives.
 */
package fennovio.optional.union;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.app.Activity;

import com.ixigua.touchtileimageview.TouchTileImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileTarget extends SimpleTarget<File> {

    final Activity activity;
    final TouchTileImageView view;

    FileTarget(Activity activity, TouchTileImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResourceReady(File resource, Transition<? super File> transition) {
        // Guards against a result delivered after the activity has gone away.
        if (!ImageSaver.isActivityAlive(activity)) {
            return;
        }
        view.setImageFile(new TileImageSource() {
            @Override
            public InputStream openStream() {
                // Each openStream call opens a new stream on the same file; a missing file yields
                // null instead of throwing.
                try {
                    return new FileInputStream(resource);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // The source keeps no stream of its own, so close has nothing to release.
            @Override
            public void close() {

            }
        });
    }
}
