package fennovio.optional.union;

import android.content.Context;

/**
 * Makes the ToutiaoConfigHolder for a context and the accepted config.
 */
public class ToutiaoConfigHolderFactory {

    public static ToutiaoConfigHolder create(Context context, ToutiaoConfig config) {
        return new ToutiaoConfigHolder(context, config);
    }
}
