/*
 * Middle stage of the settings fetch, handling the result of the loader's getFirstInBackground
 * query. A Parse error, a null object, a missing "nadpps_file" file or any exception emits the
 * default config at once. Otherwise it starts a background read of the file and leaves emission to
 * ConfigStreamCallback. It uses the query that SettingsSubscriber stored on the shared loader.
 */
package com.solvefen.adpps;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.ObservableEmitter;

final class SettingsQueryCallback implements GetCallback<ParseObject> {
    private final AdSettingsLoader loader;
    private final ObservableEmitter<AdConfig> emitter;

    private SettingsQueryCallback(AdSettingsLoader loader, ObservableEmitter<AdConfig> emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    public static GetCallback create(AdSettingsLoader loader, ObservableEmitter<AdConfig> emitter) {
        return new SettingsQueryCallback(loader, emitter);
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        try {
            // Depends on loader.query having been set by SettingsSubscriber before the query
            // started; a NullPointerException here would fall to the catch and emit the default
            // config.
            Logger.e("Is in cache? " + loader.query.hasCachedResult());
            if (e != null) {
                if (LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e);
                }
                emitter.onNext(AdConfig.defaultConfig());
            } else if (object != null) {
                // Built here and handed to the stream callback; pretty printing affects only JSON
                // output, not parsing.
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                ParseFile file = object.getParseFile("nadpps_file");
                if (file != null) {
                    // On this path nothing is emitted here; ConfigStreamCallback emits when the
                    // file's stream arrives.
                    file.getDataStreamInBackground(ConfigStreamCallback.create(loader, gson, emitter));
                } else {
                    emitter.onNext(AdConfig.defaultConfig());
                }
            } else {
                emitter.onNext(AdConfig.defaultConfig());
            }
        } catch (Exception e1) {
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e1);
            }
            emitter.onNext(AdConfig.defaultConfig());
        }
    }
}
