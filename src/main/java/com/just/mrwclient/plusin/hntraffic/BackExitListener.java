/*
 * Turns cancelling a dialog, for example with the back key, into a full exit through
 * MainService.exitApp, which stops the service and finishes SplashActivity.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.content.DialogInterface;

import com.just.mrwclient.plusin.hntraffic.service.MainService;

class BackExitListener implements DialogInterface.OnCancelListener {
    final SplashActivity activity;

    BackExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MainService.exitApp(activity);
    }
}
