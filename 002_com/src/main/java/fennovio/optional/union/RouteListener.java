/*
 * Declares one deprecated callback, onEvent, which receives a RouteEvent.
 */
package fennovio.optional.union;

public interface RouteListener {

    @Deprecated
    void onEvent(RouteEvent event);
}
