package com.bytedance.ttgame.tob.common.host.base.api.core;

/**
 * The host's IPluginContext.
 */
public class PluginContextService implements IPluginContext {
    @Override
    public NetUtils getNetUtils() {
        return PluginNetUtils.getInstance();
    }
}
