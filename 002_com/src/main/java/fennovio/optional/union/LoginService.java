/*
 * The contract for third-party login: init takes a Context for setup, authorize and login start a
 * platform flow that reports through a SocialPlatform callback, and activity results are passed in
 * for handling.
 */
package fennovio.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Login entry for the third-party login platforms.
 */
public interface LoginService {

    void init(Context context);

    void authorize(Activity activity, LoginPlatform platform, SocialPlatform.AuthCallback callback);

    void login(Activity activity, LoginPlatform platform, SocialPlatform.ResultCallback callback);


    void onActivityResult(int requestCode, int resultCode, Intent data);
}
