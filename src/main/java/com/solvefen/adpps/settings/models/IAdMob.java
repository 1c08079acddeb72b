/*
 * AdMob keys the app supplies: initialization, interstitial, rewarded video, banner.
 */
package com.solvefen.adpps.settings.models;

public interface IAdMob {
    String initializeKey();

    String interstitialKey();

    String videoRewardKey();

    String bannerKey();
}
