/*
 * Static entry point that host apps call from their activities to set up backend and ad services
 * and to trigger the promotion screen, interstitials, banners and the exit dialog. init installs
 * the RxJava error handler, logging, the Parse client with an HTTP cache, AdMob from manifest
 * meta-data and the job manager. preLoad opens PromoteActivity on its first call. Later calls
 * connect Tapjoy and open SplashLoading while a background chain runs through PredesLoader.
 * interstitial, interstitialWithCount and exitApp each replace the listener on the one shared
 * InterstitialManager, so an ad that loads is shown at once. The static flags outlive activities
 * and decide which branch each call takes, while destroy releases the listener and the exit
 * dialog.
 */
package com.solvefen.adpps;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.MobileAds;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.parse.Parse;
import com.parse.ParseQuery;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.Identity.AdListener;
import com.solvefen.adpps.Identity.InterstitialListener;
import com.solvefen.adpps.event.Register;
import com.solvefen.adpps.promotedialog.PromoteActivity;
import com.solvefen.adpps.settings.models.IParse;
import com.solvefen.adpps.settings.models.ITapJoy;
import com.solvefen.adpps.util.DialogHelper;
import com.solvefen.adpps.util.LogUtils;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ADpps {
    /**
     * Hook that destroy runs before it releases the interstitial listener and the exit dialog.
     * Only one hook can be registered, through the static listener field.
     */
    public interface OnDestroyListener {
        void destroy();
    }

    /**
     * Each init resets this to false, and confirming the exit dialog sets it to true. TappxAd.show
     * checks it so no interstitial opens once the user has chosen to exit.
     */
    public static boolean sExitApp;
    public static OnDestroyListener listener;
    /**
     * Receives load, show, error and close events from ad sources such as TappxAd. The activities
     * set it to themselves in onCreate, and destroy clears it.
     */
    public static InterstitialListener sInterstitialListener;
    /**
     * Holds the dialog from the most recent exitApp call so that destroy can dismiss it later.
     */
    @Nullable
    private static DialogHelper exitDialog;

    /**
     * Makes preLoad open PromoteActivity only once per process, on its first call.
     */
    private static boolean promoteShown;
    /**
     * Keeps the splash and preload chain from starting twice. It is reset only when the exit
     * dialog is confirmed.
     */
    private static boolean preLoadStarted;
    private static boolean interstitialShown;

    /**
     * All steps share one try block, so an exception at any point skips the remaining setup and
     * goes to the LogUtils listener. With a null ctx, only the RxJava handler is installed and
     * AdManager.getRegister is called; everything else is skipped.
     */
    public static void init(final Context ctx) {
        sExitApp = false;
        try {
            // Sends RxJava errors that have no other destination to ErrorLogger, which wraps them
            // for the LogUtils listener.
            RxJavaPlugins.setErrorHandler(ErrorLogger.instance());
            final Register register = AdManager.getRegister(ctx);
            if(ctx != null){
                // The format is always built, but it is attached only when register.logging() is
                // true.
                PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                        .logStrategy(new LogStrategyAdapter())
                        .tag("ADpps")
                        .build();
                // android logger
                // Removes any adapter added by an earlier call, so repeated init calls follow the
                // current setting and add at most one adapter.
                Logger.clearLogAdapters();
                // One register flag controls both verbose Parse logging and the Android log
                // adapter.
                if (register.logging()) {
                    Parse.setLogLevel(Parse.LOG_LEVEL_VERBOSE);
                    Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
                }

                // Without Parse settings the backend is not initialized and only an error is
                // logged. AdMob and the job manager are still set up below.
                final IParse parse = AdManager.getParse(ctx);
                if (parse != null) {
                    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.MINUTES)
                            .writeTimeout(5, TimeUnit.MINUTES)
                            .readTimeout(5, TimeUnit.MINUTES);

                    // As a network interceptor, CacheControlInterceptor runs only for requests
                    // that reach the network, not for responses served from the cache configured
                    // below.
                    okHttpClientBuilder.addNetworkInterceptor(new CacheControlInterceptor(ctx));

                    // Cache size 10 Mbytes
                    int cacheSize = 10 * 1024 * 1024;
                    // Responses are kept in a fixed subfolder of the app cache directory, which
                    // Android may clear when storage runs low.
                    File cacheDirectory = new File(ctx.getCacheDir(), "cachedirectory");
                    Cache cache = new Cache(cacheDirectory, cacheSize);
                    okHttpClientBuilder = okHttpClientBuilder.cache(cache);

                    final Parse.Configuration.Builder builder = new Parse.Configuration.Builder(ctx);
                            builder.applicationId(parse.applicationKey())
                                    .clientKey(parse.clientKey())
                                    // The backend's address can be set with the "adpps.server" system property.
                                    .server(System.getProperty("adpps.server", "https://api.adserver.example/parse/"));

                    // As an application interceptor, the body logger also sees responses served
                    // from the cache.
                    if (register.logging()) {
                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
                        okHttpClientBuilder.addInterceptor(logging);
                    }
                    // Parse receives the builder rather than a built client, so the timeouts,
                    // cache and interceptors apply to the client that Parse creates.
                    builder.clientBuilder(okHttpClientBuilder);
                    Parse.initialize(builder.build());
                } else {
                    Logger.e("¡¡¡¡¡¡¡¡ PARSE SETTINGS NO EXIST !!!!!!!!!!!");
                }
                // The AdMob application ID comes from manifest meta-data. A missing package,
                // missing meta-data or missing key leaves AdMob uninitialized.
                Bundle aBundle = null;
                try {
                    aBundle = ctx.getPackageManager()
                            .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA)
                            .metaData;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                String admobID = "";
                if (aBundle != null) {
                    admobID = aBundle.getString("com.google.android.gms.ads.APPLICATION_ID");
                }
                if(admobID!=null && !admobID.isEmpty()){
                    MobileAds.initialize(ctx, admobID);
                }
                // Registers AdJobCreator so the job manager can build the library's scheduled
                // jobs.
                JobManager.create(ctx).addJobCreator(new AdJobCreator());
            }
        } catch (Exception e) {
            // Errors are never rethrown. They go to the LogUtils listener, or are dropped when no
            // listener is set, and every public method here follows the same pattern.
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    /**
     * Safe to call repeatedly; it clears the shared interstitial listener and dismisses the exit
     * dialog only if it is showing, then lets it go.
     */
    public static void destroy(Context ctx) {
        // Runs the registered hook first, then drops sInterstitialListener, which the activities
        // in this package set to themselves.
        if (listener != null) {
            listener.destroy();
        }
        if(sInterstitialListener != null) {
            sInterstitialListener = null;
        }
        if (exitDialog != null) {
            try {
                if (exitDialog.dialog != null
                        && exitDialog.dialog.isShowing()) {
                    exitDialog.dialog.dismiss();
                } else {
                    // A dialog that exists but is not showing also reaches this branch, so it only
                    // logs.
                    Logger.e("Dialogo no especificado");
                }
            } catch (Exception e) {
                if (LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e);
                }
            }
            exitDialog = null;
        }
    }

    /**
     * Works in two phases. The first call in the process only opens PromoteActivity without an
     * animation and returns, and later calls do the preload work. ctx is cast to Activity, and any
     * failure goes to the LogUtils listener.
     */
    public static void preLoad(Context ctx) {

        try {
            if(!promoteShown) {
                promoteShown = true;
                ctx.startActivity(new Intent(ctx, PromoteActivity.class));
                ((Activity)ctx).overridePendingTransition(0, 0);
                return;
            }
            // This point is reached only after the promote screen has been opened once.
            if (ctx == null || ctx.getApplicationContext() == null) return;
            connectTapJoy(ctx.getApplicationContext());
            final Register register = AdManager.getRegister(ctx);
            // Cleans the interstitial manager on every later call, even when preLoadStarted skips
            // the rest.
            InterstitialManager.getInstance(ctx).clean();
            // The splash and chain run once until the exit dialog is confirmed, because confirming
            // resets preLoadStarted.
            if (!preLoadStarted) {
                Logger.e("LLAMA A PRELOAD");

                // show pre-loading screen
                final Intent intent = new Intent(ctx, SplashLoading.class);
                // SplashLoading reads this flag to choose between the custom splash theme and
                // layout and the default preload layout.
                intent.putExtra("custom.splash", register.customSplash());
                ctx.startActivity(intent);
                try { // remove Activity transition
                    ((Activity) ctx).overridePendingTransition(0, 0);
                } catch (Exception e) {
                    if (LogUtils.getInstance().getListener() != null) {
                        LogUtils.getInstance().getListener().onLog(e);
                    }
                }

                // The mapper and the consumer below share this one loader, so both work on the
                // same instance and context.
                final PredesLoader loader = new PredesLoader(ctx);

                try {
                    // Starts from the loader's context on an IO thread. It then passes through
                    // NonNullContextPredicate, ConnectionSingleMapper, PredesQueryFactory and
                    // PredesQueryMapper, and delivers items to PredesLoadConsumer on the main
                    // thread. Errors go to ErrorLogConsumer.
                    Single
                            .just(loader.context)
                            .subscribeOn(Schedulers.io())
                            .filter(NonNullContextPredicate.getInstance())
                            .flatMap(ConnectionSingleMapper.getInstance())
                            .map(PredesQueryFactory.getInstance())
                            .flatMapObservable(PredesQueryMapper.create(loader))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(PredesLoadConsumer.create(loader), ErrorLogConsumer.getInstance());
                } catch (Exception e) {
                    if (LogUtils.getInstance().getListener() != null) {
                        LogUtils.getInstance().getListener().onLog(e);
                    }
                }
                // The flag is set even when building the chain threw, so a failed attempt is not
                // repeated until exit is confirmed.
                preLoadStarted = true;
            }
        } catch (Exception e) {
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    /**
     * Loads on alternate calls. When counter is 0, it loads and counter becomes 1; when counter is
     * 1, it skips the load and counter returns to 0. For example, three calls in a row load, skip,
     * load. When fromBackActivity is set, the manager is cleaned instead and nothing loads.
     */
    public static void interstitialWithCount(final Context ctx) {
        if (ctx == null) return;
        try {
            final InterstitialManager manager = InterstitialManager.getInstance(ctx);
            // Replaces any earlier listener on the shared manager, so whichever method ran last
            // decides what happens on load. Here the ad is shown at once and errors are ignored.
            manager.listener = new AdListener() {
                @Override
                public void onLoaded(AdIdentity ad, String msg) {
                    ad.show();
                }
                @Override
                public void onError(Throwable e, String message) {

                }
            };
            try {
                if (manager.fromBackActivity) {
                    manager.clean();
                } else {
                    // The test is < 1 rather than == 0, so a negative counter also triggers a
                    // load.
                    if (manager.counter < 1) {
                        manager.load();
                        manager.counter +=1;
                    } else {
                        manager.counter = 0;
                    }
                }
            } catch (Exception e) {
                // Errors in this inner block go only to the Logger, not to the LogUtils listener.
                Logger.e(e.getMessage());
            }
        } catch (Exception e) {
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    /**
     * Calls clean on the shared InterstitialManager, as preLoad and the fromBackActivity branch of
     * interstitialWithCount also do.
     */
    public static void cleanCounter(Context ctx){
        if (ctx == null) return;
        try {
            InterstitialManager.getInstance(ctx).clean();
        } catch (Exception e) {
            if(LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    /**
     * Unlike interstitialWithCount, this loads on every call and shows the ad as soon as it loads.
     */
    public static void interstitial(Context ctx) {
        if (ctx == null) return;
        try {
            final InterstitialManager manager = InterstitialManager.getInstance(ctx);
            manager.listener = new AdListener() {
                @Override
                public void onLoaded(AdIdentity ad, String msg) {
                    ad.show();
                }

                @Override
                public void onError(Throwable e, String message) {

                }
            };
            manager.load();
        } catch (Exception e) {
            if(LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    public static void banner(Context ctx, LinearLayout admobView) {
        if (ctx == null || admobView == null) return;
        try {
            final AdManager manager;
            // Reuses the shared AdManager but replaces its context with the caller's, so later
            // banner calls use the newest activity.
            if (AdManager.instance == null) {
                manager = new AdManager(ctx);
                AdManager.instance = manager;
            } else {
                AdManager.instance.context = ctx;
                manager = AdManager.instance;
            }
            try {
                if (admobView != null && admobView instanceof LinearLayout) {
                    // Nothing loads without a network connection or when the manager has no
                    // loader.
                    if (AdManager.isNetworkConnected(manager.context)) {
                        if (manager.loader != null) {
                            // Loads identities on an IO thread. takeWhile ends the stream at the
                            // first identity that EnabledIdentityFilter rejects, so later ones are
                            // never checked. concatMap keeps the order through
                            // ConfigMapperFunction and IdentityViewMapper, and BannerSubscriber
                            // receives the results together with admobView on the main thread.
                            manager.loader.load(manager.context)
                                    .subscribeOn(Schedulers.io())
                                    .takeWhile(EnabledIdentityFilter.getInstance())
                                    .concatMap(ConfigMapperFunction.create(manager))
                                    .concatMap(IdentityViewMapper.create(manager))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(BannerSubscriber.create(manager,admobView));
                        }
                    }
                }
            } catch (Exception e) {
                if(LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e);
                }
            }
        } catch (Exception e) {
            if(LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    /**
     * Starts an interstitial load and shows the exit dialog at the same time. The ad is shown
     * whenever it finishes loading, unless sExitApp has been set by then.
     */
    public static void exitApp(Context ctx, @Nullable DialogHelper.DialogListener listener) {
        if (ctx == null) return;
        try {
            final InterstitialManager manager = InterstitialManager.getInstance(ctx);
            manager.listener = new AdListener() {
                @Override
                public void onLoaded(AdIdentity ad, String msg) {
                    ad.show();
                }

                @Override
                public void onError(Throwable e, String message) {

                }
            };
            manager.load();

            // Overwrites any earlier dialog reference without dismissing that dialog.
            exitDialog = new DialogHelper(ctx, DialogHelper.Type.EXIT_ALERT);
            exitDialog.listener = new DialogHelper.DialogListener() {
                @Override
                public void positive() {
                    // Confirming resets preLoadStarted so a later preLoad shows the splash again,
                    // and sets sExitApp so pending interstitials stay hidden.
                    preLoadStarted = false;
                    sExitApp = true;
                    // commit writes synchronously, so the change is on disk before the process may
                    // be ended below.
                    SharedPreferences sharedPref = ctx.getSharedPreferences("startapp_prefs_file", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPref.edit();
                    edit.remove("failedSync");
                    edit.commit();

                    // Drops Parse's cached query results, so the next run fetches them again.
                    ParseQuery.clearAllCachedResults();
                    // Here listener is the method parameter, which hides the static
                    // OnDestroyListener field. A caller-supplied listener takes over the exit;
                    // without one, the activity finishes and the process ends with status 0.
                    if (listener != null) {
                        listener.positive();
                    } else {
                        ((Activity) ctx).finish();
                        System.exit(0);
                    }
                }

                @Override
                public void negative() {
                    // Without a caller listener, choosing the negative button does nothing in this
                    // code.
                    if (listener != null) {
                        listener.negative();
                    }
                }
            };
            try {
                if (exitDialog.dialog != null) {
                    exitDialog.dialog.show();
                } else {
                    Logger.e("Dialogo no especificado");
                }
            } catch (Exception e) {
                if (LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e);
                }
            }
        } catch (Exception e) {
            if(LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    /**
     * Calls exitApp with no listener, so confirming finishes the activity and ends the process.
     */
    public static void exitApp(Context ctx) {
        exitApp(ctx, null);
    }

    /**
     * Sets fromBackActivity, so the next interstitialWithCount cleans the manager instead of
     * loading. It then opens either a fixed component in the app's own package or actionClass,
     * passing the extras, and finishes the current activity.
     */
    public static void onBackActivity(Context ctx, Class actionClass, Bundle b) {
        if (ctx == null) return;
        try {
            InterstitialManager.getInstance(ctx).fromBackActivity = true;
            final Boolean startapp = (Boolean) PrefsHelper.get(ctx, "enabled_startapp", Boolean.class);
            // An absent setting reads as false, so a fresh install opens actionClass.
            if (startapp) {
                final String pkg = ctx.getPackageName();
                final Intent intent = new Intent();
                // The target is named by class inside the host package. If no such activity
                // exists, startActivity throws, the outer catch logs it, and the current activity
                // is not finished.
                intent.setComponent(new ComponentName(pkg, "com.ini.Init"));
                if (b != null) intent.putExtras(b);
                ctx.startActivity(intent);
            } else {
                // A failure to start actionClass is swallowed, so the current activity still
                // finishes.
                try {
                    final Intent intent = new Intent(ctx, actionClass);
                    if (b != null) intent.putExtras(b);
                    ctx.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
            ((Activity) ctx).finish();
        } catch (Exception e) {
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

    /**
     * Connects Tapjoy only when AdManager.newExtInstance returns an ITapJoy with a non-null SDK
     * key; otherwise it does nothing. The register logging flag is passed to Tapjoy as the string
     * "true" or "false". The connection result is only logged.
     */
    public static void connectTapJoy(Context context) {
        if(context == null) return;
        try {
            final Register register = AdManager.getRegister(context);
            // apply settings
            Hashtable<String, Object> connectFlags = new Hashtable<>();
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", register.logging() ? "true" : "false");
            Object  instance = AdManager.newExtInstance(context);
            ITapJoy iTapjoy = null;
            if (instance instanceof ITapJoy) {
                iTapjoy = (ITapJoy) instance;
            }
            if (iTapjoy != null && iTapjoy.tapjoy_sdk_key() != null) {
                Tapjoy.connect(context, iTapjoy.tapjoy_sdk_key(), connectFlags, new TJConnectListener() {
                    @Override public void onConnectSuccess() { Logger.e("ITapJoy conectado correctamente"); }
                    @Override public void onConnectFailure() { Logger.e("Error de conexión de ITapJoy"); }
                });
            }
        } catch (Exception e) {
            if(LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }

}
