package cn.com.chinatelecom.account.api.executor;

import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS socket factory requests use: the platform's.
 */
public final class DefaultSocketFactory {
    public static SSLSocketFactory create() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
