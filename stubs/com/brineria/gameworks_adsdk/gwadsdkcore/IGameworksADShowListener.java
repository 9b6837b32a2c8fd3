package com.brineria.gameworks_adsdk.gwadsdkcore;

/**
 * Stand-in for the GameWorks ad SDK's video listener (see GWADBox).
 */
public interface IGameworksADShowListener {
    void onShowSuccess(String id);

    void onShowFailed(String id, String code);

    void onADComplete(String id);

    void onADClose(String id);

    void onADClick(String id);
}
