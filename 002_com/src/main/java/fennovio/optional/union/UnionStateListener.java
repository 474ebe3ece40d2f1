package fennovio.optional.union;

import android.content.Intent;

/**
 * State contract covering intents, listener dispatch, item visibility and selection, loading state
 * and error codes.
 */
public interface UnionStateListener {

    boolean handleIntent(Intent intent, ResponseHandler responseHandler);

    boolean dispatch(ActionListener listener);

    int getStateCode();

    boolean isReady();

    boolean isItemVisible(AuthData.AuthParams item);

    boolean isItemSelected(AuthData.AuthParams item);

    boolean handleItemWithResult(AuthData.AuthParams item, ResponseData data);

    boolean handleItem(AuthData.AuthParams item);

    boolean isHandled();

    boolean isLoading();

    boolean handleCode(int errorCode);
}
