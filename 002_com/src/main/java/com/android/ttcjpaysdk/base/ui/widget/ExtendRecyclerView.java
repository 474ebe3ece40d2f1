package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import jaldalix.android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView with header and footer views around its adapter's items (the adapter is
 * wrapped in a HeaderAndFooterRecyclerViewAdapter).
 */
public class ExtendRecyclerView extends RecyclerView {
    /** A header or footer view. */
    public static class FixedViewInfo {
        public final View view;

        public FixedViewInfo(View view) {
            this.view = view;
        }
    }

    private final ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<>();
    private final ArrayList<FixedViewInfo> mFooterViewInfos = new ArrayList<>();
    private HeaderAndFooterRecyclerViewAdapter mWrapAdapter;

    public ExtendRecyclerView(Context context) {
        super(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new HeaderAndFooterRecyclerViewAdapter(mHeaderViewInfos, mFooterViewInfos, adapter);
        super.setAdapter(mWrapAdapter);
    }

    public void addHeaderView(View view) {
        if (mWrapAdapter != null) {
            mWrapAdapter.addHeader(view);
        } else {
            mHeaderViewInfos.add(new FixedViewInfo(view));
        }
    }

    public void addFooterView(View view) {
        if (mWrapAdapter != null) {
            mWrapAdapter.addFooter(view);
        } else {
            mFooterViewInfos.add(new FixedViewInfo(view));
        }
    }

    public boolean removeHeaderView(View view) {
        if (mWrapAdapter != null) {
            return mWrapAdapter.removeHeader(view);
        }
        for (int i = 0; i < mHeaderViewInfos.size(); i++) {
            if (mHeaderViewInfos.get(i).view == view) {
                mHeaderViewInfos.remove(i);
                return true;
            }
        }
        return false;
    }

    public int getHeaderViewsCount() {
        return mWrapAdapter != null ? mWrapAdapter.getHeaderViewsCount() : mHeaderViewInfos.size();
    }
}
