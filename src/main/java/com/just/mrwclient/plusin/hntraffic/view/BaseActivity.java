/*
 * Abstract base for screens that queue work on MainService: init builds and queues the task, and
 * onTaskResult receives its outcome.
 */
package com.just.mrwclient.plusin.hntraffic.view;

import android.app.Activity;

/**
 * 通过 MainService 执行任务的界面
 */
public abstract class BaseActivity extends Activity {

    public abstract void init();

    /**
     * MainService 在界面线程交回任务结果
     *
     * @param params 错误码（0 为成功）、refresh_type、结果（出错时为错误信息）
     */
    public abstract void onTaskResult(Object... params);
}
