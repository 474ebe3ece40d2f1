// Stand-in for the Godzilla crash SDK's event types.
package jaldalix.common.host;

public enum GodzillaEventType {
    REGISTER_EXCEPTION
}
