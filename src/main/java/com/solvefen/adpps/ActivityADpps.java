/*
 * Base activity for secondary screens. On creation it registers itself as the interstitial
 * listener and asks for a counted interstitial, so ads load on alternate openings unless the
 * manager is marked as returning from a back navigation. Banners go through ADpps.banner, and
 * onDestroy releases shared state. The four ad callbacks are empty so subclasses can override
 * them.
 */
package com.solvefen.adpps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.Identity.InterstitialListener;
import com.solvefen.adpps.util.LogUtils;

public class ActivityADpps extends AppCompatActivity implements InterstitialListener {

    @Override
    protected void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        ADpps.sInterstitialListener = this;
        ADpps.interstitialWithCount(ActivityADpps.this);
    }

    /**
     * Any failure, including a view that is not a LinearLayout, goes to the LogUtils listener.
     */
    public void setBanner(int id) {
        try {
            setBanner((LinearLayout) findViewById(id));
        } catch (Exception e) {
            if(LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    public void setBanner(LinearLayout ll) {
        ADpps.banner(ActivityADpps.this, ll);
    }

    @Override
    protected void onDestroy() {
        Logger.e("Destroy");
        ADpps.destroy(ActivityADpps.this);
        super.onDestroy();
    }

    @Override
    public void onAdLoaded(String name) {

    }

    @Override
    public void onAdError(String name, Exception e) {

    }

    @Override
    public void onAdShow(String name) {

    }

    @Override
    public void onAdClose(String name) {

    }
}
