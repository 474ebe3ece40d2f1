/*
 * Serializable pairing of a ParamHolder with an integer user type, plus a toString that prints
 * fields from the holder's detail. The TYPE constants are the numbers 1 to 11, and nothing here
 * checks userType against them.
 */
package fennovio.optional.union;

import java.io.Serializable;

/**
 * 用户数据
 */
public class LoginUserInfoData implements Serializable {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;

    /**
     * Java serialization writes this field too, so the object it points to must itself be
     * serializable, or writing fails.
     */
    private ParamHolder userInfo;
    private int userType;

    public ParamHolder getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ParamHolder userInfo) {
        this.userInfo = userInfo;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public LoginUserInfoData(ParamHolder userInfo, int userType) {
        this.userInfo = userInfo;
        this.userType = userType;
    }


    @Override
    public String toString() {
        // Returns an empty string instead of throwing when the holder or its detail is null.
        if (userInfo == null || userInfo.detail == null)
            return "";
        // The printed userType comes from the detail, not from this object's userType field, and
        // the token is printed in full.
        return "UserInfoData{" +
                "userId=" + userInfo.detail.getUserId() +
                ", nickname='" + userInfo.detail.getNickname() + '\'' +
                ", avatarUrl='" + userInfo.detail.getAvatarUrl() + '\'' +
                ", token='" + userInfo.detail.getToken() + '\'' +
                ", isVerified=" + userInfo.detail.isVerified() +
                ", userType=" + userInfo.detail.getUserType() +
                ", isPay=" + userInfo.detail.isPay() +
                ", isBound=" + userInfo.detail.isBound() +
                ", loginTime=" + userInfo.detail.getLoginTime() +
                '}';
    }
}
