// Stand-in for the verification (Turing) SDK's page loader: there is no verification page to fetch; the content is the check's kind and its parameters.
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;

public class VerifyPresenter {
    private final TuringConfig config;

    public VerifyPresenter(TuringConfig config) {
        this.config = config;
    }

    public void preload(Context context) {
    }

    public String loadContent(Activity activity, int mode, String params) {
        String kind = mode == 1 ? "sms" : "verify";
        return params == null ? kind + " " + config.getScene() : kind + " " + params;
    }

    public void release() {
    }
}
