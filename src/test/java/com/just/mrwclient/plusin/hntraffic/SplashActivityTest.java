/*
 * Tests SplashActivity's start against the stub server, from the network and storage checks
 * through configuration loading and the version and station file updates to login. Every launch
 * ends at the refused-authorization dialog, because AppUtils.checkAuthorization returns false, so
 * tests of later steps call those steps directly on the activity. Each test gets a fresh Phone and
 * closes it afterwards.
 */
package com.just.mrwclient.plusin.hntraffic;

import static com.just.mrwclient.plusin.hntraffic.Phone.click;
import static com.just.mrwclient.plusin.hntraffic.Phone.waitForDialog;
import static com.just.mrwclient.plusin.hntraffic.Phone.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.just.mrwclient.plusin.api.QueryResult;
import com.just.mrwclient.plusin.api.QueryRow;
import com.just.mrwclient.plusin.hntraffic.app.AppConstants;
import com.just.mrwclient.plusin.hntraffic.app.AppUrls;
import com.just.mrwclient.plusin.hntraffic.view.MainActivity;
import com.just.mrwclient.plusin.utils.AppUtils;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.TicketServerStub;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Message of the dialog every launch reaches; tests wait for it to know the start has gone as
     * far as it can.
     */
    private static final String NOT_AUTHORIZED = "请不要非法启动";
    private Phone phone;
    private SplashActivity activity;

    @Before
    public void setUp() throws Exception {
        // A new Phone per test aims the settings at a new stub and resets storage and network.
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /** Starts as the launching app does, up to the refused authorization, then runs the steps behind it. */
    private void startBehindTheCheck(String username) throws Exception {
        activity = phone.launch("HN01", username, "token");
        waitForDialog(NOT_AUTHORIZED);
        // Reflection reaches checkVersionUpdate, so the version, station file and login steps run
        // as if authorization had passed.
        ReflectionHelpers.callInstanceMethod(activity, "checkVersionUpdate");
    }

    private Intent waitForActivity() throws Exception {
        // peek waits without consuming; get then takes the intent so a later wait sees only newer
        // ones.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertLoggedIn() throws Exception {
        assertEquals(MainActivity.class.getName(), waitForActivity().getComponent().getClassName());
        // Login both opens MainActivity and finishes the splash screen.
        assertTrue(activity.isFinishing());
    }

    private static File sdFile(String name) {
        // Files the app downloads are kept in this folder on external storage.
        return new File(Environment.getExternalStorageDirectory() + "/MRWCLIENT_PLUS_HN", name);
    }

    @Test
    public void startLoadsConfigAndEndsAtTheRefusedAuthorization() throws Exception {
        activity = phone.launch("HN01", "zhangsan", "token");
        Dialog refused = waitForDialog(NOT_AUTHORIZED);
        waitUntil(() -> activity.dotIndex > 0);
        assertEquals("正在加载系统信息..", ((TextView) activity.findViewById(R.id.splash_txt)).getText().toString());
        assertTrue(AppUrls.featureEnabled);
        // Calling onResume again must request no service; launch already consumed any earlier
        // request.
        activity.onResume();
        assertNull(shadowOf(activity).getNextStartedService());
        // Confirming the refusal finishes the activity.
        click(refused, R.id.dialog_confirm);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkPromptsAndBackExits() throws Exception {
        phone.setNetwork(false);
        activity = phone.launch("HN01", "zhangsan", "token");
        waitForDialog("网络不可用");
        // The Back key on the no-network prompt finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSdcardSaysSoAndExits() throws Exception {
        // With storage removed the start stops at the SD card prompt, and confirming it exits.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity = phone.launch("HN01", "zhangsan", "token");
        click(waitForDialog("未检测到SD卡"), R.id.dialog_confirm);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configServerDownOffersRetryThatWorksOnceItIsUp() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; closing the socket right away leaves nothing
        // listening there, so the first load fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        phone.pointAt("http://127.0.0.1:" + port);
        activity = phone.launch("HN01", "zhangsan", "token");
        Dialog retry = waitForDialog("加载系统信息失败");
        // The stub now listens on that port, so the retry reaches the configuration and runs on to
        // the refusal.
        TicketServerStub server = new TicketServerStub(port);
        try {
            click(retry, R.id.dialog_confirm);
            waitForDialog(NOT_AUTHORIZED);
        } finally {
            // Stopped in finally so the port is freed even if the wait times out.
            server.stop();
        }
    }

    @Test
    public void versionBelowTheLowestAllowedAsksToUpgradeOrExit() throws Exception {
        // A lowest allowed code of 2 is above the installed code, so isVersionAllowed fails and
        // the start asks to upgrade; cancel exits.
        phone.stub.config.setProperty("lowestVersionCode", "2");
        activity = phone.launch("HN01", "zhangsan", "token");
        click(waitForDialog("请升级到新版本（文件大小：2.3K）"), R.id.dialog_cancel);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upgradeResumesItsDownloadAndAsksToInstall() throws Exception {
        // Raising only versionCode gives the optional prompt titled 升级提示 rather than the forced
        // one.
        phone.stub.config.setProperty("versionCode", "2");
        byte[] apk = phone.stub.file("mrwclient_plus.apk");
        sdFile("").mkdirs();
        // Only the first 1000 bytes sit in the ".tmp.2" file; the final file must still equal the
        // whole apk, and install is offered as an ACTION_VIEW on that file.
        Files.write(sdFile("mrwclient_plus.apk.tmp.2").toPath(), Arrays.copyOf(apk, 1000));
        startBehindTheCheck("zhangsan");
        Dialog upgrade = waitForDialog("发现新版本，文件大小：2.3K，是否更新！");
        assertEquals("升级提示", shadowOf(upgrade).getTitle());
        click(upgrade, R.id.dialog_confirm);
        Intent install = waitForActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(sdFile("mrwclient_plus.apk").getPath(), install.getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(sdFile("mrwclient_plus.apk").toPath()));
    }

    @Test
    public void declinedUpgradeGoesOnToTheStationFileThenLogsIn() throws Exception {
        phone.stub.config.setProperty("versionCode", "2");
        startBehindTheCheck("zhangsan");
        click(waitForDialog("发现新版本"), R.id.dialog_cancel);
        // After a declined upgrade the station file prompt follows; confirming downloads
        // stations.dat and logs in.
        click(waitForDialog("请下载站名配置文件，取消即退出下载。"), R.id.dialog_confirm);
        assertLoggedIn();
        assertArrayEquals(phone.stub.file("stations.dat"), Files.readAllBytes(sdFile("stations.dat").toPath()));
        // The downloaded file feeds station lookup, the stored station version becomes 1, and the
        // login result's client config lands in AppConstants.clientConfig.
        assertEquals("CSQ", AppUtils.getStationTelCode("长沙"));
        assertEquals(1, AppUtils.getStationVersion());
        assertEquals("CFG-zhangsan", AppConstants.clientConfig);
    }

    @Test
    public void newerStationVersionCanBeSkipped() throws Exception {
        sdFile("").mkdirs();
        // initEnvironment comes first, because the station preferences are reached through the
        // stored application context.
        AppUtils.initEnvironment(phone.app);
        AppUtils.setStationVersion(1);
        AppUtils.setStationDate("20261201");
        // Local version 1 against server version 2 brings up the update prompt; declining still
        // logs in.
        phone.stub.config.setProperty("stationVersion", "2");
        startBehindTheCheck("zhangsan");
        click(waitForDialog("发现站名配置更新，是否更新！"), R.id.dialog_cancel);
        assertLoggedIn();
    }

    @Test
    public void unknownUserGetsTheServerMessageAndExits() throws Exception {
        activity = phone.launch("HN01", "wangwu", "token");
        waitForDialog(NOT_AUTHORIZED);
        // startLoginFlow runs the login directly; the stub refuses wangwu, the server's message is
        // shown, and confirming exits.
        activity.startLoginFlow();
        click(waitForDialog("用户wangwu未开通本业务"), R.id.dialog_confirm);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedDownloadShowsTheError() throws Exception {
        startBehindTheCheck("zhangsan");
        // A path the stub does not serve makes the download fail.
        activity.startDownload(phone.stub.base + "/files/missing.apk", 0, 2);
        click(waitForDialog("下载更新文件失败！"), R.id.dialog_confirm);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void basicInfoSetsTheSecurityQuestionsAndLogsIn() throws Exception {
        startBehindTheCheck("zhangsan");
        QueryResult result = new QueryResult(0);
        QueryRow row = new QueryRow();
        row.setValue("qtext", "您的生日是？");
        result.addRow(row);
        // onTaskResult is called directly as MainService would, with code 0, refresh type 5 and
        // one row; each row's qtext ends up in AppUrls.securityQuestions and login follows.
        activity.onTaskResult(0, 5, result);
        assertArrayEquals(new String[] {"您的生日是？"}, AppUrls.securityQuestions);
        assertLoggedIn();
    }
}
