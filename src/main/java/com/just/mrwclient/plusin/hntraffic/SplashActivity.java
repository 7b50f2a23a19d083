/*
 * Splash screen that bootstraps the app before handing off to MainActivity. It sets up the
 * environment, starts the background service, checks network and external storage, fetches server
 * configuration, checks the launch extras for authorization, offers app upgrades and station-file
 * downloads, and finally logs in. Each network step is queued as a Task on MainService, with this
 * activity in the map under "which_activity". Results return through onTaskResult, which switches
 * on a type code to a handler that starts the next step. Every failure ends in a dialog whose
 * listener retries, downloads or exits the app.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.mrwclient.plusin.api.QueryResult;
import com.just.mrwclient.plusin.api.QueryRouteRequest;
import com.just.mrwclient.plusin.component.ConfirmDialog;
import com.just.mrwclient.plusin.component.MessageDialog;
import com.just.mrwclient.plusin.data.StationCache;
import com.just.mrwclient.plusin.hntraffic.app.AppConstants;
import com.just.mrwclient.plusin.hntraffic.app.AppUrls;
import com.just.mrwclient.plusin.hntraffic.service.MainService;
import com.just.mrwclient.plusin.hntraffic.service.Task;
import com.just.mrwclient.plusin.hntraffic.view.BaseActivity;
import com.just.mrwclient.plusin.hntraffic.view.MainActivity;
import com.just.mrwclient.plusin.model.ServerConfig;
import com.just.mrwclient.plusin.net.RequestConfig;
import com.just.mrwclient.plusin.ticketquery.DialogHelper;
import com.just.mrwclient.plusin.utils.AppUtils;
import com.just.mrwclient.plusin.utils.NetUtil;
import com.just.mrwclient.plusin.utils.ResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getName();

    private TextView statusText;
    private ProgressDialog progressDialog;

    Timer timer;

    /**
     * Updates the six-dot progress animation when it receives messages whose what is 1; it reads
     * and writes dotIndex and dotViews below.
     */
    Handler splashHandler = new SplashHandler(this);

    int dotIndex = 0;
    ImageView[] dotViews = new ImageView[6];
    /**
     * Set to true only after the launch extras pass the authorization check.
     * SplashRetryClickListener reads it to choose between retrying the login and exiting.
     */
    boolean isAutoLogin;
    /**
     * Set only when the network is available, so every onResume without a network runs initApp
     * again and re-prompts.
     */
    private boolean isStarted;


    /**
     * Result path for type 5. On code 0 it replaces the default security questions with the
     * server's list and goes on to log in; any other code only shows an error message and goes no
     * further.
     */
    private void handleBasicInfo(QueryResult result) {
        if (result.getCode() == 0) {
            AppUrls.securityQuestions = extractQuestions(result);
            startLoginFlow();
        } else {
            DialogHelper.getInstance(this).showMessage("获取基础信息出错。");
        }
    }

    /**
     * Collects the "qtext" column of each row in order. A result with zero rows gives an empty
     * array, which still replaces the defaults loaded in initApp.
     */
    private String[] extractQuestions(QueryResult result) {
        int questionCount = result.getRowCount();
        List qtextList = new ArrayList();
        for (int i = 0; i < questionCount; i++) {
            qtextList.add(result.getRow(i).getValue("qtext"));
        }
        return (String[]) qtextList.toArray(new String[qtextList.size()]);
    }



    private void initApp() {
        AppUtils.initEnvironment(this);
        // Loads the local question list first, so AppUrls.securityQuestions is never empty before
        // the server sends its own list.
        AppUrls.securityQuestions = getResources()
                .getStringArray(R.array.secinfo_questions);

        AppUtils.loadSettings(this);

        /* 启动服务 */
        startService(new Intent("com.just.mrwclient.plusin.hntraffic.controller").setPackage(getPackageName()));

        // 判断网络
        if (NetUtil.isNetworkAvailable(this)) {
            // Marked as started before the storage check, so a missing SD card still stops
            // onResume from running this again; the dialog's confirm exits the app.
            isStarted = true;
            if (!MainService.isRunning) {
                MainService.isRunning = true;
            }

            try {
                // Blocks the UI thread for half a second after starting the service, before any
                // task is queued.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //检测SD卡是否存在，不存在则退出
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.setMessageTextSize(18);
                messageDialog.setConfirmListener(new SplashCancelClickListener(this, messageDialog));
                messageDialog.setMessage(this.getString(R.string.no_sdcard_exit));
                messageDialog.show();
            } else {
                requestServerConfig();
            }
        } else {
            MainService.promptNetworkUnavailable(this);
        }
    }

    /**
     * Result path for type 4. The same response string is parsed twice, once for the station list
     * and once for the server config, and both must be non-null. Otherwise the retry dialog is
     * shown. On success it refreshes the station cache, points requests at the new service
     * address, and sets the feature flag: only a trimmed "0" disables it. It then either blocks on
     * the version limit or checks the launch extras.
     */
    private void handleServerInfo(Object result) {
        System.out.println(result);
        if (result != null) {
            List stationList = ResponseParser.parseStationList((String) result);
            ServerConfig serverCfg = ResponseParser.parseServerConfig((String) result);
            System.out.println(serverCfg);

            if (stationList != null && serverCfg != null) {
                // The station cache is updated before it is initialised, so init works on the
                // freshly parsed list.
                StationCache.update(stationList);
                StationCache.init();
                RequestConfig.serviceAddress = serverCfg.getServiceAddress();
                AppUrls.serverConfig = serverCfg;
                if ("0".equals(serverCfg.getFeatureFlag().trim())) {
                    AppUrls.featureEnabled = false;
                } else {
                    AppUrls.featureEnabled = true;
                }
                if (!AppUtils.isVersionAllowed()) {
                    isAutoLogin = false;
                    showVersionLimitDialog();
                } else {
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        // 应用授权码
                        String appcode = bundle.getString("appcode");
                        String token = bundle.getString("token");
                        // 登录用户名
                        String username = bundle.getString("username");
                        // The user name and app code are stored globally before the check, because
                        // requestLogin later reads them from AppConstants rather than from the
                        // bundle.
                        AppConstants.userName = username;
                        AppConstants.appCode = appcode;
                        boolean isAuth = AppUtils.checkAuthorization(
		                        appcode,
                                username, token);
                        if (!isAuth) {
                            showNotAuthorizedDialog();
                        } else {
                            // Authorization passed: the version and station checks run next, and
                            // they start the login if nothing needs updating.
                            checkVersionUpdate();
                            isAutoLogin = true;
                        }
                    } else {
                        showNotAuthorizedDialog();
                    }
                }
            } else {
                showRetryDialog();
            }

        } else {
            showRetryDialog();
        }
    }

    // 比较服务器版本与本地版本，需要升级时弹出升级提示
    private void checkVersionUpdate() {
        statusText.setText("正在加载系统信息...");
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            float serverVersion = Float.parseFloat(AppUrls.serverConfig.getVersionName());
            float localVersion = Float.parseFloat(versionName.substring(0, versionName.lastIndexOf(".")));
            if (serverVersion > localVersion
                    || (serverVersion == localVersion && AppUrls.serverConfig.getVersionCode() > versionCode)) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setButtonListeners(new SplashUpgradeClickListener(this, confirmDialog),
                        new AppUpgradeCancelClickListener(this, confirmDialog));
                confirmDialog.setMessageTextSize(18);
                confirmDialog.setTitle("升级提示");
                confirmDialog.setMessage("发现新版本，文件大小："
                        + AppUrls.serverConfig.getFileSize() + "，是否更新！");
                confirmDialog.show();
            } else if (!checkStationConfigUpdate()) {
                startLoginFlow();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a station file download when the server's station version is higher than the stored
     * one, or its date, parsed as a float, is later. It returns true when it has shown a dialog,
     * so the caller leaves the next step to the dialog's listeners. A stored version of 0 means no
     * station file has been recorded yet: the download is then required, and cancelling exits the
     * app. For later versions, cancelling goes to StationUpdateSkipClickListener.
     */
    final boolean checkStationConfigUpdate() {
        int version = AppUtils.getStationVersion();
        float beginDate = AppUtils.getStationDate();
        if (AppUrls.serverConfig.getStationVersion() > version
                || Float.parseFloat(AppUrls.serverConfig.getStationDate()) > beginDate) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setConfirmListener(new StationUpdateConfirmClickListener(this, confirmDialog));
            confirmDialog.setMessageTextSize(18);
            if (0 == version) {
                confirmDialog.setMessage("请下载站名配置文件，取消即退出下载。");
                confirmDialog.setCancelListener(new SplashCancelClickListener(this, confirmDialog));
            } else {
                confirmDialog.setMessage("发现站名配置更新，是否更新！");
                confirmDialog.setCancelListener(new StationUpdateSkipClickListener(this, confirmDialog));
            }
            confirmDialog.setTitle("系统提示");
            confirmDialog.show();
            return true;
        }

        return false;
    }

    /**
     * Common entry to the login step. It is called after version and station checks, after a
     * station download, after basic info, and from SplashRetryClickListener.
     */
    final void startLoginFlow() {

        requestLogin(AppConstants.userName);
    }

    /**
     * Queues task type 2 with refresh_type 6. Its result comes back to onTaskResult case 6 and
     * then to handleLoginResponse.
     */
    private void requestLogin(String userName) {
        QueryRouteRequest loginData = new QueryRouteRequest();
        loginData.setUserName(userName);
        loginData.setImei(AppUrls.imei);
        loginData.setAppCode(AppConstants.appCode);

        Map taskParams = new HashMap();
        taskParams.put("loginData", loginData);
        taskParams.put("which_activity", this);
        taskParams.put("refresh_type", 6);

        Task workerTask = new Task(
                2, taskParams);
        MainService.addTask(workerTask);
    }

    /**
     * Queues task type 48 with refresh_type 4. The response string is handled by handleServerInfo
     * through onTaskResult case 4.
     */
    final void requestServerConfig() {
        statusText.setText("正在加载系统信息..");
        Map taskParams = new HashMap();
        taskParams.put("which_activity", this);
        taskParams.put("refresh_type", 4);
        Task workerTask = new Task(
                48, taskParams);
        MainService.addTask(workerTask);
        Log.d(TAG, "startGetServerCfgTask...添加TASK_GET_SERVER_CFG任务");
    }

    /**
     * Login succeeds only when the result code is 0, the first row's trimmed STATUS is "0", and
     * there are more than two columns. It then saves the login and status info, records the login,
     * opens MainActivity and finishes the splash. Any other status shows the server's "result"
     * text, and a non-zero code shows the code itself. In both cases confirming the dialog exits
     * the app.
     */
    private void handleLoginResponse(Object result) {
        QueryResult qr = (QueryResult) result;
        System.out.println(qr);
        if (qr.getCode() == 0) {
            String status = qr.getRow(0).getValue("STATUS").trim();
            System.out.println("loginStatus=" + status);
            if ("0".equals(status) && qr.getColumnCount() > 2) {
                AppUtils.saveLoginInfo(qr);
                AppUtils.saveStatusInfo(qr.getRow(0).getValue("STATUSINFO"));
                AppUtils.recordLogin(this, AppConstants.userName, 0);

                Intent i = new Intent();
                i.setClass(SplashActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(i);

                finish();
            } else {
                MessageDialog msgDlg =
                        DialogHelper.getInstance(this)
                                .showMessage(qr.getRow(0).getValue("result"));
                msgDlg.setConfirmListener(new SplashCancelClickListener(this, msgDlg));
            }
        } else {
            MessageDialog msgDlg =
                    DialogHelper.getInstance(this)
                            .showMessage("启动应用失败。errocde=" + qr.getCode());
            msgDlg.setConfirmListener(new SplashCancelClickListener(this, msgDlg));
        }
    }

    /**
     * Shown when the launch extras are missing or fail authorization. Its confirm finishes this
     * activity and exits the app, and no other path leads on from it.
     */
    private void showNotAuthorizedDialog() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setMessageTextSize(18);
        messageDialog
                .setMessage("请不要非法启动一点通应用,请取系开发商，系统即将退出。");
        messageDialog.setConfirmListener(new SplashExitClickListener(this));
        messageDialog.show();
    }

    /**
     * Shown when the server forbids this version. The user can only upgrade or exit: the cancel
     * button exits, and so does backing out of the dialog through BackExitListener.
     */
    private void showVersionLimitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessageTextSize(18);
        confirmDialog.setMessage(getString(R.string.version_limit,
                AppUrls.serverConfig.getFileSize()));
        confirmDialog.setButtonListeners(new SplashUpgradeClickListener(this, confirmDialog),
                new SplashCancelClickListener(this, confirmDialog));
        confirmDialog.setOnCancelListener(new BackExitListener(this));
        confirmDialog.show();
    }

    /**
     * Shown when the server config response is missing or cannot be parsed. Confirm goes to
     * RetryConfirmClickListener; cancel and back both exit.
     */
    private void showRetryDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessageTextSize(16);
        confirmDialog.setMessage("可能由于网络不稳定，加载系统信息失败。是否重试？");
        confirmDialog.setButtonListeners(new RetryConfirmClickListener(this, confirmDialog),
                new SplashCancelClickListener(this, confirmDialog));
        confirmDialog.setOnCancelListener(new BackExitListener(this));
        confirmDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_layout);

        statusText = (TextView) findViewById(R.id.splash_txt);
        dotViews[0] = (ImageView) findViewById(R.id.initDot0);
        dotViews[1] = (ImageView) findViewById(R.id.initDot1);
        dotViews[2] = (ImageView) findViewById(R.id.initDot2);
        dotViews[3] = (ImageView) findViewById(R.id.initDot3);
        dotViews[4] = (ImageView) findViewById(R.id.initDot4);
        dotViews[5] = (ImageView) findViewById(R.id.initDot5);

        // The start step is posted to statusText, so it runs only once the view is attached and
        // the layout is in place.
        statusText.post(new SplashStartRunnable(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press exits the whole app through MainService. The event is still passed to
        // the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MainService.exitApp(this);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        System.out.println("onResume............");
        // initApp runs before super.onResume, and it runs on every resume until isStarted is set.
        if (!isStarted) {
            initApp();
        }
        super.onResume();
    }

    /**
     * 展开下载窗口
     *
     * @param url         下载地址
     * @param refreshType 下载类型：0为升级包，1为站名
     * @param version     版本号
     */
    protected void startDownload(String url, int refreshType, int version) {
        // One progress dialog is created lazily and reused by every download. It cannot be
        // cancelled, so it stays until onTaskResult dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
        }
        Map map = new HashMap();
        map.put("pd", progressDialog);
        map.put("url", url);
        map.put("which_activity", this);
        map.put("version", version);
        Task workerTask = null;
        // Only refreshType 0 and 1 are handled. 0 queues task 7, whose result comes back as type 1
        // and installs the APK. 1 queues task 9, whose result comes back as type 3 and saves the
        // station version.
        if (refreshType == 0) {
            progressDialog.setMessage("正在下载更新......");
            map.put("refresh_type", 1);
            workerTask = new Task(7, map);
        } else if (1 == refreshType) {
            progressDialog.setMessage("正在下载站名......");
            map.put("refresh_type", 3);
            workerTask = new Task(9, map);
        }

        progressDialog.show();
        // The bar is reset to 0 after show, so a reused dialog does not start from the last
        // download's position.
        progressDialog.setProgress(0);

        MainService.addTask(workerTask);

    }

    @Override
    public void init() {}

    @Override
    public void onTaskResult(Object... params) {

        int errorCode = (Integer) params[0];
        if (errorCode == 0) {
            switch ((Integer) params[1]) {
                case 1:
                    installUpdateApk();
                    break;
                case 3:
                    // 下载站名
                    AppUtils.setStationVersion(AppUrls.serverConfig.getStationVersion());
                    AppUtils.setStationDate(AppUrls.serverConfig.getStationDate());
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    startLoginFlow();
                    break;
                case 4:
                    // 获取系统配置信息
                    handleServerInfo(params[2]);
                    break;
                case 5:
                    // 获取基础信息
                    handleBasicInfo((QueryResult) params[2]);
                    break;
                case 6:
                    // 登录
                    handleLoginResponse(params[2]);
                    break;
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            String errorInfo = (String)params[2];
            MessageDialog messageDialog = new MessageDialog(this, errorInfo);
            messageDialog.setMessageTextSize(18);
            messageDialog.setButtonListeners(new SplashRetryClickListener(this, messageDialog), null);
            messageDialog.show();
        }
    }

    //启动另外的应用程序安装升级版本
    private void installUpdateApk() {
        // The progress dialog must already exist here, because this is reached only after
        // startDownload. The APK path uses the same external-storage directory as the cached
        // station file.
        progressDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(
                Environment.getExternalStorageDirectory() + "/MRWCLIENT_PLUS_HN",
                "mrwclient_plus.apk");
        // The package-archive MIME type on a file Uri hands the downloaded APK to the system
        // installer.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
