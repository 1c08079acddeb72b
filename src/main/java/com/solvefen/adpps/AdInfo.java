/*
 * A promoted-app row: the page address is stored in both url and html, and with the two-argument
 * constructor activo stays false and priority stays 0.
 */
package com.solvefen.adpps;

import android.support.annotation.Nullable;

/**
 * A predes row: the page to load (html_url) for the promoted package.
 */
public class AdInfo {
    @Nullable
    public String url;
    @Nullable
    public String html;
    public String packageApp;
    public boolean activo;
    public int priority;

    public AdInfo(@Nullable String htmlUrl, String packageApp) {
        this.url = htmlUrl;
        this.html = htmlUrl;
        this.packageApp = packageApp;
    }

    public AdInfo(@Nullable String htmlUrl, String packageApp, boolean activo, int priority) {
        this(htmlUrl, packageApp);
        this.activo = activo;
        this.priority = priority;
    }
}
