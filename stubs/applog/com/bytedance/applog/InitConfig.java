// Stand-in for the AppLog SDK's init settings.
package com.bytedance.applog;

import com.bytedance.applog.network.INetworkClient;

public class InitConfig {
    private final String aid;
    private final String channel;
    private INetworkClient networkClient;
    private UriConfig uriConfig;
    private boolean reportTicketEnabled;
    private String ticket;
    private boolean enablePlay;
    private boolean abEnable;
    private boolean autoStart = true;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public INetworkClient getNetworkClient() {
        return networkClient;
    }

    public void setNetworkClient(INetworkClient networkClient) {
        this.networkClient = networkClient;
    }

    public UriConfig getUriConfig() {
        return uriConfig;
    }

    public void setUriConfig(UriConfig uriConfig) {
        this.uriConfig = uriConfig;
    }

    public boolean isReportTicketEnabled() {
        return reportTicketEnabled;
    }

    public void setReportTicketEnabled(boolean enabled) {
        this.reportTicketEnabled = enabled;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public boolean isEnablePlay() {
        return enablePlay;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public boolean isAbEnable() {
        return abEnable;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
