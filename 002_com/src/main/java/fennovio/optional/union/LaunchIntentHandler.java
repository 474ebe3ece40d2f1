package fennovio.optional.union;

import android.content.Intent;

/**
 * Reads the deep link of an activity launch into the launch context.
 */
public class LaunchIntentHandler {
    public static void handle(Intent intent, LaunchContext context) {
        if (intent == null) {
            return;
        }
        DeepLinkParams params = DeepLinkParams.parseIntent(intent, "startActivity");
        if (params != null) {
            context.deepLink = params;
        }
    }
}
