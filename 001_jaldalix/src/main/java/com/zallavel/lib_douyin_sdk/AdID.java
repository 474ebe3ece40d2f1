package com.zallavel.lib_douyin_sdk;

/**
 * Holds the parameters of one ad request. Each field's comment lists the ad forms it applies to
 * (Splash, Feed, Insertive, Reward); a field has no meaning for the forms not listed.
 */
public class AdID {
    /**
     * 应用编号
     */
    private String primeRit;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 媒体透传信息
     */
    private String mediaExtra;

    /**
     * Splash、Feed、Insertive
     * 图片可接受宽度
     */
    private int imageAcceptedWidth;

    /**
     * Feed
     * 加载的广告数量
     */
    private int adCount;

    /**
     * Splash
     * 图片可接受高度
     */
    private int imageAcceptedHeight;

    /**
     * Feed
     * 原生广告类型
     */
    private int nativeAdType;

    /**
     * Splash
     * 渠道实验编号
     */
    private int[] externalABVid;

    /**
     * Feed、Insertive
     * 模版渲染宽度
     */
    private float expressViewAcceptedWidth;

    /**
     * Feed、Insertive
     * 模版渲染高度
     */
    private float expressViewAcceptedHeight;

    /**
     * Reward
     * 奖励数量
     */
    private int rewardAmount;

    /**
     * Reward
     * 奖励名称
     */
    private String rewardName;

    /**
     * Reward
     * 是否自动播放
     */
    private boolean isAutoPlay;

    /**
     * Reward、Splash
     * 是否支持DeepLink
     */
    private boolean isSupportDeepLink;

    /**
     * Reward Insertive
     * 广告的方向
     */
    private int orientation;

    /**
     * Reward
     * Sdk拉取广告时序，sdk内部使用，上报用
     */
    private int adloadSeq;

    /**
     * 应用编号
     */
    private String codeId;
}
