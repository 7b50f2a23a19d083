/*
 * Dialog button that dismisses its dialog and then exits the whole app through MainService.
 * ConfirmDialog instances are passed in as well as MessageDialog ones, so ConfirmDialog must be a
 * MessageDialog subtype.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.view.View;

import com.just.mrwclient.plusin.component.MessageDialog;
import com.just.mrwclient.plusin.hntraffic.service.MainService;

class SplashCancelClickListener implements View.OnClickListener {
    private final MessageDialog dialog;
    final SplashActivity activity;
    SplashCancelClickListener(SplashActivity activity, MessageDialog messageDialog){
        this.activity = activity;
        dialog = messageDialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        MainService.exitApp(activity);
    }
}
