package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard;

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView;
import com.android.ttcjpaysdk.thirdparty.bindcard.auth.CJPayTwoAuthVerifyBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayNameAndIdentifyCodeBillBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.CJPayQuickBindSmsBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.beans.QuickBindCardAdapterBean;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.data.CJPaySmsSignBean;

/**
 * What the bind-card presenters tell their pages.
 */
public interface CJPayBindCardContract {
    /** The name-and-identity page: the bill made from them, or the two-element check's result. */
    interface NameAndIdentifyCodeVerify extends MvpView {
        void onNameAndIdentifyCodeVerifySuccess(CJPayNameAndIdentifyCodeBillBean bean, QuickBindCardAdapterBean quickBindCardAdapterBean);

        void onNameAndIdentifyCodeVerifyFail(String errorCode, String errorMsg);

        void onTwoElementsVerifySuccess(CJPayTwoAuthVerifyBean bean, QuickBindCardAdapterBean quickBindCardAdapterBean);

        void onTwoElementsVerifyFail(String errorCode, String errorMsg);
    }

    /** The one-step bind's SMS page: the code sent, and the card signed with it. */
    interface QuickBindSmsVerifyView extends MvpView {
        void onQuickBindSmsSuccess(CJPayQuickBindSmsBean bean);

        void onQuickBindSmsFail(String errorCode, String errorMsg);

        void onSignBindCardSuccess(CJPaySmsSignBean bean);

        void onSignBindCardFail(String errorCode, String errorMsg);
    }
}
