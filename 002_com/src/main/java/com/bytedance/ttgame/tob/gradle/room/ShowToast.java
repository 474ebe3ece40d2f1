/*
 * Runnable that shows a short low-storage warning toast using the context it was built with.
 */
package com.bytedance.ttgame.tob.gradle.room;

import android.content.Context;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ShowToast implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context mContext;

    /**
     * Stores a wrapped form of the given context for use by run.
     */
    public ShowToast(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        this.mContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5ea9c457f6427e0521adcce2930b8ee4") != null) {
            return;
        }
        // ToastUtil posts this Runnable to the main looper, so the toast is shown from the main
        // thread.
        Toast.makeText(this.mContext, "可用存储空间过低，游戏运行可能不正常", Toast.LENGTH_SHORT).show();
    }
}
