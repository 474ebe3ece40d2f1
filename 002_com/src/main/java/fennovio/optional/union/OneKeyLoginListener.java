/*
 * Login callback where success delivers a Bundle of extras and failure delivers a
 * OneKeyLoginError.
 */
package fennovio.optional.union;

import android.os.Bundle;

/**
 * 登录回调接口
 */

public interface OneKeyLoginListener {
    void onSuccess(Bundle extras);
    void onError(OneKeyLoginError error);
}
