/*
 * Runs on the thread of MainService's handler. It calls BaseActivity.onTaskResult with the stored
 * error code, refresh type and result, so the screen receives the outcome off the worker thread.
 */
package com.just.mrwclient.plusin.hntraffic.service;

import com.just.mrwclient.plusin.hntraffic.view.BaseActivity;

class TaskResultRunnable implements Runnable {
    private final BaseActivity activity;
    private final int errorCode;
    private final int refreshType;
    private final Object result;

    TaskResultRunnable(BaseActivity activity, int errorCode, int refreshType, Object result) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.refreshType = refreshType;
        this.result = result;
    }

    @Override
    public void run() {
        activity.onTaskResult(errorCode, refreshType, result);
    }
}
