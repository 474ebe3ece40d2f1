// The event a RouteListener hears.
package fennovio.optional.union;

public class RouteEvent {
}
