/*
 * Lets callers show or hide a loading indicator without knowing which activity provides it.
 */
package fennovio.optional.union;

public interface LoadingController {
    void hideLoading();

    void showLoading();
}
