package com.solvefen.adpps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.evernote.android.job.JobRequest;
import com.lanrilor.ultraboost.InformacionActivity;
import com.lanrilor.ultraboost.MainActivity;
import com.lanrilor.ultraboost.MenuActivity;
import com.lanrilor.ultraboost.R;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.ad.task.InterstitialView;
import com.startapp.android.publish.ads.banner.Banner;

import device.Launcher;

import io.reactivex.observers.TestObserver;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 9 to 15 against the backend stand-in, as the app's screens call the library. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Launcher device = new Launcher();
    private Context app;

    @After
    public void endTheProcess() throws Exception {
        FreshProcess.end(device);
    }

    /**
     * Only fetches the application. Booting is left to each test, since several seed preferences
     * first or stop at the promote dialog.
     */
    @Before
    public void theApp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Boots, declines the promote dialog and closes the init-predes page it leads to. */
    private void bootToMain() throws Exception {
        device.boot();
        device.run("dialog negative");
        // Skips back when MainActivity is already on top, where back would open the exit dialog
        // instead.
        if (!(device.top() instanceof MainActivity)) device.run("back");
        device.screen();
    }

    @Test
    public void everyOtherScreenShowsTheFirstInterstitialOfTheBackendsConfig() throws Exception {
        bootToMain();
        // After boot, a disk cache journal exists under cachedirectory in the app's cache dir.
        assertTrue(new File(app.getCacheDir(), "cachedirectory/journal").exists());
        // Ads alternate between screens. Opening information sends the store link for
        // com.example.one, and the menu gets none. The volume steps send com.example.two, the
        // booster gets none, and loading shows a Tappx interstitial.
        device.run("tap start");
        assertTrue(device.screen().contains("sent to another app: android.intent.action.VIEW market://details?id=com.example.one"));
        for (String command : new String[] {"tap ok1", "grant", "tap ok1"}) device.run(command);
        assertTrue(device.top() instanceof MenuActivity);
        assertFalse(device.screen().contains("market://"));
        device.run("grant");
        device.run("tap volbooster");
        assertTrue(device.screen().contains("market://details?id=com.example.two"));
        for (String command : new String[] {"tap next", "tap next", "tap next", "tap next", "tap start"}) device.run(command);
        assertFalse(device.screen().contains("AdStandIn"));
        device.run("tap bt_booster");
        device.run("tap bt_boost");
        assertTrue(device.screen().contains("AdStandIn: Tappx interstitial shown"));
    }

    @Test
    public void noInterstitialRightAfterABackNavigation() throws Exception {
        bootToMain();
        for (String command : new String[] {"tap start", "tap ok1", "grant", "tap ok1"}) device.run(command);
        device.screen();
        // Going back to information must show neither a store link nor an interstitial, though
        // opening it forward did.
        device.run("back");
        assertTrue(device.top() instanceof InformacionActivity);
        String screen = device.screen();
        assertFalse(screen.contains("market://"));
        assertFalse(screen.contains("AdStandIn"));
    }

    @Test
    public void storeAdsStartOverWhenTheListChanges() throws Exception {
        // The seeded list holds one old package with index 1, and it differs from the backend's
        // list. The ad shown is com.example.one, and store_index reads 1 afterwards, the value a
        // first showing gives, instead of continuing on from the seeded 1.
        PrefsHelper.put(app, "store", "[\"com.example.old\"]");
        PrefsHelper.put(app, "store_index", 1);
        bootToMain();
        device.run("tap start");
        assertTrue(device.screen().contains("market://details?id=com.example.one"));
        assertEquals(1, PrefsHelper.get(app, "store_index", Integer.class));
    }

    @Test
    public void afterAFailedSyncTheDefaultConfigsAdsShow() throws Exception {
        // Setting failedSync before boot makes the library use the default config: an AdMob banner
        // in the slot and an AdMob interstitial on start.
        PrefsHelper.put(app, "failedSync", true);
        bootToMain();
        LinearLayout slot = device.top().findViewById(R.id.hueco_banner);
        assertTrue(slot.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        device.run("tap start");
        assertTrue(device.screen().contains("AdStandIn: AdMob interstitial shown"));
    }

    @Test
    public void bannersComeInTheConfigsOrderWhileEnabled() throws Exception {
        bootToMain();
        LinearLayout slot = device.top().findViewById(R.id.hueco_banner);
        assertEquals(1, slot.getChildCount());
        // With the backend's config, the slot holds a single StartApp Banner.
        assertTrue(slot.getChildAt(0) instanceof Banner);

        AdConfig config = AdConfig.defaultConfig();
        // EnabledIdentityFilter passes the default config and rejects it once
        // settingApp.enableBanner is false.
        assertTrue(EnabledIdentityFilter.getInstance().test(config));
        config.settingApp.enableBanner = false;
        assertFalse(EnabledIdentityFilter.getInstance().test(config));
    }

    @Test
    public void promoteOkOpensTheStorePageOfThePromotedApp() throws Exception {
        // Boots without declining: the dialog names the promoted app. OK sends its store link, and
        // the dump then starts with MainActivity, because accepting skips the preload page.
        device.boot();
        assertTrue(device.screen().contains("message: \"¿Quieres probar Example One?\""));
        device.run("dialog positive");
        String screen = device.screen();
        assertTrue(screen.contains("sent to another app: android.intent.action.VIEW market://details?id=com.example.one"));
        assertTrue(screen.startsWith("== MainActivity"));
    }

    @Test
    public void cancellingThePromoteGoesOnWithThePreload() throws Exception {
        device.boot();
        // Back cancels the dialog, which carries the preload on to an InterstitialView.
        device.run("back");
        assertTrue(device.top() instanceof InterstitialView);
    }

    @Test
    public void preloadShowsTheInitPredesPagesInTurn() throws Exception {
        device.boot();
        device.run("dialog negative");
        String first = page();
        // The first page is either of the backend's two, passed as the failure message, and
        // initPredes_index is 1 after it shows.
        assertTrue(first, first.matches("http://127.0.0.1:1337/predes/(one|two).html"));
        assertEquals(1, PrefsHelper.get(app, "initPredes_index", Integer.class));

        // Calls the page's JavaScript interface directly. A store link that opens leaves the page
        // and returns to MainActivity.
        PredesInterstitialManager.getInstance(app).jsInterface.goStoreWithAlt("market://details?id=com.example.two", "http://127.0.0.1:1337/predes/two.html");
        device.run("wait 0");
        assertTrue(device.screen().contains("market://details?id=com.example.two"));
        assertTrue(device.top() instanceof MainActivity);

        // Each new process shows the other page and moves the index: 1, then 2, then back to 1
        // with the first page again.
        String second = nextProcess();
        assertFalse(second.equals(first));
        assertEquals(2, PrefsHelper.get(app, "initPredes_index", Integer.class));
        assertEquals(first, nextProcess());
        assertEquals(1, PrefsHelper.get(app, "initPredes_index", Integer.class));
    }

    @Test
    public void aPagesStoreLinksGiveUpWhenNoStoreAppOpensThem() throws Exception {
        device.boot();
        device.run("dialog negative");
        Activity page = device.top();
        // checkActivities(true) makes Robolectric's startActivity throw when no activity resolves
        // the intent. Neither market link opens, and the page still finishes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PredesInterstitialManager.getInstance(app).jsInterface.goStoreWithAlt("market://details?id=com.example.two", "market://search?q=two");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPredesAdWhoseAppIsGoneFromTheBackendLoadsNothing() throws Exception {
        // Seeds before boot a predes list naming a package the backend doesn't list, stamped with
        // the current time. Loading an ad then completes with no value within 3 seconds.
        PrefsHelper.put(app, "predes", "[\"com.example.gone\"]");
        PrefsHelper.put(app, "time_ago_predes", System.currentTimeMillis());
        bootToMain();
        TestObserver<AdIdentity> load = new PredesAd().loadAd(device.top()).test();
        device.run("wait 3");
        load.assertComplete().assertNoValues();
    }

    /** The app started again in a new process: the page its preload shows. */
    private String nextProcess() throws Exception {
        // FreshProcess only clears statics, and Robolectric keeps the same application object, so
        // onCreate is called again by hand before booting.
        FreshProcess.end(device);
        RuntimeEnvironment.getApplication().onCreate();
        device.boot();
        device.run("dialog negative");
        return page();
    }

    private String page() {
        // Keeps only the URL after "WebView: page " under the InterstitialView heading. If the
        // dump has no such heading it comes back whole, and the matches() assertion shows it.
        return device.screen().replaceAll("(?s)== InterstitialView\n  WebView: page (\\S+)\n.*", "$1");
    }

    @Test
    public void exitDialogPositiveEndsTheAppNegativeKeepsIt() throws Exception {
        bootToMain();
        // failedSync is set after boot so the end of the test can check that exiting clears it.
        PrefsHelper.put(app, "failedSync", true);
        device.run("back");
        device.run("dialog negative");
        assertFalse(device.top().isFinishing());

        device.run("back");
        Activity main = device.top();
        SecurityManager system = System.getSecurityManager();
        // Intercepts System.exit: checkExit throws with the status. checkPermission allows
        // everything else, so the old manager can be put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            device.run("dialog positive");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(system);
        }
        // Exiting finishes main, sets ADpps.sExitApp and clears failedSync.
        assertTrue(main.isFinishing());
        assertTrue(ADpps.sExitApp);
        assertFalse((Boolean) PrefsHelper.get(app, "failedSync", Boolean.class));
    }

    @Test
    public void aScheduledAdJobShowsTheFirstBaseTaskAdThatLoads() throws Exception {
        bootToMain();
        // Schedules a job tagged job_ad_tag, due 1 to 2 seconds out. Waiting 4 seconds covers that
        // window, and the test expects AppNext's interstitial to be shown.
        new JobRequest.Builder("job_ad_tag").setExecutionWindow(1000, 2000).build().schedule();
        device.run("wait 4");
        assertTrue(device.screen().contains("AdStandIn: AppNext interstitial shown"));
    }
}
