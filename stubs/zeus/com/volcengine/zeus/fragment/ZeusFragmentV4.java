// Stand-in for the zeus plug-in framework (com.volcengine.zeus): the base of a plug-in fragment,
// a plain support Fragment since the plug-in runs inside the app here.
package com.volcengine.zeus.fragment;

import jaldalix.android.support.v4.app.Fragment;

public class ZeusFragmentV4 extends Fragment {
}
