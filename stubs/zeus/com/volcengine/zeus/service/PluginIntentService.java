// Stand-in for the zeus plug-in framework (com.volcengine.zeus): the base of a plug-in intent
// service, a plain IntentService here.
package com.volcengine.zeus.service;

import android.app.IntentService;

public abstract class PluginIntentService extends IntentService {
    public PluginIntentService(String name) {
        super(name);
    }
}
