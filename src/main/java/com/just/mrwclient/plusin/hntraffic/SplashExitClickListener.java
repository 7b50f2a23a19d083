/*
 * Dialog button that finishes the splash activity and then exits the app through MainService. It
 * does not dismiss the dialog itself.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.view.View;

import com.just.mrwclient.plusin.hntraffic.service.MainService;

class SplashExitClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashExitClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        MainService.exitApp(activity);
    }
}
