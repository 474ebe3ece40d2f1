/*
 * Fills an already inflated keep-dialog content view in one of two layouts chosen by dialogType: a
 * discount layout with three bank icons, or a safety layout with a shield and an optional follow
 * check box. All of the work happens in the constructor, which first looks up every view and then
 * calls initDiscountDialog or initSafeDialog. Texts come from dialogBean, and the fragment's
 * initSpanStr and initDiscountStr build the styled messages. The three getters hand the follow
 * check box, continue button and exit image to the holder of the
 * CJPayBindCardKeepDialogBaseWrapper. Each method first calls PatchProxy.proxy and stops early
 * when it returns a result.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.auth.ktextension.dip2px
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.service.ICJPayBindCardService
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.utils.CJPayExtentSizeUtils
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayKeepDialogBean
import com.android.ttcjpaysdk.thirdparty.view.CJPayRoundCornerImageView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.plugin.union.R

/**
 * dialogType 3 gives the discount layout; 1, 4 and 5 give the safety layout. Any other value, such
 * as 0 or 2, runs neither init function, so the views keep whatever the layout file set.
 * sourceType is read only by the safety layout.
 */
class CJPayBindCardKeepDialogSystemWrapper(dialogType: Int,private val sourceType: ICJPayBindCardService.SourceType,activity: FragmentActivity, contentView: View, private val dialogBean: CJPayKeepDialogBean, list: List<String>, private val fragment: CJPayBindCardKeepDialogFragment): CJPayBindCardKeepDialogBaseWrapper {
    private val activity:FragmentActivity
    /**
     * Read only by initDiscountDialog, which uses indexes 0, 1 and 2. Later entries are ignored.
     */
    private val icons:List<String>
    private val fl_bank_icons: FrameLayout
    /**
     * The only public view field. It is visible only in the safety layout for the four source
     * types listed in initSafeDialog.
     */
    val followDyPayLayout: LinearLayout
    private val followDyPayIcon: CJPayCircleCheckBox
    private val btn_continue: CJPayCustomButton
    private val iv_exit: ImageView
    private val iv_bank_icon_a: CJPayRoundCornerImageView
    private val iv_bank_icon_b: CJPayRoundCornerImageView
    private val iv_bank_icon_c: CJPayRoundCornerImageView
    private val iv_safe_shield: ImageView
    private val tv_sub_title: TextView
    private val tv_title: TextView
    private val tv_discount: TextView

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // The activity and the icon list are stored as returned by wrapperContextForParams for the
        // "jaldalix.plugin.union" package, not as passed in.
        this.activity=ZeusTransformUtils.wrapperContextForParams(activity,FragmentActivity::class.java,"jaldalix.plugin.union") as FragmentActivity
        this.icons=ZeusTransformUtils.wrapperContextForParams(list,List::class.java,"jaldalix.plugin.union") as List<String>
        // All views are looked up before the dialogType branch because both init functions use
        // them. Each id goes through mapRes against the "jaldalix.plugin.union" package, and the cast
        // throws if the id is missing or names a view of another type.
        this.iv_exit=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_image_close_red,"id","keep_dialog_image_close_red")),ImageView::class.java,"jaldalix.plugin.union") as ImageView
        this.iv_safe_shield=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_title_image_red,"id","keep_dialog_title_image_red")),ImageView::class.java,"jaldalix.plugin.union") as ImageView
        this.fl_bank_icons=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_subtitle_images_red,"id","keep_dialog_subtitle_images_red")),FrameLayout::class.java,"jaldalix.plugin.union") as FrameLayout
        this.iv_bank_icon_a=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_subtitle_image1_red,"id","keep_dialog_subtitle_image1_red")),CJPayRoundCornerImageView::class.java,"jaldalix.plugin.union") as CJPayRoundCornerImageView
        this.iv_bank_icon_b=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_subtitle_image2_red,"id","keep_dialog_subtitle_image2_red")),CJPayRoundCornerImageView::class.java,"jaldalix.plugin.union") as CJPayRoundCornerImageView
        this.iv_bank_icon_c=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_subtitle_image3_red,"id","keep_dialog_subtitle_image3_red")),CJPayRoundCornerImageView::class.java,"jaldalix.plugin.union") as CJPayRoundCornerImageView
        this.btn_continue=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_btn_red,"id","keep_dialog_btn_red")),CJPayCustomButton::class.java,"jaldalix.plugin.union") as CJPayCustomButton
        this.tv_title=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_title_text_red,"id","keep_dialog_title_text_red")),TextView::class.java,"jaldalix.plugin.union") as TextView
        this.tv_sub_title=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_subtitle_text_red,"id","keep_dialog_subtitle_text_red")),TextView::class.java,"jaldalix.plugin.union") as TextView
        this.tv_discount=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.keep_dialog_text_discount_red,"id","keep_dialog_text_discount_red")),TextView::class.java,"jaldalix.plugin.union") as TextView
        this.followDyPayLayout=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_follow_dy_account_layout,"id","cj_pay_follow_dy_account_layout")),LinearLayout::class.java,"jaldalix.plugin.union") as LinearLayout
        this.followDyPayIcon=ZeusTransformUtils.preCheckCast(contentView.findViewById<View>(ZeusTransformUtils.mapRes(R.id.cj_pay_dy_account_selected_icon,"id","cj_pay_dy_account_selected_icon")),CJPayCircleCheckBox::class.java,"jaldalix.plugin.union") as CJPayCircleCheckBox
        // The branch must come after every field assignment, because both init functions read
        // those fields. Kotlin runs init blocks in declaration order, so they would otherwise see
        // unassigned views. For example, dialogType 4 runs initSafeDialog.
        if (dialogType==3) {
            initDiscountDialog()
        } else if (dialogType==1 || dialogType==4 || dialogType==5) {
            initSafeDialog()
        }
    }

    /**
     * Returns the check box even when its row is hidden, as in the discount layout or for an
     * unlisted source type.
     */
    override fun getFollowDyPayIcon(): View {
        // A non-null proxy result replaces the field; its result is cast to View.
        var proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,"3f1846124f5c6ce16aa25a92dcf0aa75")
        if (proxy != null) {
            return proxy.result as View
        }
        return ZeusTransformUtils.preCheckCast(this.followDyPayIcon,View::class.java,"jaldalix.plugin.union") as View
    }

    /**
     * Same pattern as getFollowDyPayIcon, with its own key string; it returns the continue button.
     */
    override fun getContinueBtn(): View {
        var proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,"2a3f251bad1f96d315b7e25eb1d742f0")
        if (proxy != null) {
            return proxy.result as View
        }
        return ZeusTransformUtils.preCheckCast(this.btn_continue,View::class.java,"jaldalix.plugin.union") as View
    }

    /**
     * Same pattern again; it returns the close image as a View.
     */
    override fun getExitBtn(): View {
        var proxy: PatchProxyResult? = PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,"944084f8229f440ca78c695f3b925c4a")
        if (proxy != null) {
            return proxy.result as View
        }
        return ZeusTransformUtils.preCheckCast(this.iv_exit,View::class.java,"jaldalix.plugin.union") as View
    }

    /**
     * Shows the shield and hides the discount text and bank icons. The three visibility calls are
     * the reverse of initDiscountDialog, so each view ends in one defined state per layout.
     */
    private fun initSafeDialog() {
        // No value is needed here. A non-null proxy result only ends the method early, so no view
        // is changed.
        if (PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,"e0b520a75c2252edd44d7f6a62067bcb") != null) {
            return
        }
        this.iv_safe_shield.visibility=View.VISIBLE
        this.tv_discount.visibility=View.GONE
        this.fl_bank_icons.visibility=View.GONE
        // Only Charge, WithDraw, MyBindCard and CardList show the follow row. Every other source
        // type hides it, though the check box can still be reached through getFollowDyPayIcon.
        when (this.sourceType) {
            ICJPayBindCardService.SourceType.Charge,
            ICJPayBindCardService.SourceType.WithDraw,
            ICJPayBindCardService.SourceType.MyBindCard,
            ICJPayBindCardService.SourceType.CardList -> {
                this.followDyPayLayout.visibility=View.VISIBLE
                this.followDyPayIcon.setIESNewStyle(true)
                this.followDyPayIcon.setWithCircleWhenUnchecked(true)
                // The comparison is case-sensitive, so only the exact string "Y" starts the box
                // checked. Values such as "y" or "N" leave it unchecked.
                this.followDyPayIcon.isChecked=this.dialogBean.default_checked.equals("Y")
                // extra touch area around the check box
                var touchExpand= intArrayOf(
                    dip2px(9.0f, ZeusTransformUtils.preCheckCast(this.activity, Context::class.java, "jaldalix.plugin.union") as Context),
                    dip2px(8.0f,ZeusTransformUtils.preCheckCast(this.activity, Context::class.java, "jaldalix.plugin.union") as Context),
                    dip2px(9.0f,ZeusTransformUtils.preCheckCast(this.activity, Context::class.java, "jaldalix.plugin.union") as Context),
                    dip2px(8.0f,ZeusTransformUtils.preCheckCast(this.activity, Context::class.java, "jaldalix.plugin.union") as Context)
                )
                // The four sizes are 9, 8, 9 and 8 dp, each converted for the activity's screen.
                // At a density of 2.0 that is about 18, 16, 18 and 16 px around the check box.
                CJPayExtentSizeUtils.expendTouchArea(ZeusTransformUtils.preCheckCast(this.followDyPayIcon,View::class.java,"jaldalix.plugin.union") as View, touchExpand)
            }
            else -> {
                // This row is hidden only in the safety layout when the source type is not one of
                // the four listed.
                this.followDyPayLayout.visibility=View.GONE
            }
        }
        // Casting to the non-null CharSequence throws if dialogBean.title is null, so a title is
        // required in both layouts.
        this.tv_title.text=ZeusTransformUtils.preCheckCast(this.dialogBean.title,CharSequence::class.java,"jaldalix.plugin.union") as CharSequence
        // The subtitle view is handed to the fragment together with msg and color. This method
        // sets no text on tv_sub_title itself.
        fragment.initSpanStr(this.dialogBean.msg, this.tv_sub_title, this.dialogBean.color)
    }

    /**
     * Shows the discount text and bank icons and hides the shield. The follow row is hidden
     * whatever the sourceType.
     */
    private fun initDiscountDialog() {
        if (PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,"586069a9acc8804d8e1de9c17e116145") != null) {
            return
        }
        this.iv_safe_shield.visibility=View.GONE
        this.tv_discount.visibility=View.VISIBLE
        this.fl_bank_icons.visibility=View.VISIBLE
        this.followDyPayLayout.visibility=View.GONE
        this.tv_title.text=ZeusTransformUtils.preCheckCast(this.dialogBean.title,CharSequence::class.java,"jaldalix.plugin.union") as CharSequence
        // initDiscountStr receives tv_discount, and its return value becomes the subtitle. The msg
        // and color therefore feed both text views through one call.
        this.tv_sub_title.text=ZeusTransformUtils.preCheckCast(fragment.initDiscountStr(this.dialogBean.msg, this.tv_discount, this.dialogBean.color),CharSequence::class.java,"jaldalix.plugin.union") as CharSequence
        // One ImageLoader instance serves all three loads, and the icons are loaded in order: a,
        // b, then c. A list shorter than three throws IndexOutOfBoundsException at the first
        // missing index. For example, with two URLs, the loads for a and b are started before the
        // read of icons[2] throws.
        val instance: ImageLoader = ImageLoader.getInstance()
        instance.loadImage(ZeusTransformUtils.preCheckCast(this.activity,Activity::class.java,"jaldalix.plugin.union") as Activity, ZeusTransformUtils.preCheckCast(this.icons[0],String::class.java,"jaldalix.plugin.union") as String, ZeusTransformUtils.preCheckCast(this.iv_bank_icon_a,ImageView::class.java,"jaldalix.plugin.union") as ImageView)
        instance.loadImage(ZeusTransformUtils.preCheckCast(this.activity,Activity::class.java,"jaldalix.plugin.union") as Activity, ZeusTransformUtils.preCheckCast(this.icons[1],String::class.java,"jaldalix.plugin.union") as String, ZeusTransformUtils.preCheckCast(this.iv_bank_icon_b,ImageView::class.java,"jaldalix.plugin.union") as ImageView)
        instance.loadImage(ZeusTransformUtils.preCheckCast(this.activity,Activity::class.java,"jaldalix.plugin.union") as Activity, ZeusTransformUtils.preCheckCast(this.icons[2],String::class.java,"jaldalix.plugin.union") as String, ZeusTransformUtils.preCheckCast(this.iv_bank_icon_c,ImageView::class.java,"jaldalix.plugin.union") as ImageView)
    }
}
