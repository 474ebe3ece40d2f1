/*
 * Describes one sign-in platform: its key, the string resource ID of its display name, and mutable
 * per-login state such as the authorized flag, access token, user ID, error message, extra info
 * and timing values. fromKey and create build instances; when no resource ID is supplied, create
 * picks the name resource by matching the key against the constants and resolving it through
 * ZeusTransformUtils.mapRes. The constructor and reset give the state the same starting values, so
 * a reset instance matches a fresh one apart from extraInfo, which reset keeps.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * 平台类型
 */
public class PlatformType {
    /**
     * Used by the static PatchProxy.proxy calls in fromKey and create, which pass a null receiver
     * and true; a non-null result is returned in place of building an instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys that create's switch compares with String equality, so matching is case-sensitive:
     * "Weixin" does not match WEIXIN and takes the default branch.
     */
    public static final String FLYME = "flyme";
    public static final String HUAWEI = "huawei";
    public static final String SINA_WEIBO = "sina_weibo";
    public static final String TELECOM = "telecom";
    public static final String QQ_WEIBO = "qq_weibo";
    public static final String RENREN_SNS = "renren_sns";
    public static final String KAIXIN_SNS = "kaixin_sns";
    public static final String QZONE_SNS = "qzone_sns";
    public static final String MOBILE = "mobile";
    public static final String LIVE_STREAM = "live_stream";
    public static final String AWEME = "aweme";
    public static final String AWEME_V2 = "aweme_v2";
    public static final String WEIXIN = "weixin";
    public static final String XIAOMI = "xiaomi";
    public static final String EMAIL = "email";
    public static final String GOOGLE = "google";
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    public static final String INSTAGRAM = "instagram";
    public static final String LINE = "line";
    public static final String KAKAOTALK = "kakaotalk";
    public static final String VK = "vk";
    public static final String TOUTIAO = "toutiao";
    public static final String TOUTIAO_V2 = "toutiao_v2";
    public static final String FLIPCHAT = "flipchat";
    public static final String GOGOKID = "gogokid";

    /**
     * All 26 key constants, in the order they are declared above.
     */
    public static final String[] PLATFORM_NAMES = {FLYME, HUAWEI, SINA_WEIBO, TELECOM, QQ_WEIBO, RENREN_SNS, KAIXIN_SNS, QZONE_SNS, MOBILE, LIVE_STREAM, AWEME, AWEME_V2, WEIXIN, XIAOMI, EMAIL, GOOGLE, FACEBOOK, TWITTER, INSTAGRAM, LINE, KAKAOTALK, VK, TOUTIAO, TOUTIAO_V2, FLIPCHAT, GOGOKID};

    /**
     * Timing values set by callers; this class only zeroes them in reset, together with
     * lastLoginTime, and a new instance starts with all four at 0.
     */
    public long loginStartTime;
    public long loginEndTime;
    public long durationMs;
    /**
     * 平台Key
     */
    public final String platformKey;
    /**
     * 平台名称，是一个资源ID
     */
    public final int nameResId;
    /**
     * 平台是否已经授权登录
     */
    public boolean authorized;
    /**
     * 授权后获取的AccessToken
     */
    public String accessToken;

    /**
     * 用户ID
     */
    public String userId;
    /**
     * 授权过程中的错误消息
     */
    public String errorMessage;
    /**
     * 额外信息
     */
    public String extraInfo;

    public long lastLoginTime;

