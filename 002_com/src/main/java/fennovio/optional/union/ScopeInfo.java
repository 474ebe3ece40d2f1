// A bridge scope rule BridgeSettings keeps per key.
package fennovio.optional.union;

public class ScopeInfo {
}
