/*
 * Exercises the app's screens end to end through a Launcher. Each test sends text commands (taps,
 * back, grants, key presses, slider seeks, waits), then checks the activity on top, the default
 * SharedPreferences the screens write, the AudioManager stream volumes and the text dump from
 * screen(). Setup boots the app and gets past the promote dialog to MainActivity; teardown ends
 * the process so statics don't carry into the next test. The helpers reach the menu by the normal
 * path, open a screen directly by intent, or pull an image name out of the dump.
 */
package com.lanrilor.ultraboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvefen.adpps.FreshProcess;

import device.Launcher;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Jobs 1 to 8: the app's screens, used on the launcher as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A fresh Launcher per test, since JUnit builds a new instance of this class for each test
     * method.
     */
    private final Launcher device = new Launcher();
    private Context app;
    private SharedPreferences prefs;
    private AudioManager audio;

    /**
     * Ends the app's process and resets the statics one test set, before the next test boots
     * again.
     */
    @After
    public void endTheProcess() throws Exception {
        FreshProcess.end(device);
    }

    @Before
    public void bootPastThePromoteDialog() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        device.boot();
        // Declining the promote dialog can leave another screen in front of MainActivity. Back
        // closes it, but only when MainActivity isn't already on top, since back there would open
        // the exit dialog.
        device.run("dialog negative");
        if (!(device.top() instanceof MainActivity)) device.run("back");
        device.screen();
    }

    private void toMenu() throws Exception {
        // Start leads to the information screen. The first ok1 asks for notification policy access
        // and the grant gives it. The second ok1 opens the menu and requests storage permission,
        // and the last grant gives that, so the booster steps can open.
        for (String command : new String[] {"tap start", "tap ok1", "grant", "tap ok1", "grant"}) device.run(command);
        assertTrue(device.top() instanceof MenuActivity);
    }

    private void open(Class<? extends Activity> screen) throws Exception {
        // Starts the screen by intent, skipping the menu path, and waits 0.3 seconds before the
        // test inspects it.
        device.start(new Intent(app, screen));
        device.run("wait 0.3");
    }

    private String image(int id) {
        // (?s) lets .* span lines, so the whole dump is replaced by the word after "  <entry
        // name>: image ". For example, a line "  fondovoz: image info_volume2" gives info_volume2.
        // The greedy prefix picks the last such line. With no match the dump comes back unchanged,
        // so the assertion fails and shows it.
        return device.screen().replaceAll("(?s).*\\n  " + app.getResources().getResourceEntryName(id) + ": image (\\w+).*", "$1");
    }

    @Test
    public void startShowsTheMainScreenFullScreenAndReportsLibraryErrors() throws Exception {
        MainActivity main = (MainActivity) device.top();
        assertTrue(app instanceof Aplicacion);
        // Fullscreen is checked through the window's flags bitmask, and the banner slot holds
        // exactly one view after boot.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.hueco_banner)).getChildCount());

        // Passing the start button's id rather than a banner slot's makes setBanner hit a
        // ClassCastException. The test expects it reported as a non-fatal Crashlytics line in the
        // dump instead of propagating.
        main.setBanner(R.id.start);
        assertTrue(device.screen().contains("Crashlytics: Non-fatal: java.lang.ClassCastException"));
    }

    @Test
    public void backOnMainAsksBeforeExitingAndStartOpensInformation() throws Exception {
        // Back on MainActivity shows an exit question. Declining it must leave the screen running,
        // not finishing.
        device.run("back");
        assertTrue(device.screen().contains("message: \"¿Deseas salir de la aplicación?\""));
        device.run("dialog negative");
        assertTrue(device.top() instanceof MainActivity);
        assertFalse(device.top().isFinishing());

        Activity main = device.top();
        // Start replaces MainActivity instead of stacking on it: the old instance ends up
        // destroyed.
        device.run("tap start");
        assertTrue(device.top() instanceof InformacionActivity);
        assertTrue(main.isDestroyed());
    }

    @Test
    public void informationWaitsForPolicyAccessThenOpensTheMenuAndBackReturns() throws Exception {
        device.run("tap start");
        // Without notification policy access, ok1 stays on this screen and sends an intent to the
        // system's policy access settings.
        device.run("tap ok1");
        assertTrue(device.top() instanceof InformacionActivity);
        assertTrue(device.screen().contains("sent to another app: android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));

        device.run("grant");
        device.run("tap ok1");
        assertTrue(device.top() instanceof MenuActivity);
        // Two backs retrace menu, then information, then main, so information stays in the stack
        // below the menu.
        device.run("back");
        assertTrue(device.top() instanceof InformacionActivity);
        device.run("back");
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void huaweiDevicesGetTheirProtectedAppsAlert() throws Exception {
        // The manufacturer is set before start is tapped. The information screen then shows its
        // Huawei alert, and the positive button targets the system manager's protected-apps
        // component.
        ShadowBuild.setManufacturer("HUAWEI");
        device.run("tap start");
        assertTrue(device.screen().contains(app.getString(R.string.alerta_huawei)));
        device.run("dialog positive");
        assertTrue(device.screen().contains("com.huawei.systemmanager/com.huawei.systemmanager.optimize.process.ProtectActivity"));
    }

    @Test
    public void menuOpensTheStepsOnlyWhileThePermissionsAreHeld() throws Exception {
        device.run("tap start");
        for (String command : new String[] {"tap ok1", "grant", "tap ok1"}) device.run(command);
        // At this point storage permission has been requested but not granted, so volbooster does
        // nothing until the grant below.
        assertTrue(device.screen().contains("permission request android.permission.WRITE_EXTERNAL_STORAGE"));
        device.run("tap volbooster");
        assertTrue(device.top() instanceof MenuActivity);

        device.run("grant");
        device.run("tap volbooster");
        assertTrue(device.top() instanceof PasosVBActivity);
        // Each booster choice is stored as opcion before the steps open: 1 for volume, 2 for bass.
        assertEquals(1, prefs.getInt("opcion", 0));
        device.run("back");
        device.run("tap bassbooster");
        assertTrue(device.top() instanceof PasosVBActivity);
        assertEquals(2, prefs.getInt("opcion", 0));
    }

    @Test
    public void stepsShowTheirImagesInOrderThenStartOpensTheChosenBooster() throws Exception {
        toMenu();
        device.run("tap volbooster");
        // For steps 1 to 4, start stays hidden and next moves on. Only the fifth image is followed
        // by tapping start.
        for (int step = 1; step <= 4; step++) {
            assertEquals("info_volume" + step, image(R.id.fondovoz));
            assertEquals(View.GONE, device.top().findViewById(R.id.start).getVisibility());
            device.run("tap next");
        }
        assertEquals("info_volume5", image(R.id.fondovoz));
        device.run("tap start");
        assertTrue(device.top() instanceof VolumeBosterActivity);

        // opcion is written directly and the steps are opened by intent. The screen therefore
        // picks its images and its target booster from the stored value alone.
        prefs.edit().putInt("opcion", 2).commit();
        open(PasosVBActivity.class);
        for (int step = 1; step <= 4; step++) {
            assertEquals("info_bass" + step, image(R.id.fondovoz));
            device.run("tap next");
        }
        // The bass steps end on the same fifth image as the volume steps.
        assertEquals("info_volume5", image(R.id.fondovoz));
        device.run("tap start");
        assertTrue(device.top() instanceof BassBoosterActivity);
    }

    @Test
    public void volumeBoosterStartsAtItsFirstLevelAndFollowsKeysAndSlider() throws Exception {
        open(VolumeBosterActivity.class);
        // The first open sets music to 6, shows barra60 and stores primera_vez as false
        // (getBoolean defaults it to true).
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("barra60", image(R.id.img_animacion));
        assertFalse(prefs.getBoolean("primera_vez", true));

        // Twelve presses up from 6 stop at 15. The first press down from 15 drops to 11, and the
        // next only to 10.
        for (int i = 0; i < 12; i++) device.run("key volume_up");
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        device.run("key volume_down");
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        device.run("key volume_down");
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A seek sets all six listed streams to the slider value, not just music.
        device.run("seek sb_volume 3");
        for (int stream : new int[] {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION,
                AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_DTMF}) {
            assertEquals(3, audio.getStreamVolume(stream));
        }
        // Pairs of slider value and expected image at the edges. For example, seek 1 shows
        // barra10, 9 shows barra80 and 11 shows barra100.
        String[][] bounds = {{"0", "barra0"}, {"1", "barra10"}, {"9", "barra80"}, {"10", "barra90"}, {"11", "barra100"}};
        for (String[] bound : bounds) {
            device.run("seek sb_volume " + bound[0]);
            assertEquals(bound[1], image(R.id.img_animacion));
        }
    }

    @Test
    public void volumeBoosterPlaysWhileResumedAndItsPopupOpensTheBoost() throws Exception {
        open(VolumeBosterActivity.class);
        Activity booster = device.top();
        // The private player field is read by reflection. It is playing while the screen is
        // resumed and null once boost has moved on to LoadingActivity.
        Field player = VolumeBosterActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(booster)).isPlaying());
        // bt_booster shows the emergente popup, bt_cancel hides it again, and bt_boost leaves for
        // the loading screen.
        device.run("tap bt_booster");
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.emergente).getVisibility());
        device.run("tap bt_cancel");
        assertEquals(View.GONE, device.top().findViewById(R.id.emergente).getVisibility());
        device.run("tap bt_booster");
        device.run("tap bt_boost");
        assertTrue(device.top() instanceof LoadingActivity);
        assertEquals(null, player.get(booster));

        open(VolumeBosterActivity.class);
        // Back from the booster ends on MenuActivity, not on the LoadingActivity that was on top
        // before it opened.
        device.run("back");
        assertTrue(device.top() instanceof MenuActivity);
    }

    @Test
    public void boostedModeStartsAtTheMaximumAndEndsWhenTheSliderGoesBelowIt() throws Exception {
        // volume true with music at 15 is the boosted state. The screen opens on barra_extra and
        // keeps music at 15.
        prefs.edit().putBoolean("volume", true).commit();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        open(VolumeBosterActivity.class);
        assertEquals("barra_extra", image(R.id.img_animacion));
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Seeking to 5 leaves boosted mode by the end of the 0.4-second wait. volume is cleared
        // and music is 11, not the slider's 5, with the barra100 image.
        device.run("seek sb_volume 5");
        device.run("wait 0.4");
        assertFalse(prefs.getBoolean("volume", true));
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("barra100", image(R.id.img_animacion));
    }

    @Test
    public void bassLevelsSetTheirShareOfTheMusicVolumeAndApplyOpensTheBoost() throws Exception {
        open(BassBoosterActivity.class);
        // Each row pairs a level's view with the music volume it sets: normal 11, level1 3, level2
        // 7, level3 15. The tapped level's image gets the _activo suffix.
        int[][] levels = {{R.id.normal, 11}, {R.id.level1, 3}, {R.id.level2, 7}, {R.id.level3, 15}};
        for (int[] level : levels) {
            device.run("tap " + app.getResources().getResourceEntryName(level[0]));
            assertEquals(level[1], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            assertTrue(image(level[0]).endsWith("_activo"));
        }
        device.run("tap normal");
        // Applying with normal selected stores nivelNuevo 1 and opens the loading screen.
        device.run("tap bassbooster");
        assertEquals(1, prefs.getInt("nivelNuevo", 0));
        assertTrue(device.top() instanceof LoadingActivity);
    }

    @Test
    public void bassBackInBoostedModeLowersTheMusicVolume() throws Exception {
        prefs.edit().putBoolean("volume", true).commit();
        open(BassBoosterActivity.class);
        device.run("back");
        // Back in boosted mode drops music to 1 before returning to the menu.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(device.top() instanceof MenuActivity);
    }

    @Test
    public void boostCountdownEndsBoostedAtFullVolume() throws Exception {
        prefs.edit().putInt("nivelNuevo", 2).commit();
        open(LoadingActivity.class);
        // Advancing the main looper clock 121 seconds runs the whole countdown. It ends at 100%,
        // sets volume, copies nivelNuevo 2 into bajo and raises music to 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("100%", ((TextView) device.top().findViewById(R.id.tvporcentaje)).getText().toString());
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.boosterCompleted).getVisibility());
        assertTrue(prefs.getBoolean("volume", false));
        assertEquals(2, prefs.getInt("bajo", 0));
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        device.run("tap okloading");
        assertTrue(device.top() instanceof MenuActivity);
    }

    @Test
    public void leavingTheBoostEarlyRollsThePreferencesBack() throws Exception {
        prefs.edit().putInt("bajo", 3).putInt("nivelNuevo", 1).putBoolean("volume", true).commit();
        open(LoadingActivity.class);
        // Back is ignored during the countdown, so the test finishes the screen itself, and wait 0
        // lets that run.
        device.run("back");
        assertTrue(device.top() instanceof LoadingActivity);
        device.top().finish();
        device.run("wait 0");
        // Leaving early clears volume and keeps the earlier bajo 3 rather than the pending
        // nivelNuevo 1.
        assertFalse(prefs.getBoolean("volume", true));
        assertEquals(3, prefs.getInt("bajo", 0));
    }
}
