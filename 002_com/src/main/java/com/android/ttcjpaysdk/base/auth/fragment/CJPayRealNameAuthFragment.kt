/*
 * Runs a real-name authorization panel inside its host activity. bindViews reads the launch
 * parameters and picks one of two modes. initData then either queries authorization info through
 * the presenter or parses a JSON string passed in as a parameter. Both paths fill the wrapper with
 * icon, titles, agreements and click listeners, make the content layout visible and slide it up
 * with executeTranslateAnimation. User choices lead to gotoCreateAuth, to confirmation dialogs
 * through showDialog, or to a downward slide that finishes the activity; results go to the static
 * callback on CJPayRealNameAuthService first, and the event-bus registration made in bindViews is
 * undone in onDestroyView.
 */
package com.android.ttcjpaysdk.base.auth.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import com.android.ttcjpaysdk.base.auth.CJPayRealNameAuthService
import com.android.ttcjpaysdk.base.auth.activity.CJPayRealNameAuthActivity
import com.android.ttcjpaysdk.base.auth.data.CJPayBusiAuthorizeInfo
import com.android.ttcjpaysdk.base.auth.data.TTCJPayQueryAuthInfo
import com.android.ttcjpaysdk.base.auth.ktextension.finishSafely
import com.android.ttcjpaysdk.base.auth.presenter.CJPayRealNameAuthPresenter
import com.android.ttcjpaysdk.base.auth.utils.CJPayAuthLogUtils
import com.android.ttcjpaysdk.base.auth.wrapper.CJPayRealNameAuthWrapper
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayLogoutAccountEvent
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.plugin.union.R

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as an event-bus Observer so that a logout can close the screen and a finished H5 page can
 * bring the panel back.
 */
class CJPayRealNameAuthFragment : BaseFragment(), Observer {
    private lateinit var loadingView: CJPayTextLoadingView
    private var rootLayout: ViewGroup? = null
    /**
     * Authorization item sent by gotoCreateAuth; the default of 1 is replaced by the server value
     * when the agreement panel is rendered in setResponse.
     */
    private var authorizeItem: Int = 1
    /**
     * Assigned only in the STATUS_TO_BUSINESS branch of initData, so code that runs in both modes
     * must check isInitialized first.
     */
    private lateinit var presenter: CJPayRealNameAuthPresenter
    /**
     * Created in bindViews around the chosen content layout; every later UI update goes through
     * it.
     */
    public lateinit var realNameAuthWrapper: CJPayRealNameAuthWrapper
    private lateinit var contentLayout: FrameLayout
    /**
     * Set once a logout event is handled, so a later H5-finish event cannot slide the closing
     * panel back up.
     */
    private var isLogoutAccountSuccess = false
    /**
     * Holds the most recently shown dialog; button handlers and the gotoCreateAuth callbacks
     * dismiss it through this field instead of through a local reference.
     */
    private var dialog: CJPayCommonDialog? = null

    companion object {
        /**
         * Values of the key_theme parameter that bindViews uses to pick the content layout.
         */
        private const val THEME_AUTH = "auth"
        private const val THEME_PAY = "pay"
        private const val AUTH_FAILED = "0"
        private const val AUTH_SUCCESS = "1"
        /**
         * Values of status, chosen in bindViews from whether key_info is empty.
         */
        const val STATUS_TO_CAIJING : Int = 0
        const val STATUS_TO_BUSINESS : Int = 1
    }

    private var status = STATUS_TO_BUSINESS
    /**
     * Parsed as a JSONArray in setJson, so it must stay a valid JSON array string; initData falls
     * back to "[]" when the parameter is empty.
     */
    private var activity_info : String = "[]"

