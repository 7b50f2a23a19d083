/*
 * Upgrade button on the version dialogs. It dismisses the dialog and starts download type 0 with
 * the server's download URL and versionCode, which leads to installing the APK when the task
 * succeeds.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.view.View;

import com.just.mrwclient.plusin.component.ConfirmDialog;
import com.just.mrwclient.plusin.hntraffic.app.AppUrls;

class SplashUpgradeClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final SplashActivity activity;
    SplashUpgradeClickListener(SplashActivity activity, ConfirmDialog confirmDialog){
        this.activity = activity;
        dialog = confirmDialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.startDownload(AppUrls.serverConfig.getDownloadUrl(), 0, AppUrls.serverConfig.getVersionCode());
    }
}
