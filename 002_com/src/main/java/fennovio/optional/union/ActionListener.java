package fennovio.optional.union;

import android.os.Bundle;

/**
 * A request sent to the Toutiao authorization (app or web page); it writes itself into the
 * bundle that the authorize activity reads.
 */
public abstract class ActionListener {

    public abstract void toBundle(Bundle bundle);
}
