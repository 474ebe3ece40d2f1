/*
 * Shared string keys and values for the bridge code; the class holds only public constants and has
 * no behavior.
 */
package fennovio.optional.union;

public class BridgeConstants {
    public static final String ALL_PARAMS = "__all_params__";
    public static final String CODE = "code";
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String NO_PRIVILEGE = "noPrivilege";
    public static final String ICON_SUCCESS = "icon_success";
    public static final String WEB = "web";
}
