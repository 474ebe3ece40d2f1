/*
 * Keeps a headless, retained fragment that launches activities for a result and routes each result
 * back to the callback registered under the same request code. startForResult reads the request
 * code from the intent's "requestCode" extra, stores the callback in a SparseArray under that code
 * and starts the activity from this fragment, so the result comes back to onActivityResult here.
 * That method takes the callback out of the array and calls it with the result code and data.
 */
package fennovio.optional.union;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ActivityResultFragment extends ZeusFragmentV4 {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DISPATCHER_TAG = "on_act_result_event_dispatcher";
    //将结果分发对接接口
    private SparseArray<ActivityResultHelper.ResultCallback> callbacks;

    public ActivityResultFragment() {
        callbacks = new SparseArray<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d4c9039b655501432160ad2d30f0af2e") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        //保留实例，Activity重建时Fragment不会被销毁
        setRetainInstance(true);
    }

    public void startForResult(Intent intent, ActivityResultHelper.ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{intent, callback}, this, changeQuickRedirect, false, "f4ef5a1ec22de43fffd7783298919716") != null) {
            return;
        }
        callback = (ActivityResultHelper.ResultCallback) ZeusTransformUtils.wrapperContextForParams(callback,
                ActivityResultHelper.ResultCallback.class, "jaldalix.plugin.union");
        // A missing extra gives -1, and that same value is used both as the map key and as the
        // launch request code. Registering a second callback under a code that is still waiting
        // replaces the first, so only the latest callback gets the result.
        int _requestCode = intent.getIntExtra("requestCode", -1);
        ALogger.e("OnActResultEvent", "startForResult: " + _requestCode);
        callbacks.put(_requestCode, callback);
        //发送请求码，这里将请求码int值打包在Intent中
        ZeusTransformUtils.startActivityForResult(this, intent, _requestCode, null, "jaldalix.plugin.union");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "5ca81e52fa1fcbaaa70752d5adea564c") != null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        //调用回调，返回结果
        ActivityResultHelper.ResultCallback callback = (ActivityResultHelper.ResultCallback) ZeusTransformUtils.preCheckCast(callbacks.get(requestCode), ActivityResultHelper.ResultCallback.class, "jaldalix.plugin.union");
        // Removed before the callback runs, so each registration is answered at most once; a
        // result whose code has no entry is dropped without a call.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }

    /**
     * Returns the same package string that every wrapper and cast call in these files passes.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
