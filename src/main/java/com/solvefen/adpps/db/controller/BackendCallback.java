package com.solvefen.adpps.db.controller;

import com.solvefen.adpps.AdConfig;

/**
 * Result of reading the ad configuration from the backend.
 */
public interface BackendCallback {
    void done(AdConfig config);

    void failure(Throwable error);
}
