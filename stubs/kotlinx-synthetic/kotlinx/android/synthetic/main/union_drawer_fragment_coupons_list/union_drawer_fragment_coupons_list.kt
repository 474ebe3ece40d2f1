// Stand-in for the Kotlin Android Extensions plug-in's generated accessors of layout union_drawer_fragment_coupons_list (the build has no such compiler plug-in).
package kotlinx.android.synthetic.main.union_drawer_fragment_coupons_list

import jaldalix.android.support.v7.widget.RecyclerView
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.rv_coupons_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_coupons_list)
