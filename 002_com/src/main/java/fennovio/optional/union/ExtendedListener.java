package fennovio.optional.union;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Told the outcome of a login step: its arguments on success, the answer on failure, and asked for
 * the extra fields to send along.
 */
public interface ExtendedListener {
    void onSuccess(Bundle arguments);

    void onError(AuthResponse authResponse);

    JSONObject getExtras();
}
