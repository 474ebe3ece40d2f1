/*
 * Shows a help page that explains why an SMS verification code may not have arrived, and fills a
 * tip line from values supplied through the GetParams callback. setParams has to be called before
 * bindViews runs, because bindViews reads mParams once and uses it to pick one of three tip
 * strings: phone plus bank card, phone only, or a generic message. initData and onHiddenChanged
 * both call inOrOutWithAnimation to show the root view without animation. The back icon leaves the
 * page through the host activity's back handling. Each resource id and string lookup goes through
 * ZeusTransformUtils and passes the plugin package name.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class VerifySmsHelpFragment extends VerifyBaseFragment {
    /**
     * Passed to every PatchProxy.proxy call in this class. When that call returns a non-null
     * result, the method either returns at once or returns the proxied value, and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mBackView;
    private TextView mTitleView;
    private LinearLayout mRootView;
    private TextView mTipView;
    /**
     * Stays null until setParams is called. If it is still null when bindViews runs, the tip view
     * keeps whatever text the layout gives it.
     */
    private GetParams mParams;

    /**
     * Supplies the masked phone number, the bank name and the masked card number. Empty values
     * select a shorter tip in bindViews.
     */
    public interface GetParams {
        String getMobileMask();
        String getBankName();
        String getCardNoMask();
    }

    public void setParams(GetParams params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "327ce49a820f218acef3c247bdd08ec7") != null) {
            return;
        }
        // Keeps the object returned by wrapperContextForParams for the plugin package, not the raw
        // argument.
        this.mParams = (GetParams) ZeusTransformUtils.wrapperContextForParams((Object) params, GetParams.class, "jaldalix.plugin.union");
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
    public int getContentViewLayoutId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0ef6382802e5f636d72b018873e9861a");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        // The layout id is mapped through ZeusTransformUtils by resource type and name before the
        // base fragment inflates it.
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_sms_code_received_exception_layout, "layout", "cj_pay_fragment_sms_code_received_exception_layout");
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
    public void bindViews(View view) {
        String tipText;
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "97769335b03f4b2f46d768952fab6436") != null) {
            return;
        }
        // The root, back and title views are found before the mParams check. initActions and
        // inOrOutWithAnimation therefore have their views even when no params were set.
        this.mRootView = (LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_received_exception_root_view, "id", "cj_pay_sms_code_received_exception_root_view")), LinearLayout.class, "jaldalix.plugin.union");
        this.mBackView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        this.mTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        // The title text is set only while the fragment has a host activity, because the string is
        // read from that activity's resources. Otherwise the layout's own title stays.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            this.mTitleView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_cannot_receive_sms_code, "string", "cj_pay_cannot_receive_sms_code")));
        }
        this.mTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_received_exception_tip, "id", "cj_pay_sms_code_received_exception_tip")), TextView.class, "jaldalix.plugin.union");
        // Without params, bindViews stops here, after the views are found but before any tip text
        // is chosen.
        if (this.mParams == null) {
            return;
        }
        String mobileMask = this.mParams.getMobileMask();
        String bankName = this.mParams.getBankName();
        String cardNoMask = this.mParams.getCardNoMask();
        // The full tip needs all three values to be non-empty and an attached activity. If any one
        // is missing, control falls through to the phone-only or generic branch.
        if (!TextUtils.isEmpty(mobileMask) && !TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardNoMask) && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            // Bank name followed by the last four characters of the masked card number
            String bankCardText = bankName + "(" + cardNoMask.substring(cardNoMask.length() - 4, cardNoMask.length()) + ")";
            // Example: bankName "XBank" and cardNoMask "**** 5678" give "XBank(5678)". That text
            // and mobileMask are then formatted into cj_pay_verification_smscode_tips.
            tipText = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_verification_smscode_tips, "string", "cj_pay_verification_smscode_tips"), mobileMask, bankCardText);
        } else {
            // The phone-only tip is used when the mask is present but the bank name or card mask
            // is empty.
            if (!TextUtils.isEmpty(mobileMask) && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                tipText = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_verification_smscode_only_mobile_tips, "string", "cj_pay_verification_smscode_only_mobile_tips"), mobileMask);
            } else {
                // The generic message takes no arguments. With no host activity the tip becomes
                // "", which clears the view's layout text.
                tipText = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null ? ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_received_content, "string", "cj_pay_sms_code_received_content")) : "";
            }
        }
        this.mTipView.setText(tipText);
    }

    /**
     * Intentionally empty; all view lookup and text setup happen in bindViews.
     */
    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
    public void initViews(View view, Bundle bundle) {
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "7d03d53a7583d546c2436ff3a5ce3961") != null) {
            return;
        }
        // Shows the root view right away: withAnimation is false and isShow is true, so this takes
        // the direct setVisibility branch.
        inOrOutWithAnimation(false, true);
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "088f23b5d05069bd97c7c910293c5c93") != null) {
            return;
        }
        // The base class handles the change first. The root is then re-shown only when the page
        // becomes visible again; hiding leaves its visibility as it was.
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        inOrOutWithAnimation(false, true);
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
    public void initActions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "8dae7343dd1e58e17097685c2f7021d9") != null) {
            return;
        }
        this.mBackView.setOnClickListener(new View.OnClickListener() { // from class: com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsHelpFragment.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, "f59edf5400b530bf6fa72021157cae55") != null) {
                    return;
                }
                // The back tap is ignored while getIsQueryConnecting is true or when no activity
                // is attached. Otherwise it goes through the activity's onBackPressed.
                if (HostPartUtils.getFragmentActivity(VerifySmsHelpFragment.this, "jaldalix.plugin.union") != null && !VerifySmsHelpFragment.this.getIsQueryConnecting()) {
                    HostPartUtils.getFragmentActivity(VerifySmsHelpFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
    public void inOrOutWithAnimation(final boolean withAnimation, final boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(withAnimation ? (byte) 1 : (byte) 0), new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "493ecedb5d2a7c19827323ca52918a91") != null) {
            return;
        }
        // With no host activity nothing changes, in either the animated or the direct path.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            if (withAnimation) {
                // The animated path posts to the root view's message queue instead of animating at
                // once. isShow is captured as a final value for the Runnable.
                this.mRootView.post(new Runnable() { // from class: com.android.ttcjpaysdk.thirdparty.verify.view.VerifySmsHelpFragment.2
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "748bd96bf106547296e102d1db663ee6") != null) {
                            return;
                        }
                        CJPayBasicUtils.upAndDownAnimation(VerifySmsHelpFragment.this.mRootView, isShow, HostPartUtils.getFragmentActivity(VerifySmsHelpFragment.this, "jaldalix.plugin.union"), null);
                    }
                });
            } else if (isShow) {
                // The non-animated path switches visibility directly: VISIBLE to show, GONE to
                // hide.
                this.mRootView.setVisibility(View.VISIBLE);
            } else {
                this.mRootView.setVisibility(View.GONE);
            }
        }
    }

    @Override // com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
    public boolean whenBackPressedExit() {
        // Returns false on every back press.
        return false;
    }
}
