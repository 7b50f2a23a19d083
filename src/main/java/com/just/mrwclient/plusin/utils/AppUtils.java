/*
 * Static helpers that share one application context set by initEnvironment. They read the server
 * settings, compare the installed version with the server's minimum, keep the station file's
 * version and date and the login details in SharedPreferences, look stations up in StationCache
 * and format dates. Methods that use the stored context throw NullPointerException until
 * initEnvironment has run.
 */
package com.just.mrwclient.plusin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.just.mrwclient.plusin.api.QueryResult;
import com.just.mrwclient.plusin.data.StationCache;
import com.just.mrwclient.plusin.hntraffic.app.AppConstants;
import com.just.mrwclient.plusin.hntraffic.app.AppUrls;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {
    /** formatDate 的格式，4 为票务服务器所用的日期格式 */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm", "MM月dd日", "yyyyMMdd"};

    private static Context context;

    public static void initEnvironment(Context ctx) {
        // The application context outlives any activity, so keeping it holds no screen in memory.
        context = ctx.getApplicationContext();
        // The TelephonyManager device id is read through the Context passed in and kept in
        // AppUrls.imei.
        AppUrls.imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /** 读取服务器地址的设置，未设置的用默认地址 */
    public static void loadSettings(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The current AppUrls values serve as defaults, so a key never written keeps what AppUrls
        // already held; the tests write both keys to aim the app at a local server.
        AppUrls.server = settings.getString("server", AppUrls.server);
        AppUrls.geocodeUrl = settings.getString("geocode", AppUrls.geocodeUrl);
    }

    /** 本版本不低于服务器规定的最低版本时可以使用 */
    public static boolean isVersionAllowed() {
        try {
            // Needs AppUrls.serverConfig loaded first. Example: installed code 1 and lowest code 2
            // gives 1 >= 2, which is false.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
                    >= AppUrls.serverConfig.getLowestVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动授权校验的替身：真正的校验要用开发商的密钥，本项目没有该密钥，因此一律拒绝。
     */
    public static boolean checkAuthorization(String appCode, String userName, String token) {
        return false;
    }

    public static int getStationVersion() {
        // 0 when no station file version was ever stored.
        return stationPrefs().getInt("stationDBCurrVer", 0);
    }

    public static void setStationVersion(int version) {
        // commit writes synchronously, so a read right after sees the new value.
        stationPrefs().edit().putInt("stationDBCurrVer", version).commit();
    }

    public static float getStationDate() {
        // The stored text is parsed as a float; with nothing stored, the default "0" gives 0.0,
        // and non-numeric text throws NumberFormatException.
        return Float.parseFloat(stationPrefs().getString("stationDate", "0"));
    }

    public static void setStationDate(String date) {
        stationPrefs().edit().putString("stationDate", date).commit();
    }

    private static SharedPreferences stationPrefs() {
        // Version and date live in their own "stationDBVer" file, apart from "login" and
        // "settings".
        return context.getSharedPreferences("stationDBVer", Context.MODE_PRIVATE);
    }

    /** 保存登录结果中的客户端配置，供之后的查询使用 */
    public static void saveLoginInfo(QueryResult result) {
        // Needs at least one row; the CLIENT_CONFIG value of row 0 becomes
        // AppConstants.clientConfig.
        AppConstants.clientConfig = result.getRow(0).getValue("CLIENT_CONFIG");
    }

    public static void saveStatusInfo(String statusInfo) {
        // Uses the same "login" file that recordLogin writes.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("statusInfo", statusInfo).commit();
    }

    public static void recordLogin(Context ctx, String userName, int loginType) {
        ctx.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("userName", userName)
                .putInt("loginType", loginType).commit();
    }

    public static void requestInputFocus(View view) {
        view.requestFocus();
    }

    /** @return 站名文件中的电报码，站名不存在时为空串 */
    public static String getStationTelCode(String stationName) {
        // Example: once the station file is loaded, 长沙 maps to CSQ.
        String telCode = StationCache.telCodes.get(stationName);
        return telCode == null ? "" : telCode;
    }

    public static boolean isStationSupported(String stationName) {
        // Exact-name membership test; a name with extra spaces is not found.
        return StationCache.supportedStations.contains(stationName);
    }

    public static String formatDate(Date date, int format) {
        // An index outside 0 to 4 throws ArrayIndexOutOfBoundsException; format 2 gives text such
        // as 08:30.
        return new SimpleDateFormat(DATE_FORMATS[format]).format(date);
    }
}
