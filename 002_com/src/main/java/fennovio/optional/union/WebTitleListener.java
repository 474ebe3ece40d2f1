/*
 * Receives page titles; InternalWebService.bindTitleListener takes one.
 */
package fennovio.optional.union;

public interface WebTitleListener {
    void onReceivedTitle(String title);
}
