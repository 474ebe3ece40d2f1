/*
 * A host screen for a single fragment: onCreate caches the root view from the layout that
 * getLayout names, loadFragment swaps a fragment into the container, and setStatusBar paints the
 * root view and matches the status bar text to the new color. Each method first offers the call to
 * the patch proxy and returns early if a patch handled it.
 */
package com.android.ttcjpaysdk.thirdparty.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentManager;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

public class CJPaySingleFragmentActivity extends CJPayBaseActivity {
    // 热修复补丁重定向
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned in onCreate after super.onCreate, so it is null before then or when the layout has
     * no view with this id; setStatusBar checks it for null.
     */
    public View mRootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b113b520b938fee8ba749523a59c1bc8") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        mRootView = findViewById(ZeusTransformUtils.mapRes(R.id.sliding_content_view, "id", "sliding_content_view"));
    }

    @Override
    public int getLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "67bd3cc1a5d133f44e62b2d596939ff5");
        if (result != null) {
            return (Integer) result.result;
        }
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_activity_single_fragment, "layout", "cj_pay_activity_single_fragment");
    }

    public void loadFragment(Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, "428df196f75f426e4d0bb3e879de1aa3") != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops whatever fragment the container held, so calling loadFragment twice leaves
        // only the second fragment.
        transaction.replace(ZeusTransformUtils.mapRes(R.id.fl_container, "id", "fl_container"), fragment);
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, at the cost that the change may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 根据背景色修改状态栏字体颜色
     */
    public void setStatusBar(String color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, "195c199bdc2259a5bf7811effead3c04") != null) {
            return;
        }
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this);
        if (mSwipeToFinishView != null) {
            mSwipeToFinishView.setBackgroundColor("#00000000");
        }
        if (mRootView != null) {
            // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for an unknown color string.
            mRootView.setBackgroundColor(Color.parseColor(color));
        }

        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(this,mRootView);
    }
}
