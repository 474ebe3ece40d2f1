/*
 * String constants for the four platform names, equal to the LoginPlatform enum values.
 */
package fennovio.optional.union;

public class PlatformNames {
    public static final String MOBILE = "mobile";
    public static final String TOUTIAO = "toutiao_v2";
    public static final String AWEME = "aweme_v2";
    public static final String GUEST = "guest";
}
