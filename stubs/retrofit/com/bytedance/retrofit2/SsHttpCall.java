// Stand-in for TTNet Retrofit's call: builds the request, runs the interceptors, sends it through
// the Client, and converts the body (String, TypedInput, a Converter's type, else JSON via gson).
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedInput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class SsHttpCall<T> implements Call<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ttnet-call");
        t.setDaemon(true);
        return t;
    });

    private final Retrofit retrofit;
    private final Retrofit.ServiceMethod serviceMethod;
    private final Object[] args;
    private volatile boolean executed;
    private volatile boolean canceled;

    SsHttpCall(Retrofit retrofit, Retrofit.ServiceMethod serviceMethod, Object[] args) {
        this.retrofit = retrofit;
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    @Override
    public SsResponse<T> execute() throws Exception {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        Request request = serviceMethod.toRequest(retrofit.baseUrl(), retrofit.gson(), args);
        SsResponse<T> response = new RealChain(0, request).proceed(request);
        if (canceled) {
            throw new IOException("Canceled");
        }
        return response;
    }

    /** Sends on a worker thread and, as on Android, tells the callback on the main thread. */
    @Override
    public void enqueue(final Callback<T> callback) {
        EXECUTOR.execute(() -> {
            SsResponse<T> response;
            try {
                response = execute();
            } catch (Throwable t) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(SsHttpCall.this, t));
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(SsHttpCall.this, response));
        });
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Call<T> clone() {
        return new SsHttpCall<>(retrofit, serviceMethod, args);
    }

    private final class RealChain implements Interceptor.Chain {
        private final int index;
        private final Request request;

        RealChain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @SuppressWarnings("unchecked")
        @Override
        public SsResponse<T> proceed(Request next) throws Exception {
            List<Interceptor> interceptors = retrofit.interceptors();
            if (index < interceptors.size()) {
                return (SsResponse<T>) interceptors.get(index).intercept(new RealChain(index + 1, next));
            }
            Client client = retrofit.clientProvider().get();
            return parse(client.execute(next));
        }
    }

    @SuppressWarnings("unchecked")
    private SsResponse<T> parse(Response raw) throws Exception {
        if (raw.getStatus() < 200 || raw.getStatus() >= 300) {
            return SsResponse.error(raw.getBody(), raw);
        }
        Type type = serviceMethod.responseType;
        TypedInput body = raw.getBody();
        if (type == TypedInput.class) {
            return SsResponse.success((T) body, raw);
        }
        if (type == Void.class || body == null) {
            return SsResponse.success(null, raw);
        }
        for (Converter.Factory factory : retrofit.converterFactories()) {
            Converter<TypedInput, ?> converter = factory.responseBodyConverter(type, serviceMethod.method.getAnnotations(), retrofit);
            if (converter != null) {
                return SsResponse.success((T) converter.convert(body), raw);
            }
        }
        String text = readString(body);
        if (type == String.class) {
            return SsResponse.success((T) text, raw);
        }
        return SsResponse.success((T) retrofit.gson().fromJson(text, type), raw);
    }

    static String readString(TypedInput body) throws IOException {
        try (InputStream in = body.in()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
