package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The account details handed to the game with a login result.
 */
public class ExtraData {
    private Long userId;
    private String channelId;
    private String channel;
    private int userType;
    private int ageType;
    private int identityType;
    private boolean verified;
    private boolean device;
    private boolean newUser;
    private String nickname;
    private String avatarUrl;
    private String token;
    private Boolean bound;
    private Long loginTime;
    private Boolean hasPwd;
    private String mobile;
    private String sdkOpenId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAgeType() {
        return ageType;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isDevice() {
        return device;
    }

    public void setDevice(boolean device) {
        this.device = device;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getBound() {
        return bound;
    }

    public void setBound(Boolean bound) {
        this.bound = bound;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }

    public Boolean getHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(Boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /** The account's id on the pay side: the game puts it into PayInfo.sdkOpenId. */
    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    @Override
    public String toString() {
        return "ExtraData{userId=" + userId + ", channelId='" + channelId + "', channel='" + channel
                + "', userType=" + userType + ", ageType=" + ageType + ", identityType=" + identityType
                + ", verified=" + verified + ", newUser=" + newUser + ", nickname='" + nickname + "'}";
    }
}
