// Stand-in for TTNet Retrofit (com.bytedance.retrofit2.Retrofit): turns an annotated API interface
// into calls that send real HTTP through the Client it is given (SsRetrofitClient: okhttp).
// Return types: Call<T>, or whatever a CallAdapter.Factory makes (e.g. LiveData); bodies: String,
// TypedInput, or JSON read by gson.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.Headers;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public final class Retrofit {
    private final String baseUrl;
    private final Client.Provider clientProvider;
    private final List<Interceptor> interceptors;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> callAdapterFactories;
    private final Gson gson = new Gson();
    private final Map<Method, ServiceMethod> methods = new ConcurrentHashMap<>();

    public Retrofit(String baseUrl, Client.Provider clientProvider, List<Interceptor> interceptors,
                    List<Converter.Factory> converterFactories, List<CallAdapter.Factory> callAdapterFactories) {
        this.baseUrl = baseUrl;
        this.clientProvider = clientProvider;
        this.interceptors = copy(interceptors);
        this.converterFactories = copy(converterFactories);
        this.callAdapterFactories = copy(callAdapterFactories);
    }

    private static <E> List<E> copy(List<E> list) {
        List<E> out = new ArrayList<>();
        if (list != null) {
            for (E e : list) {
                if (e != null) {
                    out.add(e);
                }
            }
        }
        return Collections.unmodifiableList(out);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Client.Provider clientProvider() {
        return clientProvider;
    }

    public List<Interceptor> interceptors() {
        return interceptors;
    }

    List<Converter.Factory> converterFactories() {
        return converterFactories;
    }

    Gson gson() {
        return gson;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return service.getName() + "@retrofit(" + baseUrl + ")";
                    }
                }
                ServiceMethod serviceMethod = methods.get(method);
                if (serviceMethod == null) {
                    serviceMethod = new ServiceMethod(Retrofit.this, method);
                    methods.put(method, serviceMethod);
                }
                return serviceMethod.adapter.adapt(new SsHttpCall<>(Retrofit.this, serviceMethod, args));
            }
        });
    }

    /** One API method, parsed once: HTTP method, path, parameter roles, body and return types. */
    static final class ServiceMethod {
        final Method method;
        final String httpMethod;
        final String relativeUrl;
        final boolean formEncoded;
        final List<Header> fixedHeaders = new ArrayList<>();
        final Annotation[][] parameterAnnotations;
        final Type responseType;
        final CallAdapter<Object> adapter;

        @SuppressWarnings("unchecked")
        ServiceMethod(Retrofit retrofit, Method method) {
            this.method = method;
            String verb = null;
            String path = null;
            boolean form = false;
            for (Annotation a : method.getAnnotations()) {
                if (a instanceof GET) {
                    verb = "GET";
                    path = ((GET) a).value();
                } else if (a instanceof POST) {
                    verb = "POST";
                    path = ((POST) a).value();
                } else if (a instanceof FormUrlEncoded) {
                    form = true;
                } else if (a instanceof Headers) {
                    for (String line : ((Headers) a).value()) {
                        int colon = line.indexOf(':');
                        if (colon <= 0) {
                            throw new IllegalArgumentException("@Headers value must be Name: Value: " + line);
                        }
                        fixedHeaders.add(new Header(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
                    }
                }
            }
            if (verb == null) {
                throw new IllegalArgumentException("no HTTP method annotation on " + method);
            }
            this.httpMethod = verb;
            this.relativeUrl = path;
            this.formEncoded = form;
            this.parameterAnnotations = method.getParameterAnnotations();

            Type returnType = method.getGenericReturnType();
            if (returnType instanceof ParameterizedType && ((ParameterizedType) returnType).getRawType() == Call.class) {
                final Type bodyType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType);
                this.responseType = bodyType;
                this.adapter = new CallAdapter<Object>() {
                    @Override
                    public Type responseType() {
                        return bodyType;
                    }

                    @Override
                    public <R> Object adapt(Call<R> call) {
                        return call;
                    }
                };
                return;
            }
            CallAdapter<Object> found = null;
            for (CallAdapter.Factory factory : retrofit.callAdapterFactories) {
                found = (CallAdapter<Object>) factory.get(returnType, method.getAnnotations(), retrofit);
                if (found != null) {
                    break;
                }
            }
            if (found == null) {
                throw new IllegalArgumentException("no call adapter for " + returnType + " of " + method);
            }
            this.adapter = found;
            this.responseType = found.responseType();
        }

        /** Builds the request for one call's arguments. */
        Request toRequest(String baseUrl, Gson gson, Object[] args) {
            String url = relativeUrl;
            List<String[]> queries = new ArrayList<>();
            List<String[]> fields = new ArrayList<>();
            List<Header> headers = new ArrayList<>(fixedHeaders);
            TypedOutput body = null;
            boolean addCommonParams = false;
            int maxLength = -1;
            Object extraInfo = null;
            for (int i = 0; i < parameterAnnotations.length; i++) {
                Object value = args == null ? null : args[i];
                for (Annotation a : parameterAnnotations[i]) {
                    if (a instanceof Url) {
                        url = value == null ? null : String.valueOf(value);
                    } else if (a instanceof Query) {
                        if (value != null) {
                            queries.add(new String[]{((Query) a).value(), String.valueOf(value)});
                        }
                    } else if (a instanceof QueryMap) {
                        addAll(queries, (Map<?, ?>) value);
                    } else if (a instanceof Field) {
                        if (value != null) {
                            fields.add(new String[]{((Field) a).value(), String.valueOf(value)});
                        }
                    } else if (a instanceof FieldMap) {
                        addAll(fields, (Map<?, ?>) value);
                    } else if (a instanceof HeaderList) {
                        if (value != null) {
                            for (Object h : (List<?>) value) {
                                headers.add((Header) h);
                            }
                        }
                    } else if (a instanceof Body) {
                        body = toBody(gson, value);
                    } else if (a instanceof AddCommonParam) {
                        addCommonParams = Boolean.TRUE.equals(value);
                    } else if (a instanceof MaxLength) {
                        maxLength = value == null ? -1 : ((Number) value).intValue();
                    } else if (a instanceof ExtraInfo) {
                        extraInfo = value;
                    }
                }
            }
            HttpUrl base = HttpUrl.get(baseUrl);
            HttpUrl resolved = url == null || url.isEmpty() ? base : base.resolve(url);
            if (resolved == null) {
                throw new IllegalArgumentException("bad URL " + url + " against " + baseUrl);
            }
            HttpUrl.Builder builder = resolved.newBuilder();
            for (String[] q : queries) {
                builder.addQueryParameter(q[0], q[1]);
            }
            if (formEncoded) {
                StringBuilder form = new StringBuilder();
                for (String[] f : fields) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(encode(f[0])).append('=').append(encode(f[1]));
                }
                body = new TypedByteArray("application/x-www-form-urlencoded; charset=UTF-8",
                        form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new Request(httpMethod, builder.build().toString(), headers, body, addCommonParams, maxLength, extraInfo);
        }

        private static void addAll(List<String[]> out, Map<?, ?> map) {
            if (map == null) {
                return;
            }
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    out.add(new String[]{String.valueOf(e.getKey()), String.valueOf(e.getValue())});
                }
            }
        }

        private static TypedOutput toBody(Gson gson, Object value) {
            if (value == null || value instanceof TypedOutput) {
                return (TypedOutput) value;
            }
            String json = value instanceof String ? (String) value : gson.toJson(value);
            return new TypedByteArray("application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }

        private static String encode(String s) {
            try {
                return URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
