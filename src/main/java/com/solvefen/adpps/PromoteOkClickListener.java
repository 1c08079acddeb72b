/*
 * Dialog button listener for accepting a promotion. It holds the activity and the PromoteData
 * given at creation and passes both to PromoteActivity.onPromoteAccepted on click. Because the
 * data is fixed at creation, the listener must be built after the promotion data has loaded.
 */
package com.solvefen.adpps;

import android.content.DialogInterface;

import com.solvefen.adpps.promotedialog.PromoteActivity;

public final class PromoteOkClickListener implements DialogInterface.OnClickListener {
    private final PromoteActivity activity;
    private final PromoteData promoteData;

    private PromoteOkClickListener(PromoteActivity activity, PromoteData promoteData) {
        this.activity = activity;
        this.promoteData = promoteData;
    }

    public static DialogInterface.OnClickListener create(PromoteActivity activity, PromoteData promoteData) {
        return new PromoteOkClickListener(activity, promoteData);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PromoteActivity.onPromoteAccepted(this.activity, this.promoteData);
    }
}
