package com.android.ttcjpaysdk.base.h5.view;

import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;

/** A page a CJPay scheme comes back to (its intent re-delivered): it shows the described page. */
public interface CJSchemeView {
    void updateModalViewH5(CJWebviewInfoBean webviewInfoBean);

    void updateNormalViewH5(CJWebviewInfoBean webviewInfoBean);
}
