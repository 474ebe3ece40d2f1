/*
 * Plain mutable holder for one login record: type, channel nickname, user id, login time, avatar,
 * token, expiry and status. No value is validated; unset primitives read 0 and unset references
 * read null.
 */
package fennovio.optional.union;

/**
 * 账户信息
 */

public class LoginParams {


    /**
     * 使用的登录方式
     */
    private int type;
    /**
     * 渠道昵称
     */
    private String name;
    /**
     * 用户的统一id
     */
    private String userId;
    /**
     * 用户账户登录时间
     */
    private long timestamp;
    /**
     * 用户头像
     */
    private String avatarUrl ;
    /**
     * Token
     */
    private String token;
    /**
     * 过期时间
     */
    private Long expireTime;
    /**
     * 用户状态
     */
    private int status;


    /**
     * 登录方式
     */
    public int getType() {
        return type;
    }

    /**
     * 设置登录类型
     */
    public void setType(int type) {
        this.type = type;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The parameter name differs, but the value goes straight into timestamp, which getTimestamp
     * returns.
     */
    public void setTimestamp(long loginTimestamp) {
        this.timestamp = loginTimestamp;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns a boxed Long, so it is null when never set, unlike timestamp, which reads 0.
     */
    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Returns 0 until setStatus is called; nothing here gives the values a meaning or checks their
     * range.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
