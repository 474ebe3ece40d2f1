/*
 * Builds the UnionResponse objects that callers receive. fillErrorCode sets the status and code in
 * place on an error response from the sign-in step. The three build methods each create a new
 * response of type 4 from an account result or a platform event, and copy extra fields only for
 * particular error codes.
 */
package fennovio.optional.union;

import android.text.TextUtils;

/**
 * 用于统一构建UnionResponse给调用方
 */
public abstract class ResponseBuilder {

    /**
     * Only a UnionResponse is changed; any other AuthResponse is left untouched.
     */
    public void fillErrorCode(AuthResponse authResponse) {
        if (authResponse instanceof UnionResponse) {
            UnionResponse unionResponse = (UnionResponse) authResponse;
            // statusCode starts at -1006 and the switch on type may replace it: type 1 gives
            // -1002, types 2 and 3 give -1003, and any other type keeps -1006.
            unionResponse.statusCode = -1006;
            switch (unionResponse.type) {
                case 1:
                    unionResponse.statusCode = -1002;
                    break;
                case 2:
                case 3:
                    unionResponse.statusCode = -1003;
                    break;
            }
            // code first copies statusCode and is then replaced by errorCode parsed as an integer
            // when that string is non-empty. A value that does not parse, such as abc, throws
            // before the assignment, so code stays equal to statusCode, for example -1003 for type
            // 2.
            unionResponse.code = unionResponse.statusCode;
            try {
                if (!TextUtils.isEmpty(unionResponse.errorCode)) {
                    unionResponse.code = Integer.parseInt(unionResponse.errorCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            unionResponse.token = authResponse.authToken;

        }
    }

    public UnionResponse buildBasicResponse(AuthResult accountInfo, String netType) {
        UnionResponse unionResponse = new UnionResponse();
        unionResponse.netType = netType;
        unionResponse.type = 4;
        unionResponse.errorCode = String.valueOf(accountInfo.errorCode);
        unionResponse.message = accountInfo.message;
        unionResponse.issueTime = accountInfo.issueTime;
        // Unlike fillErrorCode, here statusCode holds the numeric error code and code holds the
        // sub error code.
        unionResponse.code = accountInfo.subErrorCode;
        unionResponse.token = accountInfo.getToken();
        unionResponse.statusCode = accountInfo.errorCode;
        unionResponse.description = accountInfo.message;
        // Without a payload, data is not set.
        if (accountInfo.payload != null) {
            unionResponse.data = accountInfo.payload.optJSONObject("data");
        }
        // Redirect and client fields are copied only for error code 1075; for any other code they
        // stay unset.
        if (accountInfo.errorCode == 1075) {
            unionResponse.redirectUri = accountInfo.redirectUri;
            unionResponse.expireTime = accountInfo.expireTime;
            unionResponse.responseType = accountInfo.responseType;
            unionResponse.scope = accountInfo.scope;
            unionResponse.clientSecret = accountInfo.clientSecret;
        }
        return unionResponse;
    }

    public UnionResponse buildUserResponse(PlatformEvent<UnionUserResponse> platformEvent, String netType) {
        UnionResponse unionResponse = new UnionResponse();
        unionResponse.netType = netType;
        unionResponse.type = 4;
        unionResponse.errorCode = String.valueOf(platformEvent.errorCode);
        unionResponse.description = platformEvent.message;
        unionResponse.code = platformEvent.subErrorCode;
        unionResponse.token = platformEvent.token;
        unionResponse.statusCode = platformEvent.errorCode;
        unionResponse.message = platformEvent.message;
        if (null != platformEvent.data) {
            if (platformEvent.data.extra != null) {
                unionResponse.data = platformEvent.data.extra.optJSONObject("data");
            }
            // Session token and account name are copied only when data is present and the error
            // code is 1057.
            if (platformEvent.errorCode == 1057) {
                unionResponse.userSessionToken = platformEvent.data.sessionToken;
                unionResponse.accountName = platformEvent.data.accountName;
            }
        }
        return unionResponse;
    }

    public UnionResponse buildExtendedResponse(PlatformEvent<UnionSimpleResponse> platformEvent, String netType) {
        UnionResponse unionResponse = new UnionResponse();
        unionResponse.netType = netType;
        unionResponse.type = 4;
        unionResponse.errorCode = String.valueOf(platformEvent.errorCode);
        unionResponse.description = platformEvent.message;
        unionResponse.code = platformEvent.subErrorCode;
        unionResponse.token = platformEvent.token;
        unionResponse.statusCode = platformEvent.errorCode;
        unionResponse.message = platformEvent.message;

        if (null != platformEvent.data) {
            // A null session token is skipped, leaving the field as the new response had it.
            if (platformEvent.data.sessionToken != null) {
                unionResponse.sessionToken = platformEvent.data.sessionToken;
            }
            if (platformEvent.data.extra != null) {
                unionResponse.data = platformEvent.data.extra.optJSONObject("data");
            }
        }
        return unionResponse;
    }


}
