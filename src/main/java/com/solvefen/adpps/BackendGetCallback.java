/*
 * Parse callback that turns the fetched object's attached file into an AdConfig and reports the
 * result through a BackendCallback. It reads the "nadpps_file" file, decodes it as UTF-8 JSON and
 * passes the parsed config to done. A Parse error or any exception on that path goes to failure
 * instead.
 */
package com.solvefen.adpps;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.solvefen.adpps.db.controller.BackendCallback;
import com.solvefen.adpps.util.LogUtils;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import com.google.gson.GsonBuilder;

public final class BackendGetCallback implements GetCallback<ParseObject> {
    private final BackendCallback callback;

    private BackendGetCallback(BackendCallback callback) {
        this.callback = callback;
    }

    public static GetCallback create(BackendCallback callback) {
        return new BackendGetCallback(callback);
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        // A Parse error skips parsing and is reported with a fixed message rather than e's own.
        if (e == null) {
            try {
                ParseFile file = object.getParseFile("nadpps_file");
                // getDataStream reads synchronously; a null object or missing file throws here and
                // is handled by the catch.
                InputStream stream = file.getDataStream();
                final String stringConfiguration = IOUtils.toString(stream, "utf-8");
                stream.close();
                AdConfig config = new GsonBuilder().setPrettyPrinting().create().fromJson(stringConfiguration, AdConfig.class);
                callback.done(config);
            } catch (Exception e1) {
                // The exception goes to the optional log listener first; LoadError turns a null
                // message into "Error".
                if (LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e1);
                }
                callback.failure(new LoadError(e1.getMessage()));
            }
        } else {
            callback.failure(new LoadError("No hay objetos!"));
        }
    }
}
