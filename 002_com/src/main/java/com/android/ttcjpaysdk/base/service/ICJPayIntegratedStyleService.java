package com.android.ttcjpaysdk.base.service;

import android.content.Context;
import android.view.View;

/**
 * One look of the integrated counter (normal, full-screen, game...): the confirm and method pages'
 * wrappers for a content view and their list adapters. Each getter makes a new object, handed back
 * as Object (IntegratedFactory casts it).
 */
public interface ICJPayIntegratedStyleService extends ICJPayService {
    Object getConfirmWrapper(View contentView);

    Object getConfirmAdapter(Context context);

    Object getMethodWrapper(View contentView);

    Object getMethodAdapter(Context context);

    String getPackageName();
}
