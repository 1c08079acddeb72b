/*
 * Supplies the app's Tapjoy SDK key through a single getter.
 */
package com.solvefen.adpps.settings.models;

public interface ITapJoy {
    String tapjoy_sdk_key();
}
