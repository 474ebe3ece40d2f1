/*
 * Simulates an agreement checkbox without a CheckBox widget. The checked state is kept as an
 * Integer tag on the checkbox ImageView: 1 means checked and 0 means unchecked. The constructor
 * stores the hide flag, bindViews looks up the child views and applies the initial tag, layout and
 * visibility, and then initAction wires the clicks. A tap on the checkbox frame or on the tip text
 * flips the tag through setSelectedStatus, which also swaps the icon and shows or hides the
 * background view. When the checkbox is hidden, the state starts as checked and setSelectedStatus
 * leaves it unchanged, while setJumpClickListener supplies a separate handler for the content
 * text.
 */
package com.android.ttcjpaysdk.thirdparty.view.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * 不使用checkbox，仅模拟checkbox状态的Wrapper，兼容icon隐藏的逻辑
 */
public class AgreementContainerWrapper extends BaseWrapper {

    /**
     * Static hook read by every PatchProxy.proxy call in this class; whenever proxy returns a
     * non-null result, the calling method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LinearLayout mAgreementLayout;
    public FrameLayout mAgreementCheckboxLayout;
    public ImageView mAgreementCheckboxView;
    public TextView mAgreementCheckboxBgView;
    public TextView mAgreementTipView;
    public TextView mAgreementContentView;

    /**
     * Fixed at construction. When true, the checkbox frame is GONE, the tag is set to checked in
     * bindViews, and setSelectedStatus never changes it afterwards.
     */
    private boolean mIsHideCheckboxView;

    /**
     * The flag is assigned first because bindViews reads it. bindViews must run before initAction,
     * since initAction attaches listeners only to views that bindViews has already found.
     */
    public AgreementContainerWrapper(View view, boolean isHideCheckboxView) {
        super(view);
        mIsHideCheckboxView = isHideCheckboxView;
        bindViews(view);
        initAction();
    }

    /**
     * Resolves the six child views under the given root and then derives the starting tag, content
     * width, frame visibility and tip margins from mIsHideCheckboxView.
     */
    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "6356705d3ec61ca18708a9d3b02d5fd9") != null) {
            return;
        }
        mAgreementLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_container, "id", "cj_pay_agreement_container")),
                LinearLayout.class,
                "jaldalix.plugin.union");
        mAgreementCheckboxLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_checkbox_layout, "id", "cj_pay_checkbox_layout")),
                FrameLayout.class,
                "jaldalix.plugin.union");
        mAgreementCheckboxView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_checkbox, "id", "cj_pay_checkbox")),
                ImageView.class,
                "jaldalix.plugin.union");
        mAgreementCheckboxBgView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_checkbox_bg, "id", "cj_pay_checkbox_bg")),
                TextView.class,
                "jaldalix.plugin.union");
        mAgreementTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_checkbox_tip, "id", "cj_pay_checkbox_tip")),
                TextView.class,
                "jaldalix.plugin.union");
        mAgreementContentView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_checkbox_notice, "id", "cj_pay_checkbox_notice")),
                TextView.class,
                "jaldalix.plugin.union");
//        隐藏checkbox时默认勾选，否则默认不勾选
        mAgreementCheckboxView.setTag(mIsHideCheckboxView ? 1 : 0);
        //设置超出部分隐藏
        mAgreementContentView.setSingleLine();
        mAgreementContentView.setEllipsize(TextUtils.TruncateAt.END);
        // The maximum width is the screen width minus a dp margin that is 20dp larger when the
        // checkbox is hidden. For example, on a 1080px screen where dipToPX scales by 3, hidden
        // gives 1080 - 561 = 519px and shown gives 1080 - 501 = 579px.
        mAgreementContentView.setMaxWidth(CJPayBasicUtils.getScreenWidth
                ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                - CJPayBasicUtils.dipToPX
                ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), mIsHideCheckboxView ? 187 : 167));
        // When hidden, the frame is removed from the layout and the tip gets a 14.5dp left margin
        // in its place; when shown, the left margin is 0. The top margin is 20dp in both cases,
        // and the cast requires the tip's parent to be a LinearLayout.
        mAgreementCheckboxLayout.setVisibility(mIsHideCheckboxView ? View.GONE : View.VISIBLE);
        ((LinearLayout.LayoutParams)ZeusTransformUtils.preCheckCast(mAgreementTipView.getLayoutParams(),
                LinearLayout.LayoutParams.class,
                "jaldalix.plugin.union")).setMargins(mIsHideCheckboxView ?
                        CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 14.5f) : 0, CJPayBasicUtils
                .dipToPX((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                        20),
                        0,
                        0);

    }

    /**
     * Both click paths end in the same toggle: the tip forwards to the frame instead of calling
     * setSelectedStatus itself, so any change to the frame's handler covers both.
     */
    private void initAction() {
        if (PatchProxy.proxy((Object[]) new Object[0], this, changeQuickRedirect, false, "ca81d7147b975b5f5d81137bf8567ad9") != null) {
            return;
        }
        if (mAgreementCheckboxLayout != null) {
            mAgreementCheckboxLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "6a609b32f8bb936ad0ce00d443c459db") != null) {
                        return;
                    }
//                    模拟checkbox，点击时对当前勾选状态取反
                    setSelectedStatus((Integer) ZeusTransformUtils.preCheckCast(mAgreementCheckboxView.getTag(), Integer.class, "jaldalix.plugin.union") == 1 ? false : true);
                }
            });
        }
        if (mAgreementTipView != null) {
            mAgreementTipView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "905b52bc6cc9cbbef2843f77a95a71cf") != null) {
                        return;
                    }
                    if (mAgreementCheckboxLayout != null) {
                        // performClick invokes the frame's listener even while the frame is GONE;
                        // in hidden mode the resulting setSelectedStatus call then does nothing.
                        mAgreementCheckboxLayout.performClick();
                    }
                }
            });
        }
    }

    /**
     * Only the content text receives this listener. A null listener leaves any earlier listener in
     * place rather than clearing it.
     */
    public void setJumpClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "428b6971de2a0adfa6fe763cffee7734") != null) {
            return;
        }
        listener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener,View.OnClickListener.class,"jaldalix.plugin.union");
        if (listener != null && mAgreementContentView != null) {
            mAgreementContentView.setOnClickListener(listener);
        }
    }

    /**
     * 更新模拟checkbox的勾选状态
     */
    public void setSelectedStatus(boolean isSelected) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dee28b567b6c0963ede8559fb7886314") != null) {
            return;
        }
        // The tag, background visibility and icon change together so they stay in step. For
        // example, true gives tag 1, a VISIBLE background and the pressed icon, while false gives
        // tag 0, a GONE background and the normal icon. The hide guard keeps the hidden-mode tag
        // at 1.
        if (mAgreementCheckboxView != null && mAgreementCheckboxBgView != null && !mIsHideCheckboxView) {
            mAgreementCheckboxView.setTag(isSelected ? 1 : 0);
            mAgreementCheckboxBgView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            mAgreementCheckboxView.setImageResource(isSelected ? ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_agreement_check_box_pressed, "drawable", "cj_pay_icon_agreement_check_box_pressed") : ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_agreement_check_box_normal, "drawable", "cj_pay_icon_agreement_check_box_normal"));
        }
    }
}
