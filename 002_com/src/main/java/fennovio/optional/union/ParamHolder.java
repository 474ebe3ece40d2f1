/*
 * Serializable code, message and AccountInfo; serializing a non-null detail needs AccountInfo to
 * be serializable too.
 */
package fennovio.optional.union;

import java.io.Serializable;

// 可序列化的数据载体：状态码、消息与账号信息
public class ParamHolder implements Serializable {

    public int code;
    public String message;
    public AccountInfo detail;
}
