package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;

/**
 * Opens the payment SDK's H5 pages: a plain page, the H5 cashier for an order, a modal page, a page named by its scheme.
 */
public interface ICJPayH5Service extends ICJPayService {
    void startH5(H5ParamBuilder builder);

    void startH5CashDesk(H5ParamBuilder builder);

    void startH5ModalView(H5ParamBuilder builder);

    void startH5ByScheme(H5SchemeParamBuilder builder);
}
