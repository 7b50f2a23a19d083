/*
 * Runs tasks on a single background worker. Any code can call addTask to put a task into a static
 * queue. The worker thread started in onCreate takes tasks one at a time and runs them through
 * TrafficApi. A Handler created in onCreate, on the service's main thread, posts each outcome back
 * as a TaskResultRunnable. The static isRunning flag controls the loop; exitApp and onDestroy
 * clear it, and onDestroy also interrupts the worker.
 */
package com.just.mrwclient.plusin.hntraffic.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.just.mrwclient.plusin.api.QueryRouteRequest;
import com.just.mrwclient.plusin.api.QueryTicketLeftRequest;
import com.just.mrwclient.plusin.component.MessageDialog;
import com.just.mrwclient.plusin.data.StationCache;
import com.just.mrwclient.plusin.hntraffic.app.AppUrls;
import com.just.mrwclient.plusin.hntraffic.app.ServiceException;
import com.just.mrwclient.plusin.hntraffic.view.BaseActivity;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 后台服务：在工作线程中依次执行任务，再在界面线程把结果交给发起任务的界面
 */
public class MainService extends Service implements Runnable {
    /**
     * The worker reads this only between tasks, so clearing it stops the loop after the current
     * task finishes.
     */
    public static boolean isRunning = false;

    /**
     * Static, so tasks queued before the service starts, or left by a stopped instance, are taken
     * by the next worker.
     */
    private static final BlockingQueue<Task> tasks = new LinkedBlockingQueue<Task>();

    private Handler handler;
    private TrafficApi trafficService;
    private Thread worker;

    /**
     * Never blocks because LinkedBlockingQueue is unbounded; the task runs only once a worker is
     * taking from the queue.
     */
    public static void addTask(Task task) {
        tasks.add(task);
    }

    public static void promptNetworkUnavailable(Activity activity) {
        new MessageDialog(activity, "网络不可用，请检查网络设置。").show();
    }

    public static void exitApp(Activity activity) {
        isRunning = false;
        activity.stopService(new Intent(activity, MainService.class));
        activity.finish();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        handler = new Handler();
        trafficService = new TrafficServiceImpl(this);
        worker = new Thread(this);
        worker.start();
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Wakes a worker blocked in take, which then leaves the loop through the
        // InterruptedException branch.
        worker.interrupt();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void run() {
        try {
            while (isRunning) {
                // take blocks while the queue is empty, so an idle worker waits instead of
                // spinning.
                doTask(tasks.take());
            }
        } catch (InterruptedException e) {
            // 服务已停止
        }
    }

    private void doTask(Task task) {
        Map params = task.getTaskParams();
        // With these defaults, an unknown task id or a download case posts errorCode 0 with a null
        // result.
        int errorCode = 0;
        Object result = null;
        try {
            switch (task.getTaskId()) {
                case 2:
                    // 登录
                    result = trafficService.queryRoute((QueryRouteRequest) params.get("loginData"));
                    break;
                case 7:
                    // 下载升级包
                    trafficService.downloadUpdate((String) params.get("url"),
                            (ProgressDialog) params.get("pd"), 0, (Integer) params.get("version"));
                    break;
                case 9:
                    // 下载站名文件
                    trafficService.downloadUpdate((String) params.get("url"),
                            (ProgressDialog) params.get("pd"), 1, (Integer) params.get("version"));
                    // Reloads the telegraph-code map right after the download call, whatever
                    // downloadUpdate returned.
                    StationCache.init();
                    break;
                case 10:
                    // 查询余票
                    result = trafficService.queryTicketLeft((QueryTicketLeftRequest) params.get("request"));
                    break;
                case 48:
                    // 获取系统配置
                    result = trafficService.fetchText(AppUrls.SERVER_CONFIG.getUrl());
                    break;
            }
        } catch (ServiceException e) {
            // Only ServiceException is mapped; its message replaces the result, so the screen
            // receives the message text with the nonzero code.
            errorCode = e.getCode();
            result = e.getMessage();
        }
        // Posted on every path, including errors. params must hold which_activity and
        // refresh_type, because refresh_type is unboxed into an int here.
        handler.post(new TaskResultRunnable((BaseActivity) params.get("which_activity"), errorCode,
                (Integer) params.get("refresh_type"), result));
    }
}
