package com.bytedance.ttgame.tob.common.host.framework.permission;

/**
 * Holds the game's permission handler: when one is set, the SDK's permission requests go to it
 * instead of the system prompt.
 */
public final class PermissionInterceptor {
    private static volatile IPermissionRequestHandler handler;

    private PermissionInterceptor() {
    }

    public static void setPermissionRequestHandler(IPermissionRequestHandler requestHandler) {
        handler = requestHandler;
    }

    public static IPermissionRequestHandler getPermissionRequestHandler() {
        return handler;
    }
}
