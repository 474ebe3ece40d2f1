/*
 * Tracks open H5 pay activities in a static list of weak references, so they can be closed by
 * pageId without being kept alive. addActivity appends one entry per call. removeActivity walks
 * the whole list, dropping cleared or finishing entries and finishing and dropping each match.
 * batchRemoveActivity runs removeActivity once for each id in its list.
 */
package com.android.ttcjpaysdk.base.h5;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * @description H5支付Activity栈管理器
 */
public class CJPayH5ActivityStack {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stale entries are pruned only while removeActivity walks the list, not when activities die.
     */
    private static LinkedList<WeakReference<CJPayH5Activity>> sActivities = new LinkedList<>();

    /**
     * 向栈中添加Activity
     */
    public static void addActivity(final CJPayH5Activity cjPayH5Activity) {
        if (PatchProxy.proxy(new Object[]{cjPayH5Activity}, null, changeQuickRedirect, true, "b59741c3e21e4eee82e06bf8ae0efdab") != null) {
            return;
        }
        CJPayH5Activity cJPayH5Activity = (CJPayH5Activity) ZeusTransformUtils.wrapperContextForParams(cjPayH5Activity, CJPayH5Activity.class, "jaldalix.plugin.union");
        // No duplicate check: adding the same activity twice leaves two entries, and both are
        // finished and removed on a matching pageId.
        sActivities.add(new WeakReference<>(cJPayH5Activity));
    }

    /**
     * 根据pageId删除Activity
     */
    public static void removeActivity(String pageId) {
        if (PatchProxy.proxy(new Object[]{pageId}, null, changeQuickRedirect, true, "9d0ee8dc864931b25f19fc37aeda608a") != null) {
            return;
        }
        Iterator<WeakReference<CJPayH5Activity>> iterator = sActivities.iterator();
        while (iterator.hasNext()) {
            WeakReference<CJPayH5Activity> weakReference = (WeakReference<CJPayH5Activity>) ZeusTransformUtils.preCheckCast(iterator.next(), WeakReference.class, "jaldalix.plugin.union");
            CJPayH5Activity cjPayH5Activity = (CJPayH5Activity) ZeusTransformUtils.preCheckCast(weakReference.get(), CJPayH5Activity.class, "jaldalix.plugin.union");
            // Cleared or already finishing entries are dropped before the pageId test, so finish()
            // is never called on them.
            if (cjPayH5Activity == null || cjPayH5Activity.isFinishing()) {
                iterator.remove();
            } else if (cjPayH5Activity.getPageId().equals(pageId)) {
                cjPayH5Activity.finish();
                // Removing through the iterator keeps the walk valid while the list shrinks.
                iterator.remove();
            }
        }
    }

    /**
     * 根据一组pageId删除Activity
     */
    public static void batchRemoveActivity(List<String> pageIdList) {
        if (PatchProxy.proxy(new Object[]{pageIdList}, null, changeQuickRedirect, true, "8e9042052df61ff0352e9c71bb4668b2") != null) {
            return;
        }
        for (Object pageId : (List) ZeusTransformUtils.wrapperContextForParams(pageIdList, List.class, "jaldalix.plugin.union")) {
            // Each id triggers a full pass over the list, so three ids mean three passes.
            removeActivity((String) ZeusTransformUtils.preCheckCast(pageId, String.class, "jaldalix.plugin.union"));
        }
    }
}
