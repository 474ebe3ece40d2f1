package com.android.ttcjpaysdk.base.h5;

import android.content.Context;

import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.scheme.CJPayH5Scheme;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;

/**
 * The H5 service CJPayServiceManager hands out: opens CJPayH5Activity for a page, a cash desk or
 * a CJPay scheme (a url that is no scheme opens as a plain page).
 */
public class CJPayH5Provider implements ICJPayH5Service {
    @Override
    public void startH5(H5ParamBuilder builder) {
        start(builder.getContext(), CJPayH5Activity.getIntent(builder));
    }

    @Override
    public void startH5CashDesk(H5ParamBuilder builder) {
        start(builder.getContext(), CJPayH5Activity.getCashDeskIntent(builder));
    }

    @Override
    public void startH5ModalView(H5ParamBuilder builder) {
        startH5(builder);
    }

    @Override
    public void startH5ByScheme(H5SchemeParamBuilder builder) {
        if (CJWebviewInfoBean.isScheme(builder.getUrl())) {
            new CJPayH5Scheme.Builder().setContext(builder.getContext()).setSchemeUri(builder.getUrl())
                    .setSchemeParams(builder.getExtendParams()).setHostInfo(builder.getHostInfo()).create().openH5ByScheme();
        } else {
            startH5(new H5ParamBuilder().setContext(builder.getContext()).setUrl(builder.getUrl())
                    .setExtendParams(builder.getExtendParams()).setHostInfo(builder.getHostInfo()));
        }
    }

    private static void start(Context context, android.content.Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }
}
