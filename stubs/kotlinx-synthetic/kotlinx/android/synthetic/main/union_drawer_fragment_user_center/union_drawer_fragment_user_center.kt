// Stand-in for the Kotlin Android Extensions plug-in's generated accessors of layout union_drawer_fragment_user_center (the build has no such compiler plug-in).
package kotlinx.android.synthetic.main.union_drawer_fragment_user_center

import android.view.View
import android.widget.ProgressBar
import jaldalix.android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.fl_avatar get() = SyntheticViews.find<FrameLayout>(this, R.id.fl_avatar)
val Fragment.iv_avatar get() = SyntheticViews.find<ImageView>(this, R.id.iv_avatar)
val Fragment.iv_nickname_update get() = SyntheticViews.find<ImageView>(this, R.id.iv_nickname_update)
val Fragment.member_level get() = SyntheticViews.find<TextView>(this, R.id.member_level)
val Fragment.member_progress get() = SyntheticViews.find<ProgressBar>(this, R.id.member_progress)
val Fragment.recycler get() = SyntheticViews.find<RecyclerView>(this, R.id.recycler)
val Fragment.member_progress_text get() = SyntheticViews.find<TextView>(this, R.id.member_progress_text)
val Fragment.member_tab get() = SyntheticViews.find<View>(this, R.id.member_tab)
val Fragment.member_upgrade_detail_hint get() = SyntheticViews.find<View>(this, R.id.member_upgrade_detail_hint)
val Fragment.see_welfare get() = SyntheticViews.find<View>(this, R.id.see_welfare)
val Fragment.tv_mobile get() = SyntheticViews.find<TextView>(this, R.id.tv_mobile)
val Fragment.tv_nickname get() = SyntheticViews.find<TextView>(this, R.id.tv_nickname)
val Fragment.view_nickname_dot get() = SyntheticViews.find<View>(this, R.id.view_nickname_dot)
