/*
 * Starts a background cache clear when the button is tapped, handing the thread the activity's
 * handler so the result is reported back on the UI thread.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {
    final ManageSpaceActivity activity;

    ClearCacheClickListener(ManageSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new ClearCacheThread(activity, activity.handler).start();
    }
}
