package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayFourElementsFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;

import java.util.Map;

/**
 * Bind-card page hosting CJPayFourElementsFragment. Back presses and country selections go to that
 * fragment when it is the first one in the fragment manager.
 */
public class CJPayFourElementsActivity extends CJPayBindCardBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null proxy result means the call was handled elsewhere and the body below is
        // skipped. Every method in these pages opens with the same check.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3bda88ae2a454446c43968ac4b30bf79") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Swiping is turned off, so leaving the page has to go through onBackPressed and its
        // keyboard check.
        mSwipeToFinishView.setEnableSwipe(false);
    }

    @Override
    public Fragment getFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "045803f914ed27f095db6a8cb35eaea1");
        if (result != null) {
            return (Fragment) result.result;
        }
        return new CJPayFourElementsFragment();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8b73dce720e30d4aaf1ac9a0a1d0e2a7") != null) {
            return;
        }
        if (mDisableBackPressed) {
            return;
        }
        // Only the first fragment is inspected; it is expected to be the one returned by
        // getFragment.
        Fragment fragment = (Fragment) ZeusTransformUtils.preCheckCast(getSupportFragmentManager().getFragments().get(0), Fragment.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(fragment, CJPayFourElementsFragment.class)) {
            // A back press that just closes the custom keyboard is consumed and does not leave the
            // page.
            if (!((CJPayFourElementsFragment) ZeusTransformUtils.preCheckCast(fragment, CJPayFourElementsFragment.class, "jaldalix.plugin.union")).hideCustomKeyboard()) {
                if (CJPayBasicUtils.isClickValid()) {
                    finish();
                }
            }
        } else if (CJPayBasicUtils.isClickValid()) {
            finish();
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a10f549b29a0acd053e9a263a8e931b3") != null) {
            return;
        }
        super.finish();
        // Every finish of this page, including both back paths above, plays the add/remove
        // transition.
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this);
    }

    @Override
    public void onSelectedCountryName(Map<String, String> countryInfoMap) {
        if (PatchProxy.proxy(new Object[]{countryInfoMap}, this, changeQuickRedirect, false, "313fd8896e812da9895f8993e525a18e") != null) {
            return;
        }
        countryInfoMap = (Map) ZeusTransformUtils.wrapperContextForParams(countryInfoMap, Map.class, "jaldalix.plugin.union");
        // The country choice is dropped when the first fragment is of some other type.
        Fragment fragment = (Fragment) ZeusTransformUtils.preCheckCast(getSupportFragmentManager().getFragments().get(0), Fragment.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(fragment, CJPayFourElementsFragment.class)) {
            ((CJPayFourElementsFragment) ZeusTransformUtils.preCheckCast(fragment, CJPayFourElementsFragment.class, "jaldalix.plugin.union")).onSelectedCountryName(countryInfoMap);
        }
    }

    public static void startFourElementsActivity(Activity activity, CJPayCardAddBean paramsBean, CJPayCardInfoBean bean, String protocolGroupName, boolean isIndependentBindCard) {
        if (PatchProxy.proxy(new Object[]{activity, paramsBean, bean, protocolGroupName, isIndependentBindCard ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "e29344320ceca729d134486d1d79cc9e") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        // Nothing is started when the wrapped activity is null.
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, CJPayFourElementsActivity.class);
        intent.putExtra(PARAMS_BIND_CARD, paramsBean);
        if (bean != null) {
            // The voucher map is set on bank_info before the bean goes into the intent. A null
            // bean is still passed on, as a null extra.
            bean.bank_info.setVoucherInfoMap();
        }
        intent.putExtra("param_bank_card_info", bean);
        intent.putExtra("params_protocol_group_names", protocolGroupName);
        intent.putExtra("param_is_independent_bind_card", isIndependentBindCard);
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");

        // The transition runs on the launching activity right after this page is started.
        CJPayActivityUtils.executeActivityAddOrRemoveAnimation(activity);
    }
}
