/*
 * Loads an image URL into an ImageView with Glide, showing the given drawable resource while it
 * loads and when the load fails. The caller's context is first wrapped for the
 * jaldalix.plugin.union plugin, and Glide is bound to that wrapped context. Disk caching is left
 * to Glide's automatic strategy.
 */
package fennovio.optional.union;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class GlideImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadImage(Context context, ImageView view, String imageUrl, int defaultIcon) {
        // When a Robust patch is installed, PatchProxy returns a non-null result and the patched
        // code runs instead of this body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, view, imageUrl, defaultIcon}, null, changeQuickRedirect, true, "21e49dc583896ea1c81a7e22789dc838");
        if (proxyResult != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(defaultIcon)
                .error(defaultIcon);

        Glide.with(wrappedContext)
                .load(imageUrl)
                .apply(options)
                .into(view);

    }

}
