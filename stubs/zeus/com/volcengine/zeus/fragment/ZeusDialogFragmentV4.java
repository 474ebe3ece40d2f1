// Stand-in for the zeus plug-in framework (com.volcengine.zeus): the base of a plug-in dialog
// fragment, a plain support DialogFragment since the plug-in runs inside the app here.
package com.volcengine.zeus.fragment;

import jaldalix.android.support.v4.app.DialogFragment;

public class ZeusDialogFragmentV4 extends DialogFragment {
}
