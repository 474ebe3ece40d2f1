// Stand-in for the game's Application: starts the stub server the SDK's hosts point at, then
// prepares the SDK (GBCommonSDK.onCreate) as a game's Application does.
package com.zallavel.gddsmnq.douying.bytedance.gamecenter;

import android.app.Application;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;

import stubserver.StubServer;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        StubServer.start();
        GBCommonSDK.onCreate(this);
        GameLog.print("Application.onCreate: GBCommonSDK.onCreate done");
    }
}
