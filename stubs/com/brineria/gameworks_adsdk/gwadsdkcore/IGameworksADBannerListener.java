package com.brineria.gameworks_adsdk.gwadsdkcore;

/**
 * Stand-in for the GameWorks ad SDK's banner listener (see GWADBox).
 */
public interface IGameworksADBannerListener {
    void onBannerShow(String id);

    void onBannerClose(String id);

    void onBannerError(String id);

    void onBannerLoaded(String id);
}
