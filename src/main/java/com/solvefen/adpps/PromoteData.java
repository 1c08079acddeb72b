package com.solvefen.adpps;

/**
 * A PromoteDialog row: this app's package, the package to promote and its name.
 */
public class PromoteData {
    public final String packageApp;
    public final String packageRedirect;
    public final String appNameRedirect;

    public PromoteData(String packageApp, String packageRedirect, String appNameRedirect) {
        this.packageApp = packageApp;
        this.packageRedirect = packageRedirect;
        this.appNameRedirect = appNameRedirect;
    }
}
