/*
 * Result holder for one-key login: a string error code, a message, a token, a success flag, extras
 * and a detail description.
 */
package fennovio.optional.union;

import android.os.Bundle;

/**
 * 登录结果结构
 */
public class OneKeyLoginError {

    public OneKeyLoginError() {
    }

    public OneKeyLoginError(int code, String message, String authToken) {
        // Integer codes are stored as their decimal text, so 1001 becomes "1001".
        this.code = String.valueOf(code);
        this.message = message;
        this.token = authToken;
    }

    public OneKeyLoginError(int code, String message) {
        this.code = String.valueOf(code);
        this.message = message;
    }

    public OneKeyLoginError(String code, String description) {
        this.message = description;
        this.code = code;
    }

    /**
     * The description argument fills message here; code stays null and the description field keeps
     * "".
     */
    public OneKeyLoginError(String description) {
        this.message = description;
    }

    public OneKeyLoginError(boolean success) {
        this.success = success;
    }


    /**
     * 统一错误编号
     */
    public String code;

    /**
     * 错误信息描述
     */
    public String message;


    /**
     * 登录令牌
     */
    public String token;


    /**
     * Stays false unless the boolean constructor sets it.
     */
    public boolean success;


    /**
     * 业务相关扩展参数
     */
    public Bundle extras;

    /**
     * 错误详情
     */
    public String description = "";
}
