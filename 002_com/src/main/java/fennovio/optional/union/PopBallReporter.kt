/*
 * Builds small JSON payloads holding a status, and optionally an action, then sends them through
 * UnionManager.sendLog under fixed event names.
 */
package fennovio.optional.union

import org.json.JSONObject

class PopBallReporter {
    companion object {
        fun reportShow(status: Int) {
            val json = JSONObject()
            json.put("status", status)
            UnionManager.getInstance().sendLog("popball_show", json)
        }

        fun reportAction(status: Int, action: String, showState: Boolean) {
            val json = JSONObject()
            json.put("status", status)
            json.put("action", action)
            UnionManager.getInstance().sendLog("popball_action", json)
        }
    }
}
