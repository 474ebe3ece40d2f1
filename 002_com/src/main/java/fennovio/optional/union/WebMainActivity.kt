/*
 * Hosts a web fragment in a full-screen activity that is tracked in ActivityStack while it lives.
 * onCreate styles the window, pushes the activity, optionally adds a WebViewExitObserver built
 * from the shared ReadyCallback, applies an orientation from the intent extras and adds a
 * ByteWebFragment built from the same extras. Back presses and destruction both pop it, and
 * activity results are forwarded to the fragment in the container.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewExitObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.arch.lifecycle.LifecycleObserver
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

open class WebMainActivity : GeneratePluginAppCompatActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getPluginPkgName(): String {
        return "jaldalix.plugin.union"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, "370d36821decca8fb79fdb7bb231d673") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        immersion()
        ActivityStack.getInstance().push(ZeusTransformUtils.preCheckCast(this, Activity::class.java, "jaldalix.plugin.union") as Activity)
        // The observer is added only when a callback was set beforehand; a callback set after
        // onCreate does not reach this activity.
        if(ActivityStack.getCallback()!=null) lifecycle.addObserver(ZeusTransformUtils.preCheckCast(WebViewExitObserver(ActivityStack.getCallback()),LifecycleObserver::class.java, "jaldalix.plugin.union") as LifecycleObserver)
        // Only the values 1 and 2 change orientation; a missing extra defaults to 0 and leaves
        // requestedOrientation unchanged.
        intent.extras?.getInt("orientation",0)?.let {
            when(it){
                1->{
                    // 横屏
                    requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                }
                2->{
                    // 竖屏
                    requestedOrientation= ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                }
            }
        }
        // The container must exist before the fragment transaction targets it, so setContentView
        // comes first.
        setContentView(ZeusTransformUtils.mapRes(R.layout.gsdk_webview_activity_main, "layout", "gsdk_webview_activity_main"))
        val fragment = ByteWebFragment.newInstance(this.intent.extras)
        supportFragmentManager.beginTransaction()
            .add(ZeusTransformUtils.mapRes(R.id.web_main_container, "id", "web_main_container"), ZeusTransformUtils.preCheckCast(fragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment)
            .commitAllowingStateLoss()
        SoftKeyboardAdjuster.attach(ZeusTransformUtils.preCheckCast(this, Activity::class.java, "jaldalix.plugin.union") as Activity)
    }

    override fun onDestroy(){
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "9e2624b79107c977fc3cf105a52d6aba") != null) {
            return
        }
        super.onDestroy()
        // After a back press this pop finds the activity already removed and does nothing.
        ActivityStack.getInstance().pop(ZeusTransformUtils.preCheckCast(this, Activity::class.java, "jaldalix.plugin.union") as Activity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf<Any?>(requestCode, resultCode, data), this, changeQuickRedirect, false, "13cd74f4a27d6cc08d04aefebaee945c") != null) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = supportFragmentManager.findFragmentById(ZeusTransformUtils.mapRes(R.id.web_main_container, "id", "web_main_container"))
        // Results go to whichever fragment currently occupies the container, so it receives
        // results for requests started through the activity.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }


    private fun immersion() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "99cbf05c3eb0efd275e530c7570d3143") != null) {
            return
        }
        // From Android P the window may draw into the display cutout along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = 8
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "fb6d12bf49bd0fac3f01dbf6c5b08563") != null) {
            return
        }
        // Popping first finishes the activity and removes it from the stack before the default
        // back handling runs.
        ActivityStack.getInstance().pop(ZeusTransformUtils.preCheckCast(this, Activity::class.java, "jaldalix.plugin.union") as Activity)
        super.onBackPressed()
    }
}
