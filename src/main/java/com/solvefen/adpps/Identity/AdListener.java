package com.solvefen.adpps.Identity;

/**
 * Result of an interstitial load: the identity that loaded, or the error when none did.
 */
public interface AdListener {
    void onLoaded(AdIdentity identity, String message);

    void onError(Throwable th, String identityName);
}
