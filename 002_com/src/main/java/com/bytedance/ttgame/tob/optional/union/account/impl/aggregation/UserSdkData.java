/*
 * Holds one user's result from the union SDK's internal login call as a plain data object. Gson
 * fills it from the JSON keys given in each @SerializedName, so Java field names can change freely
 * but the annotation strings must match the server. createTime, isNewUser, isPackageNewUser and
 * healthInfo have no setter, so their values come only from the parsed JSON. The other fields can
 * also be overwritten through setters afterwards.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.aggregation;

import com.google.gson.annotations.SerializedName;

import fennovio.optional.union.AntiAddictionResponse;

/**
 * 联运内部接口登录数据
 */
public class UserSdkData {

    /**
     * 内部接口 uid
     */
    @SerializedName("sdk_open_id")
    private String sdkOpenId;

    /**
     * 第三方渠道 uid
     */
    @SerializedName("channel_uid")
    private String channel_uid;

    /**
     * 内部 Token，用于内部接口交互
     */
    @SerializedName("access_token")
    private String accessToken;

    /**
     * 创建时间
     */
    @SerializedName("create_time")
    private String createTime;

    /**
     * 是否已经实名认证
     */
    @SerializedName("is_verified")
    private boolean isVerified;

    /**
     * 是否新用户
     */
    @SerializedName("is_new_user")
    private boolean isNewUser;

    /**
     * 是否是游戏新用户
     */
    @SerializedName("is_package_new_user")
    private boolean isPackageNewUser;


    /**
     * 防沉迷信息
     */
    @SerializedName("health_info")
    private AntiAddictionResponse.AntiAddictionData healthInfo;

    /**
     * 用户昵称
     */
    @SerializedName("nickname")
    private String nickName;

    /**
     * 用户头像
     */
    @SerializedName("avatar_url")
    private String avatarUrl;

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Gson reads and writes the isVerified field directly, so this accessor's name has no effect
     * on the "is_verified" mapping.
     */
    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public String getChannel_uid() {
        return channel_uid;
    }

    public void setChannel_uid(String channel_uid) {
        this.channel_uid = channel_uid;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    /**
     * Returns the anti-addiction data parsed from "health_info", or null when that key is absent
     * from the JSON.
     */
    public AntiAddictionResponse.AntiAddictionData getHealthInfo() {
        return healthInfo;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isPackageNewUser() {
        return isPackageNewUser;
    }

    /**
     * Covers the first seven fields only; nickName, avatarUrl and isPackageNewUser are not
     * printed.
     */
    @Override
    public String toString() {
        return "UserSdkData{" +
                "sdkOpenId='" + sdkOpenId + '\'' +
                ", channel_uid='" + channel_uid + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isVerified=" + isVerified + '\'' +
                ", is_new_user=" + isNewUser + '\'' +
                ", health_info=" + healthInfo + '\'' +
                '}';
    }
}
