package com.solvefen.adpps;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Lets the HTTP cache keep backend answers: a minute while online, up to a week while offline.
 */
public class CacheControlInterceptor implements Interceptor {
    private final Context context;

    public CacheControlInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        final String cacheControl = AdManager.isNetworkConnected(context)
                ? "public, max-age=60"
                : "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7;
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControl)
                .build();
    }
}
