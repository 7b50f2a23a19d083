/*
 * Accept handler for the station update prompt. It dismisses the prompt, then starts a download
 * with the station file URL and version from AppUrls.serverConfig and update type 1, the type
 * MainService task 9 uses for station files. serverConfig must already be set.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.view.View;

import com.just.mrwclient.plusin.component.ConfirmDialog;
import com.just.mrwclient.plusin.hntraffic.app.AppUrls;

class StationUpdateConfirmClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final SplashActivity activity;
    StationUpdateConfirmClickListener(SplashActivity activity, ConfirmDialog confirmDialog){
        this.activity = activity;
        dialog = confirmDialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.startDownload(AppUrls.serverConfig.getStationFileUrl(), 1, AppUrls.serverConfig.getStationVersion());
    }
}
