package com.solvefen.adpps.util;

/**
 * Receives every exception the library catches.
 */
public interface OnLogListener {
    void onLog(Exception e);
}
