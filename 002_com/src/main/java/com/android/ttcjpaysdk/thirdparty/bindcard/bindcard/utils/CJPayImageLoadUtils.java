/*
 * Loads a network image into an ImageView through the shared ImageLoader and shows a default icon
 * until the image arrives. loadImage clears the view, sets the placeholder and tags the view with
 * the URL before it starts loading. Both callbacks compare that tag with their own URL, so a
 * result for an earlier URL does not overwrite a view that has since been given a newer one.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class CJPayImageLoadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 传入图片的url链接和ImageView实例化对象，对网络上的图片进行加载
     *
     * @param imageUrl  图片url链接
     * @param imageView 要绑定图片的控件
     */
    public static void loadImage(final String imageUrl, final ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{imageUrl, imageView}, null, changeQuickRedirect, true,
                "3fa640123f5ef51030a062611dc1fa91") != null) {
            return;
        }
        // Clearing the view and resetting it to the placeholder before loading keeps a reused view
        // from showing its previous image while it waits.
        imageView.setImageBitmap(null);
        imageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_quick_bind_item_icon_default, "drawable", "cj_pay_quick_bind_item_icon_default"));

        // The tag is the marker the callbacks check; calling loadImage again on the same view
        // replaces it with the new URL.
        imageView.setTag(imageUrl);

        ImageLoader.Companion.getInstance().loadImage(imageUrl, new ImageLoader.OnImageLoaderStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadError(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false,
                        "85642c2943460ad74cedcbd9531ea1ae") != null) {
                    return;
                }
                // A view that has since been given another URL keeps its newer image.
                if (imageUrl == null ? imageView.getTag() != null : !imageUrl.equals(imageView.getTag())) {
                    return;
                }
                // On error the placeholder is set again.
                imageView.setImageBitmap(null);
                imageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_quick_bind_item_icon_default, "drawable", "cj_pay_quick_bind_item_icon_default"));
            }

            @Override
            public void loadSuccess(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false,
                        "a43abd78fab277b1f650cde033e25235") != null) {
                    return;
                }
                // For example, a view loaded with URL a and then URL b is tagged b, so a late
                // success for a is dropped. A null bitmap leaves the placeholder in place.
                if (imageUrl.equals(imageView.getTag())) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        // Visibility is set only here, on a real bitmap; the placeholder paths
                        // leave it as it was.
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


}
