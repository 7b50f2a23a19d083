/*
 * Starts a daemon timer that runs SplashDotTask at once and then every 300 ms. It stores the timer
 * in activity.timer, replacing any earlier reference there.
 */
package com.just.mrwclient.plusin.hntraffic;

import java.util.Timer;

class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timer = new Timer(true);
        activity.timer.schedule(new SplashDotTask(activity), 0, 300);
    }
}
