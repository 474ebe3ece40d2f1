/*
 * Serializable data holder for a signed-in user's profile and login state, read and written
 * through plain getters and setters. Several fields are also public, so code can change them
 * directly without the setters. getUserTypeName turns the numeric user type into a fixed label,
 * and toString prints every field in one string.
 */
package fennovio.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * Default Java serialization writes every non-static field, vipInfo included. Serializing an
 * object with a non-null VipInfo therefore needs VipInfo to be Serializable, or a
 * NotSerializableException is thrown.
 */
public class UserInfo implements Serializable {
    /**
     * Static, so it is not part of the serialized form.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * A public constant that nothing in this class reads.
     */
    public static final int FORMAT_VERSION = 1;
    /**
     * 用户 ID
     */
    private long userId;

    /**
     * 用户昵称
     */
    private String nickname;

    /**
     * 用户头像 URL
     */
    private String avatarUrl;

    /**
     * 用户 Token
     */
    private String token;

    /**
     * 用户是否已认证
     */
    private boolean verified;

    /**
     * 用户类型
     * 1 device  2 phone  3 toutiao  4 douyin
     */
    private int userType;

    /**
     * 是否充值
     */
    private boolean pay;

    /**
     * 是否已绑定
     */
    private boolean bound;

    /**
     * 登录时间
     */
    private long loginTime;

    /**
     * 登录 openid
     */
    private String sdkOpenId;

    /**
     * 是否设置过密码
     */
    public boolean hasPwd;

    /**
     * 手机号码
     */
    public String mobile;

    /**
     * email
     */
    private String email;

    /**
     * 抖音用户名
     */
    public String awemeName;

    /**
     * 头条用户名
     */
    public String toutiaoName;

    /**
     * 抖音是否新用户
     */
    public boolean awemeNew;

    /**
     * 头条是否新用户
     */
    public boolean toutiaoNew;

    /**
     * 是否可绑定设备
     */
    public boolean canBindDevice;

    /**
     * 登录方式
     */
    public int loginWay;

    /**
     * 登录账号 id
     */
    public long passportUid;

    /**
     * Read and written only through getAge and setAge; toString prints it next to ageType.
     */
    private int age;

    /**
     * 年龄类型
     */
    private int ageType;

    /**
     * 会员信息
     */
    private VipInfo vipInfo;


    /**
     * hasPwd is public, so direct field writes skip this accessor and its setter.
     */
    public boolean isHasPwd() {
        return this.hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    /**
     * mobile is public as well, so this getter and its setter are not the only way to reach it.
     */
    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    /**
     * The user id is a plain long, which is 0 until it is set.
     */
    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * verified is false by default for a new object.
     */
    public boolean isVerified() {
        return this.verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * This returns the raw code; getUserTypeName gives its label.
     */
    public int getUserType() {
        return this.userType;
    }

    /**
     * Any int is accepted here. Values outside 1 to 4 show up as "unknown" in getUserTypeName.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * pay defaults to false.
     */
    public boolean isPay() {
        return this.pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    /**
     * bound defaults to false.
     */
    public boolean isBound() {
        return this.bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    /**
     * The login time is kept as a raw long, and this class never reads or checks its unit.
     */
    public long getLoginTime() {
        return this.loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Returns null until it is set.
     */
    public String getSdkOpenId() {
        return this.sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    /**
     * email is private, unlike mobile, so only these accessors reach it.
     */
    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * awemeName is public; the accessors are optional ways to reach it.
     */
    public String getAwemeName() {
        return this.awemeName;
    }

    public void setAwemeName(String awemeName) {
        this.awemeName = awemeName;
    }

    public String getToutiaoName() {
        return this.toutiaoName;
    }

    public void setToutiaoName(String toutiaoName) {
        this.toutiaoName = toutiaoName;
    }

    public boolean isAwemeNew() {
        return this.awemeNew;
    }

    public void setAwemeNew(boolean awemeNew) {
        this.awemeNew = awemeNew;
    }

    public boolean isToutiaoNew() {
        return this.toutiaoNew;
    }

    public void setToutiaoNew(boolean toutiaoNew) {
        this.toutiaoNew = toutiaoNew;
    }

    /**
     * canBindDevice is public and false by default.
     */
    public boolean isCanBindDevice() {
        return this.canBindDevice;
    }

    public void setCanBindDevice(boolean canBindDevice) {
        this.canBindDevice = canBindDevice;
    }

    /**
     * loginWay is a raw int and is not checked in this class.
     */
    public int getLoginWay() {
        return this.loginWay;
    }

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    /**
     * age is not range-checked, so negative values are stored as they are.
     */
    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * This returns the ageType field that setAgeType fills.
     */
    public int getAgeType() {
        return this.ageType;
    }

    public void setAgeType(int age_type) {
        this.ageType = age_type;
    }

    /**
     * Boxes the primitive field with Long.valueOf, so the result is never null unless a PatchProxy
     * result is returned instead.
     */
    public Long getPassportUid() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d98d2d344158836607e406974bdfe493");
        if (patchProxyResult != null) {
            return (Long) patchProxyResult.result;
        }
        return Long.valueOf(this.passportUid);
    }

    /**
     * Takes a primitive long, while the getter returns a boxed Long.
     */
    public void setPassportUid(long passportUid) {
        this.passportUid = passportUid;
    }

    /**
     * Codes 1 to 4 map to fixed labels. Any other value, including the default 0 of a new object,
     * returns "unknown".
     */
    public String getUserTypeName() {
        switch (this.userType) {
            case 1:
                return "device";
            case 2:
                return "phone";
            case 3:
                return "toutiao";
            case 4:
                return "douyin";
            default:
                return "unknown";
        }
    }

    /**
     * Returns null until setVipInfo has been called.
     */
    public VipInfo getVipInfo() {
        return this.vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * Unless a PatchProxy result replaces it, the string lists every instance field in turn.
     */
    @Override
    public String toString() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4efa387cfdc187ab837e33bf80dac216");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        // String concatenation prints unset string fields and a missing vipInfo as "null". The
        // token, mobile and email values appear in the string exactly as they are stored.
        return "TTUserInfo{userId=" + this.userId + ", nickname='" + this.nickname + "', avatarUrl='" + this.avatarUrl + "', token='" + this.token + "', isVerified=" + this.verified + ", userType=" + this.userType + ", isPay=" + this.pay + ", isBound=" + this.bound + ", loginTime=" + this.loginTime + ", sdkOpenId='" + this.sdkOpenId + "', hasPwd=" + this.hasPwd + ", mobile='" + this.mobile + "', email='" + this.email + "', awemeName='" + this.awemeName + "', toutiaoName='" + this.toutiaoName + "', isAwemeNew=" + this.awemeNew + "', isToutiaoNew=" + this.toutiaoNew + "', canBindDevice=" + this.canBindDevice + "', loginWay=" + this.loginWay + "', passportUid=" + this.passportUid + "', age=" + this.age + "', age_type='" + this.ageType + "', vip_info=" + this.vipInfo + "}";
    }


}
