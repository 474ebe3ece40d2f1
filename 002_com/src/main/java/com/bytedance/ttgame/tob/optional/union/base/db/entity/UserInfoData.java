/*
 * Stores a logged-in user's profile, and the class is Serializable so it can be passed as a single
 * object. The annotated fields are filled by Gson from the matching JSON keys. The unannotated
 * fields below them keep their initial values unless code sets them, or unless the JSON happens to
 * use the same names. toString can be replaced by a Robust patch.
 */
package com.bytedance.ttgame.tob.optional.union.base.db.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class UserInfoData implements Serializable {
    /**
     * Robust patch hook checked first by toString.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("user_id")
    public long userId;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("token")
    public String token;

    @SerializedName("is_verified")
    public boolean isVerified;

    @SerializedName("user_type")
    public int userType;

    @SerializedName("sdk_open_id")
    public String sdkOpenId;

    @SerializedName("is_pay")
    public boolean isPay;

    @SerializedName("is_bound")
    public boolean isBound;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("login_time")
    public long loginTime;

    /**
     * The JSON key passport_uid is stored under the name ttUserId.
     */
    @SerializedName("passport_uid")
    public long ttUserId;

    @SerializedName("has_pwd")
    public boolean hasPwd;

    @SerializedName("age_type")
    public int ageType;

    /**
     * awemeName, toutiaoName, email, loginWay and loginType have no annotation, so Gson would only
     * fill them from keys that match their field names exactly.
     */
    public String awemeName;

    public String toutiaoName;

    public String email;
    public int loginWay;
    public int loginType;
    /**
     * The class has an implicit no-argument constructor, so Gson keeps these defaults whenever a
     * key is missing. A parsed user therefore starts with isAwemeNew, isToutiaoNew and
     * canBindDevice set to true, and with lastLoginGameName as an empty string.
     */
    public boolean isAwemeNew = true;
    public boolean isToutiaoNew = true;
    public boolean canBindDevice = true;
    public boolean isCurrentLogin = false;
    public String lastLoginGameName = "";
    public boolean isDeviceUpgrade = false;

    @Override
    public String toString() {
        // A patch result, when present, replaces the string built below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "4c370056d873a23d294dafae90564d03");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        // sdkOpenId is printed under the label userUniqueId. mobile, hasPwd, isCurrentLogin,
        // lastLoginGameName and isDeviceUpgrade do not appear in the output. From awemeName
        // onward, each label is followed directly by its value.
        return "UserInfoData{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", token='" + token + '\'' +
                ", isVerified=" + isVerified +
                ", userType=" + userType +
                ", isPay=" + isPay +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", userUniqueId='" + sdkOpenId + '\'' +
                ", ttUserId=" + ttUserId +
                ", loginType=" + loginType +
                ", email=" + email +
                ", awemeName" + awemeName +
                ", toutiaoName" + toutiaoName +
                ", isAwemeNew" + isAwemeNew +
                ", isToutiaoNew" + isToutiaoNew +
                ", canBindDevice" + canBindDevice +
                ", login_way" + loginWay +
                ", age_type" + ageType +
                '}';
    }
}
