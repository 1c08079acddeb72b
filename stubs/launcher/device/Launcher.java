/*
 * Stand-in for the device and its launcher; not part of the app. Under Robolectric it boots the
 * real Aplicacion and starts the app's launcher activity as Android's launcher does, then takes
 * the user's part from standard input, one command a line:
 *   tap <id> | back | key volume_up|volume_down | seek <id> <value> | dialog positive|negative
 *   grant | wait <seconds> | quit
 * After each command it prints the screen: the current activity, its visible views, any dialog,
 * the music volume, the intents sent to other apps, and what the SDK stand-ins noted (ads shown,
 * crash reports). Like a device it follows the activities the app starts, runs the scheduled
 * jobs, plays the raw sounds (a second each), loads the pages given to a WebView, and lets real
 * time pass while it waits.
 * The device maker comes from the "device.maker" property (for the brand alerts). The tests drive
 * the app through the same commands.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /** A WebView that finishes loading each page it is given, as the device's would (robolectric.properties). */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        @RealObject
        WebView view;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            new Handler(Looper.getMainLooper()).post(() -> {
                WebViewClient client = getWebViewClient();
                if (client != null) client.onPageFinished(view, url);
            });
        }
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();
    /** Every activity the app has opened, in order. */
    public final List<Class<? extends Activity>> opened = new ArrayList<>();
    private Application app;
    private int logsSeen;
    private ShadowActivity.PermissionsRequest answered;
    private final Map<Integer, Long> jobsSeen = new HashMap<>();

    @Test
    public void run() throws Exception {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("(the app's process has ended)")));
        boot();
        System.out.print(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line.trim());
            if (line.trim().equals("quit")) return;
            try {
                run(line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            System.out.print(screen());
        }
    }

    /** Starts the app as the launcher does, on a device whose maker is the "device.maker" property. */
    public void boot() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer(System.getProperty("device.maker", "Google"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    /** One user command, then the time it takes the app to react. */
    public void run(String line) throws Exception {
        command(line.trim().split("\\s+"));
        settle();
    }

    private void command(String[] a) throws Exception {
        Activity activity = top();
        Dialog dialog = dialog();
        switch (a[0]) {
            case "tap":
                find(a[1]).performClick();
                break;
            case "back":
                key(dialog != null ? dialog.getWindow().getDecorView() : null, KeyEvent.KEYCODE_BACK);
                break;
            case "key":
                key(null, a[1].equals("volume_up") ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN);
                break;
            case "seek": {
                View bar = find(a[1]);
                int max = ((ProgressBar) bar).getMax(), value = Integer.parseInt(a[2]);
                boolean vertical = bar.getHeight() > bar.getWidth();
                // upright, the middle of the value's share of the bar, from the bottom
                float x = vertical ? bar.getWidth() / 2f : bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) max;
                float y = vertical ? bar.getHeight() * (max - value + 0.5f) / max : bar.getHeight() / 2f;
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    long now = SystemClock.uptimeMillis();
                    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
                }
                break;
            }
            case "dialog":
                if (dialog == null) throw new IllegalStateException("no dialog on screen");
                View button = dialog.findViewById(a[1].equals("positive") ? android.R.id.button1 : android.R.id.button2);
                button.performClick();
                break;
            case "grant": {
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null && request != answered) {
                    answered = request;
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
                break;
            }
            case "wait":
                for (long ms = (long) (Double.parseDouble(a[1]) * 1000); ms > 0; ms -= 100) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms)));
                    follow();
                }
                break;
            default:
                throw new IllegalArgumentException("unknown command " + a[0]);
        }
    }

    /**
     * Down and up of a key, through the dialog's window when one is given, else the screen's. As
     * a phone's window does, a volume key that the screen leaves unused moves the music volume.
     */
    private void key(View window, int code) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            boolean used = window != null ? window.dispatchKeyEvent(event) : top().dispatchKeyEvent(event);
            if (!used && action == KeyEvent.ACTION_DOWN
                    && (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN)) {
                ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        code == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
            }
        }
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = id == 0 ? null : top().findViewById(id);
        if (view == null || !view.isShown()) throw new IllegalArgumentException("no view " + idName + " on screen");
        return view;
    }

    /** The app's process ends: its activities are stopped and destroyed, the top one first. */
    public void end() {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        while (!stack.isEmpty()) stack.remove(stack.size() - 1).destroy();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public void start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent);
        opened.add(type);
        stack.add(started);
        started.setup();
        if (below != null) below.stop();
    }

    /**
     * Starts the activities the app asked for, drops the finished ones and, as the system's job
     * scheduler, runs the jobs that are due; true when anything happened.
     */
    private boolean follow() throws Exception {
        boolean changed = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
            ComponentName component = intent.getComponent();
            if (component != null && component.getPackageName().equals(app.getPackageName()) && declared(component)) {
                start(intent);
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                sent.add("permission request " + String.join(", ", intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            } else {
                sent.add("sent to another app: " + intent.getAction() + " " + (intent.getData() != null ? intent.getData() : component));
            }
        }
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            Class<?> type = Class.forName(job.getService().getClassName());
            if (!JobService.class.isAssignableFrom(type)) continue;
            jobsSeen.putIfAbsent(job.getId(), SystemClock.elapsedRealtime());
            if (SystemClock.elapsedRealtime() - jobsSeen.get(job.getId()) < job.getMinLatencyMillis()) continue;
            scheduler.cancel(job.getId());
            jobsSeen.remove(job.getId());
            JobService service = Robolectric.buildService(type.asSubclass(JobService.class)).create().get();
            service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, null, null, null));
            changed = true;
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> controller = stack.get(k);
            if (!controller.get().isFinishing()) continue;
            boolean wasTop = k == stack.size() - 1;
            if (wasTop) controller.pause();
            controller.stop().destroy();
            stack.remove(k);
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            changed = true;
        }
        return changed;
    }

    private boolean declared(ComponentName component) {
        try {
            app.getPackageManager().getActivityInfo(component, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Lets background work reach the main thread: runs until nothing has happened for a second. */
    private void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1000) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            if (follow() || busy) quietSince = System.currentTimeMillis();
            Thread.sleep(20);
        }
    }

    /** What the user sees now, and what happened since the last look. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = top();
        out.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getSimpleName()).append('\n');
        if (activity != null) views(activity.getWindow().getDecorView(), "  ", out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("  dialog:\n");
            views(dialog.getWindow().getDecorView(), "    ", out);
        }
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        out.append("  music volume: ").append(audio.getStreamVolume(AudioManager.STREAM_MUSIC)).append('/').append(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)).append('\n');
        for (String event : sent) out.append("  ").append(event).append('\n');
        sent.clear();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (item.tag.equals("AdStandIn") || item.tag.equals("Crashlytics")) out.append("  ").append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return out.toString();
    }

    private void views(View view, String indent, StringBuilder out) {
        if (!view.isShown()) return;
        String name = view.getId() != View.NO_ID && view.getId() > 0 ? idName(view.getId()) : null;
        String state = null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) state = "\"" + ((TextView) view).getText() + "\"";
        else if (view instanceof ImageView) state = image(((ImageView) view).getDrawable());
        else if (view instanceof ProgressBar) state = "progress " + ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax();
        else if (view instanceof WebView) state = "page " + shadowOf((WebView) view).getLastLoadedUrl();
        if (state != null && (name != null || view instanceof TextView || view instanceof WebView)) {
            out.append(indent).append(name != null ? name : view.getClass().getSimpleName()).append(": ").append(state).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), indent, out);
        }
    }

    private String idName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    private String image(Drawable drawable) {
        if (drawable == null) return "no image";
        int res = shadowOf(drawable).getCreatedFromResId();
        return res > 0 ? "image " + app.getResources().getResourceEntryName(res) : "image";
    }
}
