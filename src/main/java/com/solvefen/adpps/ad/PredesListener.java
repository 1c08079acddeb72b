package com.solvefen.adpps.ad;

/**
 * Events of a predes interstitial page: loaded, failed, opened on screen and closed.
 */
public interface PredesListener {
    void onCloseAd();

    void onErrorAd();

    void onLoadAd();

    void onOpenAd();
}
