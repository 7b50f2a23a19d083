/*
 * Timer task that posts an empty message to SplashActivity.splashHandler on each tick, so the
 * handler's thread, not the timer thread, does the work.
 */
package com.just.mrwclient.plusin.hntraffic;

import java.util.TimerTask;

class SplashDotTask extends TimerTask {
    final SplashActivity activity;

    SplashDotTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.splashHandler.sendEmptyMessage(1);
    }
}
