// Stand-in for the Kotlin Android Extensions plug-in's generated accessors of layout union_drawer_layout_more (the build has no such compiler plug-in).
package kotlinx.android.synthetic.main.union_drawer_layout_more

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.fl_update_action get() = SyntheticViews.find<FrameLayout>(this, R.id.fl_update_action)
val Fragment.ll_contact get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_contact)
val Fragment.ll_customer_service get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_customer_service)
val Fragment.ll_settings get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_settings)
val Fragment.ll_update get() = SyntheticViews.find<LinearLayout>(this, R.id.ll_update)
val Fragment.pb_update get() = SyntheticViews.find<ProgressBar>(this, R.id.pb_update)
val Fragment.tv_customer_desc get() = SyntheticViews.find<TextView>(this, R.id.tv_customer_desc)
val Fragment.tv_no_update_hint get() = SyntheticViews.find<TextView>(this, R.id.tv_no_update_hint)
val Fragment.tv_update_action get() = SyntheticViews.find<TextView>(this, R.id.tv_update_action)
val Fragment.view_red_dot get() = SyntheticViews.find<View>(this, R.id.view_red_dot)
