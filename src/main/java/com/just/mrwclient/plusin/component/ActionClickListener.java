/*
 * Click adapter that forwards a button click to ActionDialogListener.onConfirm. It passes along
 * the dialog it was built with and the clicked view, and leaves dismissing to the listener.
 */
package com.just.mrwclient.plusin.component;

import android.content.DialogInterface;
import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    private final DialogInterface dialog;
    private final ActionDialogListener listener;

    public ActionClickListener(DialogInterface dialog, ActionDialogListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onConfirm(dialog, view);
    }
}
