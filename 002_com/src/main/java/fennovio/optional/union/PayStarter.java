/*
 * Contract for starting payment of a CpPayOrder from a FragmentActivity.
 */
package fennovio.optional.union;

import jaldalix.android.support.v4.app.FragmentActivity;

public interface PayStarter {
    void startPayment(FragmentActivity activity, CpPayOrder order);
}
