/*
 * Declares how account API results are built from a status code, a message and request parameters,
 * optionally with a data map or tokens, and how a Throwable maps to an int error code using a
 * Context.
 */
package fennovio.optional.union;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 *
 * 账号服务API工厂，用来构建账号相关接口的返回结果和错误码
 *
 */
public interface AccountApiFactory {

    AccountResult buildResult(int statusCode, String message, List<NameValuePair> params) throws Exception;

    AccountResult buildResultWithParams(int statusCode, String message, Map<String, String> dataModel, List<NameValuePair> params) throws Exception;

    AccountResult buildResultWithTokens(int statusCode, String message, Map<String, String> dataModel, String accessToken, String clientKey, List<NameValuePair> params) throws Exception;

    int mapErrorCode(Context context, Throwable throwable);

}