    override fun getContentViewLayoutId(): Int {
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_real_name_auth, "layout", "cj_pay_fragment_real_name_auth")
    }

    /**
     * Registers for events, decides the mode and binds the views; initData relies on status,
     * loadingView, contentLayout and realNameAuthWrapper being set here first.
     */
    override fun bindViews(contentView: View) {
        EventManager.register(ZeusTransformUtils.preCheckCast(this, Observer::class.java, "jaldalix.plugin.union"))
        // A non-empty key_info carries the panel content itself (STATUS_TO_CAIJING), so no server
        // query is needed; an empty or null key_info selects STATUS_TO_BUSINESS.
        status = if (TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(getStringParam("key_info"), CharSequence::class.java, "jaldalix.plugin.union"))) {
            STATUS_TO_BUSINESS
        } else {
            STATUS_TO_CAIJING
        }
        // Seeds the logging helper with the app, merchant and tracking parameters before any page
        // or click event is logged.
        CJPayAuthLogUtils.Companion.init(getStringParam("key_app_id"), getStringParam("key_merchant_id"), getStringParam("key_event_track"))
        rootLayout = ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_root_layout, "id", "cj_pay_root_layout")), ViewGroup::class.java, "jaldalix.plugin.union")
        loadingView = ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_loading_view, "id", "cj_pay_loading_view")), CJPayTextLoadingView::class.java, "jaldalix.plugin.union")
        // For example, key_theme "pay" binds the pay content layout, while "auth", any other value
        // or null binds the auth layout.
        this.contentLayout = ZeusTransformUtils.preCheckCast(when (getStringParam("key_theme")) {
            THEME_PAY -> contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_content_layout_pay, "id", "cj_pay_content_layout_pay"))
            THEME_AUTH -> contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_content_layout_auth, "id", "cj_pay_content_layout_auth"))
            else -> contentView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_content_layout_auth, "id", "cj_pay_content_layout_auth"))
        }, FrameLayout::class.java, "jaldalix.plugin.union")
        // The wrapper is bound to whichever content layout was chosen above, so the style and all
        // later content apply to that layout only.
        realNameAuthWrapper = CJPayRealNameAuthWrapper(ZeusTransformUtils.preCheckCast(contentLayout, View::class.java, "jaldalix.plugin.union"))
        realNameAuthWrapper.setStyle(getStringParam("key_style"))
    }

    override fun initActions(contentView: View) {
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
    }

    /**
     * STATUS_TO_BUSINESS shows the loader and queries the server; the other mode renders from
     * key_info at once, with no loader.
     */
    override fun initData() {
        if (status == STATUS_TO_BUSINESS) {
            presenter = CJPayRealNameAuthPresenter(getStringParam("key_merchant_id"), getStringParam("key_app_id"))
            loadingView.show()
            presenter.fetchAuthInfo(getStringParam("key_scene"), ZeusTransformUtils.preCheckCast(object : ICJPayCallback {
                override fun onResponse(json: JSONObject?) {
                    setResponse(json)
                }

                // A failed query hides the loader, reports QUERY_AUTH_INFO_ERROR and finishes the
                // activity; no retry is offered.
                override fun onFailure(json: JSONObject?) {
                    loadingView.hide()
                    CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.QUERY_AUTH_INFO_ERROR)
                    finishSafely(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayRealNameAuthFragment, "jaldalix.plugin.union"),
                            Activity::class.java, "jaldalix.plugin.union")
                    )
                }
            }, ICJPayCallback::class.java, "jaldalix.plugin.union"))
        } else {
            activity_info = if (!TextUtils.isEmpty(ZeusTransformUtils.preCheckCast(getStringParam("activity_info"), CharSequence::class.java, "jaldalix.plugin.union"))) {
                getStringParam("activity_info")
            } else {
                "[]"
            }
            setJson(getStringParam("key_info"))
        }
    }

    /**
     * Handles the fetchAuthInfo result. With code UM0000 it finishes with AUTHORIZED when
     * is_authorize is 1, or with WITHOUT_REAL_NAME when is_auth is 0; otherwise it renders the
     * agreement panel. Any other code finishes with WITHOUT_REAL_NAME if is_auth is 0, and with
     * QUERY_AUTH_INFO_ERROR otherwise.
     */
    private fun setResponse(json: JSONObject?) {
        // The response can arrive after the fragment has lost its context or activity; in that
        // case views are left alone and nothing is reported.
        if (mContext == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return
        }
        loadingView.hide()
        CJPayAuthLogUtils.logPageShow()
        val queryAuthInfo = TTCJPayQueryAuthInfo()
        // A null json, or one with no response object, reaches parseJson as null.
        queryAuthInfo.parseJson(json?.optJSONObject("response"))
        if (queryAuthInfo.code == "UM0000") {
            // is_authorize is checked before is_auth, so a response with is_authorize 1 reports
            // AUTHORIZED whatever is_auth holds.
            if (queryAuthInfo.is_authorize == 1) {
                CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.AUTHORIZED)
                finishSafely(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                        Activity::class.java, "jaldalix.plugin.union")
                )
            } else if (queryAuthInfo.is_auth == 0) {
                CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.WITHOUT_REAL_NAME)
                finishSafely(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                        Activity::class.java, "jaldalix.plugin.union")
                )
            } else {
                // Kept for gotoCreateAuth, which sends it with the authorization request.
                authorizeItem = queryAuthInfo.authorization_agreement_info.authorize_item
                realNameAuthWrapper.setIconAndTitle(queryAuthInfo.authorization_agreement_info.business_brief_info)
                realNameAuthWrapper.setAuthTitle(queryAuthInfo.authorization_agreement_info.propose_desc)
                realNameAuthWrapper.setAuthInfo(queryAuthInfo.authorization_agreement_info.propose_contents)
                realNameAuthWrapper.setAgreements(queryAuthInfo.authorization_agreement_info.agreement_contents,
                        queryAuthInfo.authorization_agreement_info.second_agreement_contents)
                // Closing logs a fail click and slides the panel down; the end of that animation
                // finishes the activity, because isClose defaults to true.
                realNameAuthWrapper.setOnCloseClickListener(ZeusTransformUtils.preCheckCast(object : CJPayRealNameAuthWrapper.OnCloseClickListener {
                    override fun onCloseClick() {
                        CJPayAuthLogUtils.walletRealnameAuthFailClick(queryAuthInfo, this@CJPayRealNameAuthFragment, json)
                        executeTranslateAnimation(false)
                    }
                }, CJPayRealNameAuthWrapper.OnCloseClickListener::class.java, "jaldalix.plugin.union"))
                // With tipType TYPE_CONTINUE the tip sends the authorization request directly;
                // otherwise it shows a dialog only when do_not_have_password_tips is non-empty,
                // and does nothing else.
                realNameAuthWrapper.setOnTipClickListener(ZeusTransformUtils.preCheckCast(object : CJPayRealNameAuthWrapper.OnTipClickListener {
                    override fun onTipClick() {
                        CJPayAuthLogUtils.walletRealnameAuthFailClick(queryAuthInfo, this@CJPayRealNameAuthFragment, json)
                        if (realNameAuthWrapper.tipType == CJPayRealNameAuthWrapper.TYPE_CONTINUE) {
                            gotoCreateAuth()
                        } else {
                            if (!TextUtils.isEmpty(queryAuthInfo.authorization_agreement_info.do_not_have_password_tips)) {
                                // The left button gets no listener; the right button logs a set
                                // click and the single button logs a cancel, and both dismiss the
                                // dialog first.
                                showDialog("", queryAuthInfo.authorization_agreement_info.do_not_have_password_tips, "取消", "立即设置", "取消", null, object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        dialog?.dismiss()
                                        CJPayAuthLogUtils.walletRealnameAuthSetClick(queryAuthInfo, this@CJPayRealNameAuthFragment, json)
                                    }
                                }, object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        dialog?.dismiss()
                                        CJPayAuthLogUtils.walletRealnameAuthCancel(queryAuthInfo, this@CJPayRealNameAuthFragment, json)
                                    }
                                })
                            }
                        }
                    }
                }, CJPayRealNameAuthWrapper.OnTipClickListener::class.java, "jaldalix.plugin.union"))
                // Without dialog_desc the request goes out at once and no next click is logged;
                // otherwise a confirmation dialog comes first, and only its right button sends the
                // request.
                realNameAuthWrapper.setOnNextStepClickListener(ZeusTransformUtils.preCheckCast(object : CJPayRealNameAuthWrapper.OnNextStepClickListener {
                    override fun onNextStepClick() {
                        if (TextUtils.isEmpty(queryAuthInfo.authorization_agreement_info.dialog_desc)) {
                            gotoCreateAuth()
                            return
                        }
                        CJPayAuthLogUtils.walletRealnameAuthNextClick(queryAuthInfo, this@CJPayRealNameAuthFragment, json)
                        showDialog("", queryAuthInfo.authorization_agreement_info.dialog_desc, "再想想", "同意授权", "取消", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog?.dismiss()
                                CJPayAuthLogUtils.walletRealnameAuthCancel(queryAuthInfo, this@CJPayRealNameAuthFragment, json)
                            }
                        }, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The request is asynchronous, so dismissing after the call still
                                // closes this dialog before any result arrives; onResponse also
                                // dismisses it through the same field.
                                gotoCreateAuth()
                                dialog?.dismiss()
                            }
                        }, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog?.dismiss()
                            }
                        })
                    }
                }, CJPayRealNameAuthWrapper.OnNextStepClickListener::class.java, "jaldalix.plugin.union"))
                // The reject entry is hidden when not_agreement_url is empty; when a URL is
                // present, a click on it only logs here.
                if (TextUtils.isEmpty(queryAuthInfo.authorization_agreement_info.not_agreement_url)) {
                    realNameAuthWrapper.hideRejectTextView()
                } else {
                    realNameAuthWrapper.setOnRejectClickListener(ZeusTransformUtils.preCheckCast(object : CJPayRealNameAuthWrapper.OnRejectClickListener {
                        override fun onRejectClick() {
                            CJPayAuthLogUtils.walletRealnameAuthRejectClick(queryAuthInfo, this@CJPayRealNameAuthFragment, json)
                        }
                    }, CJPayRealNameAuthWrapper.OnRejectClickListener::class.java, "jaldalix.plugin.union"))
                }
                // Dims the host background only when the host is CJPayRealNameAuthActivity; other
                // hosts skip this step.
                val fragmentActivity: FragmentActivity? = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
                (if (fragmentActivity is CJPayRealNameAuthActivity) fragmentActivity else null)?.setRootLayoutBgColor(
                        ZeusTransformUtils.getResources(this@CJPayRealNameAuthFragment, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_trans_4c, "color", "cj_pay_color_trans_4c")))
                // The layout is made visible before it slides up so that the animation has content
                // to move.
                contentLayout.visibility = View.VISIBLE
                executeTranslateAnimation(true)
            }
        } else {
            if (queryAuthInfo.is_auth == 0) {
                CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.WITHOUT_REAL_NAME)
            } else {
                CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.QUERY_AUTH_INFO_ERROR)
            }
            finishSafely(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayRealNameAuthFragment, "jaldalix.plugin.union"),
                    Activity::class.java, "jaldalix.plugin.union")
            )
        }
    }

    /**
     * Renders the STATUS_TO_CAIJING panel from the key_info JSON. If the parsed object is null the
     * apply block is skipped, but the layout is still made visible and slid up below.
     */
    private fun setJson(info : String){
        ZeusTransformUtils.preCheckCast(CJPayJsonParser.fromJson(info, CJPayBusiAuthorizeInfo::class.java), CJPayBusiAuthorizeInfo::class.java, "jaldalix.plugin.union")?.apply {
            // activity_info is parsed here, so a value that is not a JSON array string would throw
            // at this point.
            CJPayAuthLogUtils.initBusiParams(needIdentify, hasPass, showOneStep, isOneStep, JSONArray(activity_info))
            CJPayAuthLogUtils.walletBusinesstopayAuthImp()
            realNameAuthWrapper.setIcon(busi_authorize_content.business_brief_info.display_url)
            realNameAuthWrapper.setTitle(busi_authorize_content.business_brief_info.display_desc)
            realNameAuthWrapper.setAuthTitle(busi_authorize_content.propose_desc)
            realNameAuthWrapper.setAuthInfo(busi_authorize_content.propose_contents)
            realNameAuthWrapper.setAgreements(protocol_group_contents)
            realNameAuthWrapper.setOnCloseClickListener(ZeusTransformUtils.preCheckCast(object : CJPayRealNameAuthWrapper.OnCloseClickListener {
                override fun onCloseClick() {
                    CJPayAuthLogUtils.walletBusinessToPayAuthCloseClick()
                    executeTranslateAnimation(false)
                }
            }, CJPayRealNameAuthWrapper.OnCloseClickListener::class.java, "jaldalix.plugin.union"))

            realNameAuthWrapper.setOnTipClickListener(ZeusTransformUtils.preCheckCast(object : CJPayRealNameAuthWrapper.OnTipClickListener {
                override fun onTipClick() {
                    // In this mode a tip click only logs, passing the wrapper's isCanPay state and
                    // hasPass.
                    CJPayAuthLogUtils.walletBusinessToPayAuthFailClick(realNameAuthWrapper.isCanPay(), hasPass)
                }
            }, CJPayRealNameAuthWrapper.OnTipClickListener::class.java, "jaldalix.plugin.union"))

            // Next step sends no request in this mode: it logs and slides down, and the end of the
            // animation finishes the activity.
            realNameAuthWrapper.setOnNextStepClickListener(ZeusTransformUtils.preCheckCast(object : CJPayRealNameAuthWrapper.OnNextStepClickListener {
                override fun onNextStepClick() {
                    CJPayAuthLogUtils.walletBuinessToPayAuthNextClick()
                    executeTranslateAnimation(false)
                }
            }, CJPayRealNameAuthWrapper.OnNextStepClickListener::class.java, "jaldalix.plugin.union"))

            if (TextUtils.isEmpty(busi_authorize_content.not_agreement_url)) {
                realNameAuthWrapper.hideRejectTextView()
            } else {
                // The reject listener does nothing in this mode; only the presence of
                // not_agreement_url decides whether the entry stays visible.
                realNameAuthWrapper.setOnRejectClickListener(ZeusTransformUtils.preCheckCast(object : CJPayRealNameAuthWrapper.OnRejectClickListener {
                    override fun onRejectClick() {
                    }
                }, CJPayRealNameAuthWrapper.OnRejectClickListener::class.java, "jaldalix.plugin.union"))
            }
        }
        val fragmentActivity: FragmentActivity? = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")
        (if (fragmentActivity is CJPayRealNameAuthActivity) fragmentActivity else null)?.setRootLayoutBgColor(ZeusTransformUtils.getResources(this@CJPayRealNameAuthFragment, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_trans_4c, "color", "cj_pay_color_trans_4c")))
        contentLayout.visibility = View.VISIBLE
        executeTranslateAnimation(true)
    }

    /**
     * Slides contentLayout up or down by its measured height. A downward slide with isClose true
     * finishes the host activity when it ends, and every close and next-step path in
     * STATUS_TO_CAIJING mode ends the screen this way.
     */
    fun executeTranslateAnimation(isUp: Boolean, isClose: Boolean = true) {
        // Before the first layout pass the measured height is 0, which would animate over no
        // distance; an UNSPECIFIED measure gives upAndDownAnimation a usable height right away.
        if (contentLayout.measuredHeight == 0) {
            // 因为view要再view tree渲染完后宽高才会准确测量，view tree渲染是异步的，所以也需要异步执行获取宽高的逻辑才是准确的
            val tempSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            contentLayout.measure(tempSpec, tempSpec)
            // The posted runnable reads the height again after the pending layout pass and stores
            // it as the wrapper's boardHeight.
            contentLayout.post(ZeusTransformUtils.preCheckCast(object : Runnable {
                override fun run() {
                    realNameAuthWrapper.boardHeight = contentLayout.measuredHeight
                }
            }, Runnable::class.java, "jaldalix.plugin.union"))
        }
        CJPayBasicUtils.upAndDownAnimation(ZeusTransformUtils.preCheckCast(contentLayout, View::class.java, "jaldalix.plugin.union"), isUp, contentLayout.measuredHeight,
                ZeusTransformUtils.preCheckCast(object : CJPayBasicUtils.OnAnimationCallback {
                    override fun onStartCallback() {
                    }

                    override fun onEndCallback() {
                        // Only a downward slide meant to close finishes the activity; an upward
                        // slide, or isClose false, leaves it open.
                        if (!isUp && isClose) {
                            finishSafely(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayRealNameAuthFragment, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union"))
                        }
                    }
                }, CJPayBasicUtils.OnAnimationCallback::class.java, "jaldalix.plugin.union"))
    }

    /**
     * Sends the authorization request with authorizeItem. It needs presenter, which exists only in
     * STATUS_TO_BUSINESS mode; every call to it is wired in setResponse or comes from its own
     * retry.
     */
    private fun gotoCreateAuth() {
        presenter.createAuthorization(authorizeItem, ZeusTransformUtils.preCheckCast(object : ICJPayCallback {
            override fun onResponse(json: JSONObject?) {
                // Dismisses any dialog still showing from the click that led here before the
                // result is shown.
                dialog?.dismiss()
                // code and errorMsg stay null when json or its response object is missing, and a
                // null code takes the flow to the failure dialog.
                var code: String? = null
                var errorMsg: String? = null
                if (json != null) {
                    val response = json.optJSONObject("response")
                    code = response?.optString("code")
                    errorMsg = response?.optString("error_msg")
                }
                loadingView.hide()
                // Only this code counts as success here: it reports SUCCESS and finishes the
                // activity.
                if (code == "UM0000") {
                    CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.SUCCESS)
                    finishSafely(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayRealNameAuthFragment, "jaldalix.plugin.union"),
                            Activity::class.java, "jaldalix.plugin.union")
                    )
                } else {
                    // The subtitle joins the message and the code, so a message "busy" with code
                    // "E01" shows "busy（E01）". The left and single buttons report AUTH_FAIL and
                    // finish the activity; the right button calls gotoCreateAuth again, so retries
                    // can repeat without limit.
                    showDialog("", errorMsg + "（$code）", "取消", "重试", "取消", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog?.dismiss()
                            CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.AUTH_FAIL)
                            finishSafely(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayRealNameAuthFragment, "jaldalix.plugin.union"),
                                    Activity::class.java, "jaldalix.plugin.union")
                            )
                        }
                    }, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            gotoCreateAuth()
                            dialog?.dismiss()
                        }
                    }, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog?.dismiss()
                            CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.AUTH_FAIL)
                            finishSafely(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this@CJPayRealNameAuthFragment, "jaldalix.plugin.union"),
                                    Activity::class.java, "jaldalix.plugin.union")
                            )
                        }
                    })
                }
            }

            // Unlike onResponse, a transport failure keeps the screen open, reports nothing to the
            // callback and only shows a toast.
            override fun onFailure(json: JSONObject?) {
                dialog?.dismiss()
                var errorMsg: String? = null
                if (json != null) {
                    val response = json.optJSONObject("response")
                    errorMsg = response?.optString("error_msg")
                }

                loadingView.hide()
                // errorMsg stays null only when json or its response is missing. It becomes an
                // empty string so the toast gets a non-null message.
                if (errorMsg == null) {
                    errorMsg = ""
                }
                // The toast is skipped when mContext is null.
                val toastContext: Context? = ZeusTransformUtils.preCheckCast(mContext, Context::class.java, "jaldalix.plugin.union")
                if (toastContext != null) {
                    Toast.makeText(toastContext, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
        }, ICJPayCallback::class.java, "jaldalix.plugin.union"))
    }


    /**
     * cancelRequest runs only if presenter was created, because STATUS_TO_CAIJING never assigns it
     * and reading an uninitialized lateinit would throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::presenter.isInitialized) {
            presenter.cancelRequest()
        }
        // realNameAuthWrapper is assigned in bindViews, so this release assumes bindViews has
        // already run.
        realNameAuthWrapper.release()
    }

    /**
     * Pairs with EventManager.register in bindViews, so events stop arriving once the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventManager.unregister(ZeusTransformUtils.preCheckCast(this, Observer::class.java, "jaldalix.plugin.union"))
    }

    /**
     * This hook is left empty; showing and hiding the panel are done by executeTranslateAnimation.
     */
    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isShow: Boolean) {
    }

    /**
     * Builds and shows a common dialog on the host activity and stores it in dialog, through which
     * the button handlers later dismiss it. leftClickListener and rightClickListener may be null;
     * each listener is passed through wrapperContextForParams before being set.
     */
    fun showDialog(title: String, errorMsg: String, leftBtnStr: String, rightBtnStr: String, singleBtnStr: String,
                   leftClickListener: View.OnClickListener?, rightClickListener: View.OnClickListener?, singleClickListener: View.OnClickListener) {

        val leftClick: View.OnClickListener? = ZeusTransformUtils.wrapperContextForParams(leftClickListener, View.OnClickListener::class.java, "jaldalix.plugin.union")
        val rightClick: View.OnClickListener? = ZeusTransformUtils.wrapperContextForParams(rightClickListener, View.OnClickListener::class.java, "jaldalix.plugin.union")
        val singleClick = ZeusTransformUtils.wrapperContextForParams(singleClickListener, View.OnClickListener::class.java, "jaldalix.plugin.union")

        val wrappedContext: Context? = ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union")
        val activity = ZeusTransformUtils.preCheckCast(
                if (wrappedContext is Activity) wrappedContext else null, Activity::class.java, "jaldalix.plugin.union"
        )
        // Nothing is shown when the wrapped context is not an Activity or is finishing; dialog
        // then keeps whatever it held before.
        if (activity == null || activity.isFinishing) {
            return
        }
        val builder = CJPayDialogUtils.getDefaultBuilder(activity)
        builder.setTitle(title)
                .setSubTitle(errorMsg)
                .setLeftBtnStr(leftBtnStr)
                .setRightBtnStr(rightBtnStr)
                .setSingleBtnStr(singleBtnStr)
                .setLeftBtnListener(leftClick)
                .setRightBtnListener(rightClick)
                .setSingleBtnListener(singleClick)
        dialog = CJPayDialogUtils.initDialog(builder)
        dialog?.show()
    }

    override fun onEvent(event: BaseEvent) {
        // When an H5 page finishes, the panel slides back up if it is hidden, unless a logout has
        // already been handled.
        if (event is CJPayFinishH5ActivityEvent) {
            if (!contentLayout.isShown && !isLogoutAccountSuccess) {
                executeTranslateAnimation(true)
            }
        } else if (event is CJPayLogoutAccountEvent) {
            // Set before finishing, so an H5-finish event arriving later does not reopen the panel
            // while the activity closes.
            isLogoutAccountSuccess = true
            CJPayRealNameAuthService.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.LOGOUT_ACCOUNT)
            finishSafely(ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), Activity::class.java, "jaldalix.plugin.union"))
        }
    }

    /**
     * Only these two event types are delivered to onEvent.
     */
    override fun listEvents(): Array<Class<out BaseEvent>>? {
        return arrayOf(CJPayLogoutAccountEvent::class.java, CJPayFinishH5ActivityEvent::class.java)
    }
}
