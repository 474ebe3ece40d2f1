/*
 * Works as a marker view type whose two nested interfaces receive results from fetching the method
 * list and from creating the trade again. Each nested interface extends the outer one, so it is
 * also an MvpView.
 */
package com.android.ttcjpaysdk.thirdparty.counter;

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView;
import com.android.ttcjpaysdk.thirdparty.data.FrontPreTradeInfo;
import com.android.ttcjpaysdk.thirdparty.data.FrontVerifyPageInfo;

public interface ContinuePayContract extends MvpView {

    interface FetchMethodListView extends ContinuePayContract {
        void onGetMethodListSuccess(FrontPreTradeInfo info);
        void onGetMethodListFailed(String code, String msg);
    }

    interface TradeCreateAgainView extends ContinuePayContract {
        void onCreateSuccess(FrontVerifyPageInfo info);
        void onCreateFailed(String code, String msg);
    }

}
