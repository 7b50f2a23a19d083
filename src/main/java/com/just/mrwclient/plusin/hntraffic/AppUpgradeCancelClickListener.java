/*
 * Cancel handler for the upgrade prompt. It dismisses the prompt first, then asks
 * SplashActivity.checkStationConfigUpdate and starts the login flow only when that returns false.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.view.View;

import com.just.mrwclient.plusin.component.ConfirmDialog;

class AppUpgradeCancelClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final SplashActivity activity;
    AppUpgradeCancelClickListener(SplashActivity activity, ConfirmDialog confirmDialog){
        this.activity = activity;
        dialog = confirmDialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (!activity.checkStationConfigUpdate()) {
            activity.startLoginFlow();
        }
    }
}
