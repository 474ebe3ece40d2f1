package fennovio.optional.union;

import android.content.Context;

/**
 * Makes the passport client every login provider calls.
 */
public final class AccountServiceFactory {

    private AccountServiceFactory() {
    }

    public static AccountRequestApi create(Context context) {
        return new PassportClient(context);
    }
}
