/*
 * Singleton that ADpps.init installs as the global RxJava error handler. It wraps each throwable
 * in an Exception and passes it to the LogUtils listener, or drops it when no listener is set.
 */
package com.solvefen.adpps;

import com.solvefen.adpps.util.LogUtils;

import io.reactivex.functions.Consumer;

final class ErrorLogger implements Consumer
{
    private static final ErrorLogger INSTANCE;
    
    static {
        INSTANCE = new ErrorLogger();
    }
    
    private ErrorLogger() {
    }
    
    public static Consumer instance() {
        return ErrorLogger.INSTANCE;
    }
    
    @Override
    public final void accept(final Object o) throws Exception {
        final Throwable throwable = (Throwable)o;
        if(LogUtils.getInstance().getListener() != null) {
            LogUtils.getInstance().getListener().onLog(new Exception(throwable));
        }
    }
}
