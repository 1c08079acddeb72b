/*
 * Dialog cancel listener that reports cancellation to PromoteActivity.onPromoteCancelled for the
 * captured activity. Cancelling is separate from a button click, so this runs on paths the button
 * listeners do not cover.
 */
package com.solvefen.adpps;

import android.content.DialogInterface;

import com.solvefen.adpps.promotedialog.PromoteActivity;

public final class PromoteCancelListener implements DialogInterface.OnCancelListener {
    private final PromoteActivity activity;

    private PromoteCancelListener(PromoteActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnCancelListener create(PromoteActivity activity) {
        return new PromoteCancelListener(activity);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PromoteActivity.onPromoteCancelled(this.activity);
    }
}
