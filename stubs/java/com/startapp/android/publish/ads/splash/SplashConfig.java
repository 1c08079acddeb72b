// Stand-in for the StartApp SDK, which no registry here serves.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    /**
     * This stub has only the OCEAN theme, while StartApp's SplashConfig offers several.
     */
    public enum Theme {
        OCEAN
    }

    public Theme theme;
    public String appName;
    public int logo;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public SplashConfig setLogo(int logo) {
        this.logo = logo;
        return this;
    }
}
