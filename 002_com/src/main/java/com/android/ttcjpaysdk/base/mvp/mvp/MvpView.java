package com.android.ttcjpaysdk.base.mvp.mvp;

import android.content.Context;

/**
 * The view side of a presenter: a page that gives the presenter its context.
 */
public interface MvpView {
    Context getContext();
}
