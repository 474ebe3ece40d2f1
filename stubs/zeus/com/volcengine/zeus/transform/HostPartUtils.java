// Stand-in for the zeus plug-in framework (com.volcengine.zeus): a plug-in fragment's host
// activity, which here is simply the fragment's own activity.
package com.volcengine.zeus.transform;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;

public class HostPartUtils {
    public static FragmentActivity getFragmentActivity(Fragment fragment, String pluginPkg) {
        return fragment.getActivity();
    }
}
