/*
 * Hosts a web page inside the plugin: onCreate inflates the layout, builds a ByteWebFragment from
 * the launching intent's extras and adds it to the web container. onActivityResult then forwards
 * results to whatever fragment currently sits in that container.
 */
package fennovio.optional.union

import android.content.Intent
import android.os.Bundle

import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity

import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

open class PlainWebMainActivity : GeneratePluginAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.gsdk_webview_activity_main)
        // The extras bundle can be null when the intent carries none, and it is passed on
        // unchanged.
        val parseWebParams = this.getIntent().getExtras()
        val byteWebFragment = ByteWebFragment.newInstance(parseWebParams)
        val manager = this.getSupportFragmentManager()
        val transaction = manager.beginTransaction()
        transaction.add(R.id.web_main_container, byteWebFragment)
        // Allowing state loss lets the add go through even after state was saved, but the
        // transaction may then be missing on restore.
        transaction.commitAllowingStateLoss()
        SoftKeyboardAdjuster.attach(this)
    }

    public override fun getPluginPkgName(): String? {
        return "jaldalix.plugin.union"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var fragment: Fragment? = null
        if (this.supportFragmentManager != null) {
            fragment = this.supportFragmentManager.findFragmentById(R.id.web_main_container)
            if (fragment != null) {
                // The fragment is passed the same request code, result code and data that this
                // activity received.
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
}
