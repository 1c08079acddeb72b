package com.solvefen.adpps.Identity;

/**
 * Events of the interstitials, by identity name, for the screen that is showing.
 */
public interface InterstitialListener {
    void onAdLoaded(String name);

    void onAdError(String name, Exception e);

    void onAdShow(String name);

    void onAdClose(String name);
}
