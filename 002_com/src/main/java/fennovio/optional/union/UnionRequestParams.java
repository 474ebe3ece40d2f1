/*
 * Holds the inputs of an account request, such as mobile, area code, verification code, scene,
 * retry limits and extra form fields, and inherits the result fields of UnionBaseResult. Six of
 * the eight constructors copy type into both the inherited type and type2 and set retryTime to 30.
 * The (mobile, type, extraParams) constructor leaves the inherited type and retryTime at 0. The
 * eight-argument constructor starting with type leaves type2 and retryTime at 0 and areaCode null.
 */
package fennovio.optional.union;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Map;

public class UnionRequestParams  extends UnionBaseResult {
    public String areaCode;
    public String mobile;
    public String ticket;

    public String sceneId;
    public Map<String, String> extraParams;
    public String password;
    public String verifyCode;
    public String captchaCode;
    public String sessionKey;
    public String signature;
    /**
     * Defaults to 30 in most constructors. SendCodeRequest.applyProfile overwrites it from
     * retry_time.
     */
    public int retryTime;

    public String redirectUrl;
    public int maxRetries;
    /**
     * Stays -1 unless a constructor that takes a limit assigns it.
     */
    public int retryLimit=-1;
    /**
     * Mirrors the constructor's type. SendCodeRequest.buildParams reads this field, not the
     * inherited type.
     */
    public int type2;
    public int sendType;


    public UnionRequestParams(String mobile, String areaCode, int type) {
        super(type);
        this.mobile = mobile;
        this.areaCode = areaCode;
        this.retryTime = 30;
        verifyCode="";
        type2=type;
    }
    public UnionRequestParams(String mobile, String areaCode, int type,int sendType,int maxRetries) {
        super(type);
        this.mobile = mobile;
        this.areaCode = areaCode;
        this.retryTime = 30;
        verifyCode="";
        type2=type;
        this.sendType = sendType;
        // The argument named maxRetries is stored in retryLimit here, so the maxRetries field
        // stays 0.
        this.retryLimit = maxRetries;

    }

    public UnionRequestParams(String mobile, int type, Map<String, String> extraParams) {
        this.mobile = mobile;
        // The map is wrapped before it is stored. SendCodeRequest.buildParams skips it when it is
        // null or empty.
        extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extraParams, Map.class, "jaldalix.plugin.union");
        this.type2=type;
        this.extraParams = extraParams;
    }
    public UnionRequestParams(String mobile, String verifyCode, String areaCode, int type) {
        super(type);
        this.mobile = mobile;
        this.areaCode = areaCode;
        this.retryTime = 30;
        this.verifyCode = verifyCode;
        type2=type;
    }
    /**
     * Example: type 5 sets type and type2 to 5, retryTime to 30 and verifyCode to empty, and takes
     * retryLimit and maxRetries from their own arguments.
     */
    public UnionRequestParams(String mobile, String areaCode, int type, int sendType, String sceneId, int retryLimit, int maxRetries, String redirectUrl, String signature) {
        super(type);
        this.mobile = mobile;
        this.areaCode = areaCode;
        type2=type;
        this.retryTime = 30;
        verifyCode="";
        this.sendType = sendType;
        this.sceneId = sceneId;
        this.maxRetries = maxRetries;
        this.redirectUrl = redirectUrl;
        this.signature = signature;
        this.retryLimit = retryLimit;
    }
    /**
     * areaCode stays null and type2 and retryTime stay 0, so code reading type2 sees 0 for objects
     * built here.
     */
    public UnionRequestParams(int type, String mobile, String verifyCode, int retryLimit, int sendType, String sceneId, String sessionKey, String signature) {
        super(type);
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        this.retryLimit = retryLimit;
        this.sendType = sendType;
        this.sceneId = sceneId;
        this.sessionKey = sessionKey;
        this.signature=signature;
    }
    public UnionRequestParams(String mobile, String areaCode, int type, int sendType,
                              String sceneId, int retryLimit, int maxRetries, String redirectUrl,
                              String signature,Map<String, String> extraParams) {
        // Delegates to the nine-argument constructor for every other field, then adds the wrapped
        // extra map.
        this(mobile,areaCode,type,sendType,sceneId,retryLimit,maxRetries,redirectUrl,signature);
        extraParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(extraParams, Map.class, "jaldalix.plugin.union");
        this.extraParams = extraParams;
    }

    public UnionRequestParams(String mobile, String areaCode, int type, int sendType, String sceneId, int retryLimit, int maxRetries) {
        super(type);
        this.mobile = mobile;
        this.areaCode = areaCode;
        this.retryTime = 30;
        verifyCode="";
        type2=type;
        this.sendType = sendType;
        this.sceneId = sceneId;
        this.maxRetries = maxRetries;
        this.retryLimit = retryLimit;
    }
}
