/*
 * Dialog button listener that forwards a click to PromoteActivity.onPromoteDeclined with the
 * activity captured at creation. The dialog and button index are ignored, so it acts the same on
 * any button it is attached to.
 */
package com.solvefen.adpps;

import android.content.DialogInterface;

import com.solvefen.adpps.promotedialog.PromoteActivity;

public final class PromoteCancelClickListener implements DialogInterface.OnClickListener {
    private final PromoteActivity activity;

    private PromoteCancelClickListener(PromoteActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(PromoteActivity activity) {
        return new PromoteCancelClickListener(activity);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PromoteActivity.onPromoteDeclined(this.activity);
    }
}
