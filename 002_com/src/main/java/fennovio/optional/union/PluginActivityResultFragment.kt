/*
 * Runs startActivityForResult through a headless fragment, so a callback receives the result and
 * the caller does not override onActivityResult. launch stores the callback keyed by the intent,
 * then adds a fragment whose arguments hold the intent and the request code, and runs the add at
 * once. onCreate starts the activity, and onActivityResult removes the fragment and hands the
 * result to the callback it takes out of the map. Only one such fragment can be pending per
 * fragment manager: a second launch while one is attached returns without starting anything or
 * calling its callback.
 */
package fennovio.optional.union

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import com.volcengine.zeus.fragment.ZeusFragmentV4
import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v4.app.FragmentManager

class PluginActivityResultFragment : ZeusFragmentV4() {

    interface ResultCallback {
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = (arguments?.getParcelable(intentKey) as? Intent)
        // A fragment restored with its host (saved state set) already started the activity, and
        // its result comes back here, so it is not started again.
        if (intent != null && savedInstanceState == null) {
            startActivityForResult(intent,  arguments?.getInt(requestCodeKey, 0) ?: 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentManager = fragmentManager
        // The fragment removes itself before the result is delivered, so the tag is free again and
        // a callback that launches once more is not turned away by the existing-fragment check.
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        try {
            fragmentManager?.executePendingTransactions()
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        val intent = (arguments?.getParcelable(intentKey) as? Intent)
        if (intent != null) {
            // Removing the entry means each callback fires at most once; with no entry, as after
            // the process was recreated, the result is dropped without notice.
            val callback = pendingCallbacks.remove(intent)
            callback?.onResult(requestCode, resultCode, data)
        }
    }

    companion object ActivityResultLauncher {

        private const val fragmentTag = "ActivityResultFragment"
        private const val intentKey = "intent"
        private const val requestCodeKey = "req_code"

        /**
         * Held in memory only and shared by all launches; entries leave only when a result arrives
         * or on ActivityNotFoundException.
         */
        private val pendingCallbacks = HashMap<Intent, ResultCallback>()

        /**
         * Uses the fragment's own manager, so the helper fragment sits beside the given fragment,
         * not inside it as a child; a detached fragment gives null and nothing happens.
         */
        fun launch(fragment: Fragment, intent: Intent, requestCode: Int, callback: ResultCallback) {
            launch(fragment.fragmentManager, intent, requestCode, callback)
        }

        fun launch(fragmentManager: FragmentManager?, intent: Intent, requestCode: Int, callback: ResultCallback) {
            if (fragmentManager == null) {
                return
            }
            val existingFragment = fragmentManager.findFragmentByTag(fragmentTag)
            if (existingFragment is PluginActivityResultFragment) {
                return
            }
            // The callback is stored before the fragment is added, because running the add calls
            // onCreate, which starts the activity within this call.
            pendingCallbacks[intent] = callback
            val args = Bundle().apply {
                putParcelable(intentKey, intent)
                putInt(requestCodeKey, requestCode)
            }
            val newFragment = PluginActivityResultFragment().apply { arguments = args }
            fragmentManager.beginTransaction().add(newFragment, fragmentTag).commitAllowingStateLoss()
            try {
                // Runs the add now so the activity starts within this call. With no app for the
                // intent the launch is undone and the caller hears it; other failures are only
                // logged.
                fragmentManager.executePendingTransactions()
            } catch (e: ActivityNotFoundException) {
                pendingCallbacks.remove(intent)
                // The removal is only committed here, not run; the exception then goes on to the
                // caller.
                fragmentManager.beginTransaction().remove(newFragment).commitAllowingStateLoss()
                throw e
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

}
