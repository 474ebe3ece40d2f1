/*
 * Names the cached-data keys for the privacy agreement, handled permissions, protocol info and the
 * necessary-permission flag.
 */
package fennovio.optional.union;

public class PrivacyCacheKeys {
    public static final String AGREE_PRIVACY_KEY = "is_agree_privacy_protection";
    public static final String HANDLED_PERMISSIONS_KEY = "has_handled_permissions";
    public static final String PROTOCOL_INFO_KEY = "protocol_info";

    public static final String NECESSARY_PERMISSION_KEY = "is_necessary_permission";

}
