/*
 * Declares what a checkout counter implements: moving between fragments identified by integer
 * types, opening card binding, closing everything, checking a card by id, and holding an identity
 * token and the selected payment method.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayPaymentMethodInfo;

public interface ICJPayCheckoutCounter {
    void closeAll();

    int getFragmentType();

    void gotoBindCard(boolean flag);

    void gotoMethodFragment();

    /**
     * Fragments and animations are both identified by plain int codes here rather than by types.
     */
    void showFragment(int fragmentType, int animationType, boolean flag);

    int isInsufficientCard(String cardId);

    void backToConfirmFragment(int animationType);

    void updateIdentityToken(String identityToken);

    String getIdentityToken();

    void updatePaymentMethodFragmentType(String type);

    CJPayPaymentMethodInfo getSelectedPaymentMethodInfo();
}
