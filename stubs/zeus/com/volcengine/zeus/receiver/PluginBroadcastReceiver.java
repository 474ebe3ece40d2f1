// Stand-in for the zeus plug-in framework (com.volcengine.zeus): the base of a plug-in broadcast
// receiver, a plain BroadcastReceiver here.
package com.volcengine.zeus.receiver;

import android.content.BroadcastReceiver;

public abstract class PluginBroadcastReceiver extends BroadcastReceiver {
}
