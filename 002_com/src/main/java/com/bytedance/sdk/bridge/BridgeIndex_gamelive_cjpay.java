/*
 * Builds reflective bridge descriptors for PayBridge's "pay", "invokePayCallback" and
 * "checkAppInstalled" methods and hands them out to a caller-supplied map. Both static maps are
 * shared by every instance: sClassNameMap is filled on the first lookup, and sSubscriberInfoMap
 * gains a PayBridge registry only when a known bridge name is requested. getSubscriberInfoMap
 * drives the sequence: name map, then class lookup, then putSubscriberInfoMap, then copying out.
 * Each method returns early when PatchProxy.proxy gives a non-null result.
 */
package com.bytedance.sdk.bridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import fennovio.optional.union.PayBridge;
import fennovio.optional.union.SubscriberIndex;
import fennovio.optional.union.ServiceRegistry;
import fennovio.optional.union.BridgeRequest;
import fennovio.optional.union.BridgeParamValueHolder;
import fennovio.optional.union.BridgeHost;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeIndex_gamelive_cjpay implements SubscriberIndex {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static map from bridge class to its ServiceRegistry. putSubscriberInfo adds to it and the
     * catch block removes from it.
     */
    private static Map<Class<?>, ServiceRegistry> sSubscriberInfoMap = new HashMap();
    /**
     * key : 方法名
     * value : 类名
     */
    private static Map<String, Class<?>> sClassNameMap = new HashMap<>();

    /**
     * Only PayBridge is handled; any other class leaves the maps untouched. Each method is looked
     * up by name with the signature (BridgeHost, JSONObject) and described by two parameter
     * holders.
     */
    public void putSubscriberInfoMap(Class<?> clazz) {
        if (PatchProxy.proxy(new Object[]{clazz}, this, changeQuickRedirect, false, "7ccf9f390aee113c99396f19e26ba6e1") != null) {
            return;
        }
        if (clazz.equals(PayBridge.class)) {
            try {
                Method declaredMethod = PayBridge.class.getDeclaredMethod("pay", BridgeHost.class, JSONObject.class);
                BridgeParamValueHolder[] payParamInfos = new BridgeParamValueHolder[2];
                // Holders follow the declared parameter order: index 0 is the BridgeHost, and
                // index 1 is the JSONObject, named "__all_params__".
                payParamInfos[0] = new BridgeParamValueHolder(1);
                payParamInfos[1] = new BridgeParamValueHolder(0, JSONObject.class, "__all_params__", null, false);
                // "pay" is registered as "ASYNC", while the other two use "SYNC"; all three carry
                // "protected".
                putSubscriberInfo(PayBridge.class, declaredMethod, "pay", "protected", "ASYNC", payParamInfos);
                Method declaredMethod2 = PayBridge.class.getDeclaredMethod("invokePayCallback", BridgeHost.class, JSONObject.class);
                BridgeParamValueHolder[] invokePayCallbackParamInfos = new BridgeParamValueHolder[2];
                invokePayCallbackParamInfos[0] = new BridgeParamValueHolder(1);
                invokePayCallbackParamInfos[1] = new BridgeParamValueHolder(0, JSONObject.class, "__all_params__", null, false);
                putSubscriberInfo(PayBridge.class, declaredMethod2, "invokePayCallback", "protected", "SYNC", invokePayCallbackParamInfos);
                Method declaredMethod3 = PayBridge.class.getDeclaredMethod("checkAppInstalled", BridgeHost.class, JSONObject.class);
                BridgeParamValueHolder[] checkAppInstalledParamInfos = new BridgeParamValueHolder[2];
                checkAppInstalledParamInfos[0] = new BridgeParamValueHolder(1);
                checkAppInstalledParamInfos[1] = new BridgeParamValueHolder(0, JSONObject.class, "__all_params__", null, false);
                putSubscriberInfo(PayBridge.class, declaredMethod3, "checkAppInstalled", "protected", "SYNC", checkAppInstalledParamInfos);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // A missing method drops the whole PayBridge entry, including methods this call
                // already registered.
                sSubscriberInfoMap.remove(PayBridge.class);
            }
        }
    }

    /**
     * Gets or creates the class's registry, then registers a BridgeRequest under bridgeName.
     */
    private static void putSubscriberInfo(Class<?> clazz, Method method, String bridgeName, String privilege, String sync, BridgeParamValueHolder[] paramInfos) {
        if (PatchProxy.proxy(new Object[]{clazz, method, bridgeName, privilege, sync, paramInfos}, null, changeQuickRedirect, true, "e54ce6385cccc8ba040080060975912c") != null) {
            return;
        }
        // Allows reflective invocation even if the method is not public.
        method.setAccessible(true);
        ServiceRegistry serviceRegistry;
        if (sSubscriberInfoMap.containsKey(clazz)) {
            serviceRegistry = (ServiceRegistry) ZeusTransformUtils.preCheckCast(sSubscriberInfoMap.get(clazz), ServiceRegistry.class, "jaldalix.plugin.union");
        } else {
            serviceRegistry = new ServiceRegistry();
            sSubscriberInfoMap.put(clazz, serviceRegistry);
        }
        serviceRegistry.register(bridgeName, new BridgeRequest(method, bridgeName, privilege, sync, paramInfos));
    }

    @Override // fennovio.optional.union.SubscriberIndex
    public void getSubscriberInfoMap(Map<Class<?>, ServiceRegistry> map, String bridgeName) {
        if (PatchProxy.proxy(new Object[]{map, bridgeName}, this, changeQuickRedirect, false, "994fdd0420ee2143a1f979fea6897910") != null) {
            return;
        }
        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        // The name map is filled lazily, on the first call only, since it is never emptied
        // afterwards.
        if (sClassNameMap.isEmpty()) {
            getSubscriberClassMap();
        }
        if (sClassNameMap.containsKey(bridgeName)) {
            putSubscriberInfoMap((Class) ZeusTransformUtils.preCheckCast(sClassNameMap.get(bridgeName), Class.class, "jaldalix.plugin.union"));
        }
        // Copies every registered class, not just the one for bridgeName, and does so even when
        // bridgeName is unknown.
        map.putAll(sSubscriberInfoMap);
    }

    /**
     * Maps all three bridge names to PayBridge. Repeat calls overwrite the same keys, so the map
     * stays at three entries.
     */
    private void getSubscriberClassMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "49b874825b217ec924dad48d0994b3db") != null) {
            return;
        }
        try {
            sClassNameMap.put("pay", PayBridge.class);
            sClassNameMap.put("invokePayCallback", PayBridge.class);
            sClassNameMap.put("checkAppInstalled", PayBridge.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // fennovio.optional.union.SubscriberIndex
    public void getSubscriberClassMap(Map<String, Class<?>> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "b223b3f769135c485226c1bd9e5120aa") != null) {
            return;
        }
        map = (Map) ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        getSubscriberClassMap();
        map.putAll(sClassNameMap);
    }
}
