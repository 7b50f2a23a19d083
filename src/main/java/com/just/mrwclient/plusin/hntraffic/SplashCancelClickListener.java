package com.just.mrwclient.plusin.hntraffic;

import android.view.View;

import com.just.mrwclient.plusin.component.ConfirmDialog;
import com.just.mrwclient.plusin.hntraffic.service.MainService;

class SplashCancelClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final SplashActivity activity;
    SplashCancelClickListener(SplashActivity activity, ConfirmDialog confirmDialog){
        this.activity = activity;
        dialog = confirmDialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        MainService.exitApp(activity);
    }
}
