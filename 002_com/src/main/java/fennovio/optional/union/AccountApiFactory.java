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

    /**
     * Implementations are reached through TTAccountConfig.getAccountApi.
     */
    ApiResult buildResult(int statusCode, String message, List<AccountParam> params);

    ApiResult buildResultWithParams(int statusCode, String message, Map<String, String> dataModel, List<AccountParam> params);

    ApiResult buildResultWithTokens(int statusCode, String message, Map<String, String> dataModel, String accessToken, String clientKey, List<AccountParam> params);

    /**
     * Converts a failure into the int error code used by the account callbacks.
     */
    int mapErrorCode(Context context, Throwable throwable);

}
