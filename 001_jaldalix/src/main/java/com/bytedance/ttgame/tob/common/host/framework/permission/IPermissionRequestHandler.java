package com.bytedance.ttgame.tob.common.host.framework.permission;

/**
 * The game's own handling of the SDK's permission requests (see PermissionInterceptor).
 */
public interface IPermissionRequestHandler {
    /** Handles the request and answers through the listener. */
    boolean requestPermission(String[] permissions, IPermissionReqListener callback);
}
