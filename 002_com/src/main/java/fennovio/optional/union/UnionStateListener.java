/*
 * Contract for a component that handles an Intent or action listener and reports its state code,
 * readiness, loading and handled flags. It also answers visibility and selection per auth item and
 * handles items, results and error codes.
 */
package fennovio.optional.union;

import android.content.Intent;

public interface UnionStateListener {

    boolean handleIntent(Intent intent, ResponseHandler responseHandler);

    boolean dispatch(ActionListener listener);

    int getStateCode();

    boolean isReady();

    boolean isItemVisible(AuthModels.AuthParams item);

    boolean isItemSelected(AuthModels.AuthParams item);

    boolean handleItemWithResult(AuthModels.AuthParams item, AuthResponse data);

    boolean handleItem(AuthModels.AuthParams item);

    boolean isHandled();

    boolean isLoading();

    boolean handleCode(int errorCode);
}
