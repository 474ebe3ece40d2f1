/*
 * Declares the security service as a lifecycle service. It covers user info and immediate risk
 * reports, a verification dialog that answers through UnionEventListener and can be closed, secure
 * headers, and reading and uploading packets as raw bytes or as text.
 */
package com.bytedance.ttgame.tob.optional.union.secure.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

import fennovio.optional.union.UnionEventListener;

public interface ISecureService extends ILifecycleService {

    /**
     * 上报用户信息
     */
    void setUserInfo(int key, String value);

    void setSession(String session);

    /**
     * 立即上报风险信息
     */
    void reportNow(String event);

    /**
     * 弹出打码
     */
    void popCheckCode(Activity activity, String aid, String origin, int scene, UnionEventListener callback);

    /**
     * 关闭打码
     */
    void closeCheckCode();

    String getSecureHeaders();

    byte[] getGPPacketData();

    int uploadPacketData(byte[] data);

    byte[] getGPPacketText();

    int uploadPacketText(byte[] text);
}
