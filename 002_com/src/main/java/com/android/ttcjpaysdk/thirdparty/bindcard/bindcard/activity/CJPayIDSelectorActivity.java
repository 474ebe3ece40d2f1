package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardAddBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPayCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.fragment.CJPayIDSelectorFragment;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayAnimationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.plugin.union.R;

/**
 * Selector shown as a panel over a dimmed backdrop. The panel slides in on resume and slides out
 * before the page finishes.
 */
public class CJPayIDSelectorActivity extends CJPayBindCardBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PARAM_CURRENT_ID = "param_current_id";
    private CJPayIDSelectorFragment mIDSelectorFragment;

    @Override
    public Fragment getFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ef38ffd45940d9321282b5896f6aa0d6");
        if (result != null) {
            return (Fragment) result.result;
        }
        // Created once and cached, so onPostResume and onBackPressed animate the root view of the
        // same fragment instance.
        if (mIDSelectorFragment == null) {
            mIDSelectorFragment = new CJPayIDSelectorFragment();
        }
        return mIDSelectorFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "89b2e8b7e16ddbc1879801561a48efa2") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        mRootView.setBackgroundColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(R.color.cj_pay_color_layer, "color", "cj_pay_color_layer")));
        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(this, mRootView);
        // Tapping the root view dismisses the selector through the same animated path as the back
        // key.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "1c300102bc448eb2d0632711c6fdc5ac") != null) {
                    return;
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void onPostResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "bc04f7d40cc03b5beca0c5728555fa91") != null) {
            return;
        }
        super.onPostResume();
        // Runs on every resume, not only the first. It is skipped until getFragment has created
        // the fragment.
        if (mIDSelectorFragment != null) {
            CJPayBasicUtils.upAndDownAnimation(mIDSelectorFragment.mRootView, true, this, new CJPayBasicUtils.OnAnimationCallback() {

                @Override
                public void onStartCallback() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c0e1127c1f5e4d37aca389537739b2c3") != null) {
                        return;
                    }
                    // fade the backdrop from almost transparent to dimmed black
                    CJPayAnimationUtils.viewBgColorAnimation(mRootView, 0x01000000, Color.parseColor("#4d000000"));
                }

                @Override
                public void onEndCallback() {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dbc6c36efb8b5cfc6dd39d54b64b4ec7") != null) {
            return;
        }
        // Ignored while the fragment does not exist yet, or when isClickValid rejects the click.
        if (!CJPayBasicUtils.isClickValid() || mIDSelectorFragment == null) {
            return;
        }
        // Reverse of the entry fade: from #4d000000 (alpha 0x4d = 77 of 255, about 30% black) down
        // to 0x01000000 (alpha 1).
        CJPayAnimationUtils.viewBgColorAnimation(mRootView, Color.parseColor("#4d000000"), 0x01000000);
        CJPayBasicUtils.upAndDownAnimation(mIDSelectorFragment.mRootView, false, this, new CJPayBasicUtils.OnAnimationCallback() {
            @Override
            public void onStartCallback() {

            }

            @Override
            public void onEndCallback() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "00d24c95dcde9a4b5b5a166107c0c992") != null) {
                    return;
                }
                // The page is finished only once, even if the end callback arrives after finishing
                // has already started.
                if (!isFinishing()) {
                    finish();
                    // Uses the fade transition here, not the add/remove one used by the other
                    // pages in this package.
                    CJPayActivityUtils.executeActivityFadeInOrOutAnimation(CJPayIDSelectorActivity.this);
                }
            }
        });
    }

    /**
     * Only builds the intent, and starting it is up to the caller. paramId travels under
     * PARAM_CURRENT_ID.
     */
    public static Intent getIntent(Activity activity, String paramId, CJPayCardAddBean paramsBean, CJPayCardInfoBean infoBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, paramId, paramsBean, infoBean}, null, changeQuickRedirect, true, "05dc19dcf8e6639a585958a1036c1e0e");
        if (result != null) {
            return (Intent) result.result;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        Intent intent = new Intent(activity, CJPayIDSelectorActivity.class);
        intent.putExtra(PARAM_CURRENT_ID, paramId);
        intent.putExtra(PARAMS_BIND_CARD, paramsBean);
        intent.putExtra("param_bank_card_info", infoBean);
        return intent;
    }
}
