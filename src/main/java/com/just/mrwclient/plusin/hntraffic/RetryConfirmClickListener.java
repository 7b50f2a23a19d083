/*
 * Confirm handler for the retry prompt. It dismisses the exact dialog it was attached to, then
 * calls SplashActivity.requestServerConfig to request the configuration again.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.view.View;

import com.just.mrwclient.plusin.component.ConfirmDialog;

class RetryConfirmClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final SplashActivity activity;
    RetryConfirmClickListener(SplashActivity activity, ConfirmDialog confirmDialog){
        this.activity = activity;
        dialog = confirmDialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.requestServerConfig();
    }
}
