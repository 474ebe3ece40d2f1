/*
 * Groups the callback interfaces that views implement to receive results from three requests:
 * fast-pay signing, paying without a password on the result page, and the buy-again query. Each
 * interface pairs a success callback that carries the parsed data with a failure callback that
 * carries a code and message.
 */
package com.android.ttcjpaysdk.thirdparty.counter;

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView;
import com.android.ttcjpaysdk.thirdparty.counter.data.BuyAgainQuryInfo;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPaySignBean;
import com.android.ttcjpaysdk.thirdparty.data.CJPayWithoutPwdResponse;

public class BdPayCounterContract {

    public interface FastPaySignView extends MvpView {

        void onFastPaySignSuccess(FastPaySignBean response);

        void onFastPaySignFail(String code, String msg);

    }

    public interface ResultPagePayWithoutPwdView extends MvpView {

        void onPayWithoutPwdSuccess(CJPayWithoutPwdResponse response);

        void onPayWithoutPwdFail(String code, String msg);

    }

    public interface ResultPageBuyAgainInfoView extends MvpView {

        void onQueryBuyAgainInfoSuccess(BuyAgainQuryInfo info);

        void onQueryBuyAgainInfoFail(String code, String msg);

    }

}
