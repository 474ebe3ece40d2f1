package fennovio.optional.union

import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.android.support.v4.app.FragmentManager

/**
 * The bridge module a drawer web page binds for switching pages inside the drawer container
 * (container id and fragment manager of the page); it offers the page no methods of its own.
 */
class PageSwitchModule(
    val activity: FragmentActivity?,
    val containerId: Int,
    val fragmentManager: FragmentManager?
)
