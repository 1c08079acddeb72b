package com.solvefen.adpps;

/**
 * An ad that failed to load or show, reported to the screen's InterstitialListener.
 */
public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}
