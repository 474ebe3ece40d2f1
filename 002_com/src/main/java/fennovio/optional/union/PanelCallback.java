package fennovio.optional.union;

import android.os.Bundle;

/**
 * Hears how a third-party authorization ended: the auth code under "code" on success, or the error.
 */
public interface PanelCallback {
    void onSuccess(Bundle bundle);

    void onError(AuthError error);
}
