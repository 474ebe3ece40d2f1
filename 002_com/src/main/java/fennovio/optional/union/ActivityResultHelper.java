/*
 * Gives an activity a simple way to start another activity and receive its result through a
 * callback, by attaching an ActivityResultFragment to it and handing calls on to that fragment.
 * The constructor looks the fragment up by DISPATCHER_TAG and only creates and adds one when none
 * is found, so every helper built on the same activity shares one fragment and its callback map.
 * startForResult then passes the intent and callback straight to that fragment.
 */
package fennovio.optional.union;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v4.app.FragmentManager;

public class ActivityResultHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and tied to the activity passed there, so a helper cannot be
     * moved to another activity.
     */
    private ActivityResultFragment dispatcher;

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    public ActivityResultHelper(FragmentActivity activity) {
        dispatcher = getOrCreateFragment((FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union"));
    }

    private ActivityResultFragment getOrCreateFragment(FragmentActivity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "f6cc7ef4486952976447db3cd16005c7");
        if (proxy != null) {
            return (ActivityResultFragment) proxy.result;
        }
        FragmentManager fm = ((FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union")).getSupportFragmentManager();
        ActivityResultFragment fragment = findFragment(fm);
        if (fragment == null) {
            fragment = new ActivityResultFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, where a plain commit would throw IllegalStateException.
            fm.beginTransaction().add(fragment, ActivityResultFragment.DISPATCHER_TAG).commitAllowingStateLoss();
            //立即执行添加事务，因为我们马上就要使用这个Fragment了
            fm.executePendingTransactions();
        }
        return fragment;
    }

    private ActivityResultFragment findFragment(FragmentManager fm) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fm}, this, changeQuickRedirect, false, "fec73fd2d5a1336cde7488d9ca447826");
        return proxy != null ? (ActivityResultFragment) proxy.result : (ActivityResultFragment) ZeusTransformUtils.preCheckCast(fm.findFragmentByTag(ActivityResultFragment.DISPATCHER_TAG), ActivityResultFragment.class, "jaldalix.plugin.union");
    }


    /**
     * The intent must carry its request code as the "requestCode" int extra, because the fragment
     * reads the code from there rather than taking it as a parameter.
     */
    public void startForResult(Intent intent, ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{intent, callback}, this, changeQuickRedirect, false, "54862dec71d5b71f6127d64b50395494") != null) {
            return;
        }
        callback = (ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, ResultCallback.class, "jaldalix.plugin.union");
        dispatcher.startForResult(intent, callback);
    }
}
