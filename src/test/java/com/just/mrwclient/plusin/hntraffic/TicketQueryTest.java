/*
 * Tests the ticket query path from the main screen: the query dialog's input checks, the intent it
 * sends to YdcpActivity, and the list YdcpActivity shows from the stub's answer. setUp recreates
 * the state a finished start leaves behind by loading the configuration and the station file
 * directly, then opens the dialog. Clearing the cache from ManageSpaceActivity must remove that
 * station file.
 */
package com.just.mrwclient.plusin.hntraffic;

import static com.just.mrwclient.plusin.hntraffic.Phone.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.just.mrwclient.plusin.data.StationCache;
import com.just.mrwclient.plusin.hntraffic.app.AppUrls;
import com.just.mrwclient.plusin.hntraffic.service.TrafficServiceImpl;
import com.just.mrwclient.plusin.hntraffic.view.MainActivity;
import com.just.mrwclient.plusin.hntraffic.view.YdcpActivity;
import com.just.mrwclient.plusin.net.RequestConfig;
import com.just.mrwclient.plusin.utils.AppUtils;
import com.just.mrwclient.plusin.utils.ResponseParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TicketQueryTest {
    private Phone phone;
    private File stationFile;
    private MainActivity main;
    private Dialog dialog;

    /** As after the start: the config loaded and the station file downloaded. */
    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // fetchText downloads the configuration from the stub; the same text gives both the
        // station list and the ServerConfig.
        String config = new TrafficServiceImpl(phone.app).fetchText(phone.stub.base + "/config");
        StationCache.update(ResponseParser.parseStationList(config));
        AppUrls.serverConfig = ResponseParser.parseServerConfig(config);
        // The ticket server address must be set before any query task runs.
        RequestConfig.serviceAddress = AppUrls.serverConfig.getServiceAddress();
        stationFile = new File(Environment.getExternalStorageDirectory() + "/MRWCLIENT_PLUS_HN", "stations.dat");
        stationFile.getParentFile().mkdirs();
        // The station file must exist before StationCache.init reads it.
        Files.write(stationFile.toPath(), phone.stub.file("stations.dat"));
        StationCache.init();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click opens the query dialog through DialogHelper, and Phone.dialog picks it up as
        // the latest one.
        main.findViewById(R.id.btn_ticket_query).performClick();
        dialog = Phone.dialog();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Fills the four fields, presses confirm and returns the latest toast, which is where the
     * dialog reports rejected input.
     */
    private String query(String trainCodes, boolean noLimit, String start, String end) {
        ((TextView) dialog.findViewById(R.id.query_train_code)).setText(trainCodes);
        ((CheckBox) dialog.findViewById(R.id.query_no_limit)).setChecked(noLimit);
        ((TextView) dialog.findViewById(R.id.query_start_station)).setText(start);
        ((TextView) dialog.findViewById(R.id.query_end_station)).setText(end);
        dialog.findViewById(R.id.query_confirm).performClick();
        // A successful query adds no toast of its own here, so the text returned may be left from
        // an earlier call.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the result screen as the dialog asked, with the service running, and gives what it lists. */
    private String results(Intent intent) throws Exception {
        // Created first so the task YdcpActivity queues during setup has a service to run it.
        phone.startService();
        TextView result = Robolectric.buildActivity(YdcpActivity.class, intent).setup().get().findViewById(R.id.ydcp_result);
        // The progress text has no line break, so the first "\n" marks a finished list.
        waitUntil(() -> result.getText().toString().contains("\n"));
        return result.getText().toString();
    }

    @Test
    public void queryDialogChecksTheInputThenOpensTheResults() throws Exception {
        assertEquals("请输入乘车站名", query("", false, "", "北京西"));
        // An empty start station also moves focus to that field.
        assertTrue(dialog.findViewById(R.id.query_start_station).isFocused());
        assertEquals("请检查乘车站名是否正确", query("", false, "火星", "北京西"));
        assertEquals("请检查到达站名是否正确", query("", false, "长沙", "月球"));
        // Both ";" and the full-width "；" separate trains, and four trains exceed the limit of
        // three.
        assertEquals("车次不能多于3趟。", query("K1;K2；K3;K4", false, "长沙", "北京西"));
        // 北京西 to 长沙 gets the configuration's stationLimitTip, and the dialog stays open after each
        // rejection.
        assertEquals(AppUrls.serverConfig.getStationLimitTip(), query("", false, "北京西", "长沙"));
        assertTrue(dialog.isShowing());

        // A valid query closes the dialog and opens YdcpActivity; the full-width separator is sent
        // as ";".
        query("K9002；T2", false, "长沙", "北京西");
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        Bundle bundle = intent.getExtras();
        assertEquals("K9002;T2", bundle.getString("trainCode"));
        assertEquals("CSQ", bundle.getString("startStationTelCode"));
        assertEquals("BXP", bundle.getString("endStationTelCode"));
        // The date sent is today in format 4.
        assertEquals(AppUtils.formatDate(new Date(), 4), bundle.getString("date"));
        // Each train line lists the preOrderList seat types with their counts.
        assertEquals("K9002 硬座:120 硬卧:35 软卧:4 二等座:0\nT2 硬座:80 硬卧:12 软卧:6 二等座:0\n", results(intent));
    }

    @Test
    public void noLimitQueriesEveryTrainBetweenTheStations() throws Exception {
        // With no limit checked, the four train codes are not sent and every train on the route is
        // listed.
        query("K1;K2;K3;K4", true, "长沙", "广州");
        assertEquals("G502 硬座:0 硬卧:0 软卧:0 二等座:260\n", results(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void clearCacheDeletesTheStationFile() throws Exception {
        ManageSpaceActivity activity = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        activity.findViewById(R.id.btn_clean_cache).performClick();
        // The test waits for the success toast, after which the station file must be gone.
        waitUntil(() -> "清除缓存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stationFile.exists());
    }
}
