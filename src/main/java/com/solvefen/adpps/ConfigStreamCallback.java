/*
 * Last stage of the settings fetch: receives the config file's stream from Parse, parses it with
 * the Gson passed in, and emits one AdConfig on the shared emitter per call. A parsed config is
 * emitted as is. A Parse error, a null parse result or any exception emits the default config
 * instead.
 */
package com.solvefen.adpps;

import android.util.Log;

import com.google.gson.Gson;
import com.parse.GetDataStreamCallback;
import com.parse.ParseException;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.ObservableEmitter;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

final class ConfigStreamCallback implements GetDataStreamCallback {
    private final AdSettingsLoader loader;
    private final Gson gson;
    private final ObservableEmitter<AdConfig> emitter;

    private ConfigStreamCallback(AdSettingsLoader loader, Gson gson, ObservableEmitter<AdConfig> emitter) {
        this.loader = loader;
        this.gson = gson;
        this.emitter = emitter;
    }

    public static GetDataStreamCallback create(AdSettingsLoader loader, Gson gson, ObservableEmitter<AdConfig> emitter) {
        return new ConfigStreamCallback(loader, gson, emitter);
    }

    @Override
    public final void done(InputStream stream, ParseException e) {
        if (e == null) {
            try {
                // Reads the whole stream as UTF-8 text before parsing; a read or JSON syntax error
                // falls to the catch.
                String inStream = IOUtils.toString(stream, "utf-8");
                stream.close();
                AdConfig configuration = gson.fromJson(inStream, AdConfig.class);
                // Gson returns null for empty input, and this branch treats that like a failure.
                if (configuration != null) {
                    Log.e("adv", "next app");
                    // Only this successful path sets the timeout's finished flag; the
                    // default-config branches leave it unchanged.
                    loader.timeout.finished = true;
                    emitter.onNext(configuration);
                } else {
                    emitter.onNext(AdConfig.defaultConfig());
                }
            } catch (Exception e1) {
                if (LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e1);
                }
                emitter.onNext(AdConfig.defaultConfig());
            }
        } else {
            emitter.onNext(AdConfig.defaultConfig());
        }
    }
}