    /**
     * Equivalent to create(key, 0), so the display name comes from the key lookup and a null key
     * throws there.
     */
    public static PlatformType fromKey(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, "d74b2cdfb5b2e088b9184191995eeadc");
        if (result != null) {
            return (PlatformType) result.result;
        }
        return create(key, 0);
    }

    /**
     * Builds an instance whose nameResId is either the caller's nonzero value or one resolved from
     * the key.
     */
    public static PlatformType create(String key, int nameResId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(nameResId)}, null, changeQuickRedirect, true,
                "0d2e0112532172c43a40d9b718f295cb");
        if (result != null) {
            return (PlatformType) result.result;
        }
        // A nonzero nameResId wins and skips the lookup: create(WEIXIN, 7) stores 7, while
        // create(WEIXIN, 0) stores the ID mapRes returns for the weixin name string.
        if (nameResId != 0) {
            return new PlatformType(key, nameResId);
        } else {
            int trueNameRes;
            // Only reached when nameResId is 0; a switch on a String calls key.hashCode(), so a
            // null key throws NullPointerException here, while the nonzero path above accepts
            // null.
            switch (key) {
                case FLYME: {
                    // Each case hands mapRes the compiled R.string ID along with the resource type
                    // and entry name, and stores the ID it returns rather than the compiled one.
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_flyme, "string", "ss_account_pname_flyme");
                    break;
                }
                case HUAWEI: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_huawei, "string", "ss_account_pname_huawei");
                    break;
                }
                case SINA_WEIBO: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_weibo, "string", "ss_account_pname_weibo");
                    break;
                }
                case TELECOM: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_telecom, "string", "ss_account_pname_telecom");
                    break;
                }
                case QQ_WEIBO: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_tencent, "string", "ss_account_pname_tencent");
                    break;
                }
                case RENREN_SNS: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_renren, "string", "ss_account_pname_renren");
                    break;
                }
                case KAIXIN_SNS: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_kaixin, "string", "ss_account_pname_kaixin");
                    break;
                }
                case QZONE_SNS: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_qzone, "string", "ss_account_pname_qzone");
                    break;
                }
                case MOBILE: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_mobile, "string", "ss_account_pname_mobile");
                    break;
                }
                case LIVE_STREAM: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_huoshan, "string", "ss_account_pname_huoshan");
                    break;
                }
                // Both versions of this key share one name resource.
                case AWEME:
                case AWEME_V2: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_douyin, "string", "ss_account_pname_douyin");
                    break;
                }
                case WEIXIN: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_weixin, "string", "ss_account_pname_weixin");
                    break;
                }
                case XIAOMI: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_xiaomi, "string", "ss_account_pname_xiaomi");
                    break;
                }
                case EMAIL: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_email, "string", "ss_account_pname_email");
                    break;
                }

                case FACEBOOK: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_fb, "string", "ss_account_pname_fb");
                    break;
                }

                case TWITTER: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_twitter, "string", "ss_account_pname_twitter");
                    break;
                }
                case GOOGLE: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_google, "string", "ss_account_pname_google");
                    break;
                }
                case LINE: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_line, "string", "ss_account_pname_line");
                    break;
                }
                case KAKAOTALK: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_kakao, "string", "ss_account_pname_kakao");
                    break;
                }
                case VK: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_vk, "string", "ss_account_pname_vk");
                    break;
                }
                // The two TOUTIAO keys share one name resource in the same way.
                case TOUTIAO:
                case TOUTIAO_V2: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_toutiao, "string", "ss_account_pname_toutiao");
                    break;
                }
                case FLIPCHAT: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_flipchat, "string", "ss_account_pname_flipchat");
                    break;
                }
                case GOGOKID: {
                    trueNameRes = ZeusTransformUtils.mapRes(R.string.ss_account_pname_gogokid, "string", "ss_account_pname_gogokid");
                    break;
                }
                // nameResId is 0 on this path, so any key without a case gets 0; INSTAGRAM is
                // declared and listed in PLATFORM_NAMES but has no case, so create(INSTAGRAM, 0)
                // also gives 0.
                default: {
                    trueNameRes = nameResId;
                    break;
                }

            }
            return new PlatformType(key, trueNameRes);
        }
    }

    /**
     * key and res are stored unchecked; fields not assigned here keep Java defaults, so extraInfo
     * is null and all timing fields are 0.
     */
    public PlatformType(String key, int res) {
        platformKey = key;
        nameResId = res;
        authorized = false;
        // Token and error message start as empty strings but userId starts null; reset repeats the
        // same choice.
        accessToken = "";
        userId = null;
        errorMessage = "";
    }

    /**
     * Clears authorization, token, user ID, error message and all four timing fields; platformKey
     * and nameResId are final and extraInfo is left untouched.
     */
    public void reset() {
        authorized = false;
        accessToken = "";
        userId = null;
        errorMessage = "";
        durationMs = 0;
        lastLoginTime = 0;
        loginStartTime = 0;
        loginEndTime = 0;
    }

}
