/*
 * The constructor builds the dialog right away, but each click handler reads listener only when
 * its button is pressed. So a listener assigned after construction, or replaced later, is the one
 * that receives the click.
 */
package com.solvefen.adpps.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.solvefen.adpps.R;

/**
 * Builds the library's dialogs. The buttons report to listener, which the caller sets after
 * construction and before the dialog is shown.
 */
public class DialogHelper {
    public enum Type {
        EXIT_ALERT
    }

    public interface DialogListener {
        void positive();

        void negative();
    }

    @Nullable
    public AlertDialog dialog;
    @Nullable
    public DialogListener listener;

    public DialogHelper(Context context, Type type) {
        // Any other type would leave dialog null. EXIT_ALERT is the only constant, so construction
        // always yields a dialog.
        if (type == Type.EXIT_ALERT) {
            dialog = new AlertDialog.Builder(context)
                    .setMessage(R.string.exit_message)
                    .setPositiveButton(R.string.exit_positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // With no listener set, the press only dismisses the dialog, which
                            // AlertDialog buttons do by default.
                            if (listener != null) listener.positive();
                        }
                    })
                    .setNegativeButton(R.string.exit_negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) listener.negative();
                        }
                    })
                    .create();
        }
    }
}
