package cn.com.chinatelecom.account.api;

/**
 * The kinds of token request: the primary (pre-code) one and the secondary one.
 */
public final class AuthType {
    public static final int PRIMARY = 1;
    public static final int SECONDARY = 2;
}
