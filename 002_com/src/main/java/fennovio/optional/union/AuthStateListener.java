/*
 * Callback that receives an integer auth state whenever it changes.
 */
package fennovio.optional.union;

public interface AuthStateListener {

    void onStatusChanged(int state);
}
