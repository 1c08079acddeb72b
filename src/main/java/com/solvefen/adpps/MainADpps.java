/*
 * Base activity for the main screen. onCreate registers it as the interstitial listener and calls
 * ADpps.preLoad, so the first creation opens the promote screen and later ones start the splash
 * and preload. Back press opens the exit dialog instead of closing the activity, and banner and
 * destroy handling match ActivityADpps.
 */
package com.solvefen.adpps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.Identity.InterstitialListener;
import com.solvefen.adpps.util.LogUtils;

public class MainADpps extends AppCompatActivity implements InterstitialListener {

    @Override
    protected void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        ADpps.sInterstitialListener = this;
        ADpps.preLoad(MainADpps.this);
    }

    public void setBanner(int id) {
        try {
            // Only ClassCastException is caught here, so other exceptions from the view lookup
            // reach the caller.
            setBanner((LinearLayout) findViewById(id));
        } catch (ClassCastException e) {
            if(LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    public void setBanner(LinearLayout ll) {
        ADpps.banner(MainADpps.this, ll);
    }

    @Override
    protected void onDestroy() {
        Logger.e("Destroy");
        ADpps.destroy(MainADpps.this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        ADpps.exitApp(MainADpps.this);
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
