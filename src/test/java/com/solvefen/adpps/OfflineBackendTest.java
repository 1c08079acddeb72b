/*
 * Each test boots the app with the backend never answering, then moves time forward with the
 * launcher's waits or the main looper's clock. It checks how the library gives up: falling back to
 * the default config, closing the splash, and leaving the promote lookup.
 */
package com.solvefen.adpps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvefen.adpps.promotedialog.PromoteActivity;

import device.Launcher;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library with a backend that never answers (the build runs this class with no server at its address). */
@RunWith(RobolectricTestRunner.class)
public class OfflineBackendTest {
    private final Launcher device = new Launcher();

    @After
    public void endTheProcess() throws Exception {
        FreshProcess.end(device);
    }

    @Before
    public void boot() throws Exception {
        // Boot leaves PromoteActivity on top with its lookup still pending.
        device.boot();
    }

    @Test
    public void aSyncWithoutAnswerFallsBackToTheDefaultConfig() throws Exception {
        // The sync gets no answer. Ten seconds of main-looper time lets it give up, and the wait 0
        // calls before and after let posted work run.
        ADpps.interstitial(device.top());
        device.run("wait 0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        device.run("wait 0");
        String screen = device.screen();
        assertTrue(screen, screen.contains("AdStandIn: AdMob interstitial shown"));
        assertEquals(true, PrefsHelper.get(RuntimeEnvironment.getApplication(), "failedSync", Boolean.class));
    }

    @Test
    public void theSplashClosesAfterSixSecondsWhileNoAdHasLoaded() throws Exception {
        ADpps.preLoad(device.top());
        // The splash is still up at 2 seconds and must be gone after 4 more, 6 in all.
        device.run("wait 2");
        assertTrue(device.top() instanceof SplashLoading);
        device.run("wait 4");
        assertFalse(device.top() instanceof SplashLoading);
    }

    @Test
    public void aPromoteLookupWithoutAnswerGoesOnWithThePreload() throws Exception {
        // Waits in 5-second steps, at most 12 of them (60 seconds), stopping as soon as
        // PromoteActivity leaves the top.
        for (int wait = 0; wait < 12 && device.top() instanceof PromoteActivity; wait++) {
            device.run("wait 5");
        }
        assertFalse(device.top() instanceof PromoteActivity);
        // SplashLoading must have been opened at some point, even if it has closed again since.
        assertTrue(device.opened.contains(SplashLoading.class));
    }
}
