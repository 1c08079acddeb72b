/*
 * Throwable for configuration load failures; getMessage returns "Error" when the message is null,
 * so callers never receive null.
 */
package com.solvefen.adpps;

import android.support.annotation.Nullable;

public class LoadError extends Throwable {
    public LoadError(@Nullable String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        String m = super.getMessage();
        return m == null ? "Error" : m;
    }
}
