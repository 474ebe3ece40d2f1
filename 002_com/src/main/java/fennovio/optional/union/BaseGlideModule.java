// The plug-in's Glide module base: Glide's AppGlideModule.
package fennovio.optional.union;

import com.bumptech.glide.module.AppGlideModule;

public abstract class BaseGlideModule extends AppGlideModule {
}
