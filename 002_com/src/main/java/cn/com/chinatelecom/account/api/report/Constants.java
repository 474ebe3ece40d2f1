package cn.com.chinatelecom.account.api.report;

/**
 * The carrier's default host, kept hidden as the SDK keeps its strings (read with XorUtils): not
 * known here, so it is empty.
 */
public final class Constants {
    public static final byte[] DEFAULT_HOST = new byte[]{};
}
