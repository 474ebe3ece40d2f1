// Stand-in for the zeus plug-in framework (com.volcengine.zeus): the base of a plug-in fragment,
// a plain support Fragment since the plug-in runs inside the app here.
package com.volcengine.zeus.fragment;

import android.view.View;

import jaldalix.android.support.v4.app.Fragment;

public class ZeusFragmentV4 extends Fragment {
    /** The fragment's view; only valid between onCreateView and onDestroyView. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
