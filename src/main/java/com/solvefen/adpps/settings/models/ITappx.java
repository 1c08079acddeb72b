/*
 * Supplies the app's Tappx key through a single getter method.
 */
package com.solvefen.adpps.settings.models;

public interface ITappx {
    String key_tappx();
}
