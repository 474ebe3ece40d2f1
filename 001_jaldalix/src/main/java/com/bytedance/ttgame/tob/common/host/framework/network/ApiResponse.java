package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.SsResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The outcome of one request as the LiveData API methods deliver it: the HTTP code, the body of a
 * 2xx response, else an error message (the error body, or the failure's message with code 500).
 */
public class ApiResponse<T> {
    public final int code;
    public final T body;
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        code = 500;
        body = null;
        errorMessage = error.getMessage() != null ? error.getMessage() : error.toString();
    }

    public ApiResponse(SsResponse<T> response) {
        code = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            String message = null;
            if (response.errorBody() != null) {
                try (InputStream in = response.errorBody().in()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    message = out.toString(StandardCharsets.UTF_8.name());
                } catch (Exception ignored) {
                    // fall back to the reason phrase
                }
            }
            if (message == null || message.trim().isEmpty()) {
                message = response.raw().getReason();
            }
            body = null;
            errorMessage = message;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** The HTTP code, as the Kotlin callers read it (httpStatusCode). */
    public int getHttpStatusCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", body=" + body + ", errorMessage=" + errorMessage + "}";
    }
}
