package com.bytedance.ttgame.tob.common.host.framework.permission;

/**
 * The answer to a permission request: whether it was granted, the permissions asked, and one
 * result per permission.
 */
public interface IPermissionReqListener {
    void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults);
}
