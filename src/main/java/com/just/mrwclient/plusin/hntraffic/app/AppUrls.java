/*
 * Enum whose constants are URL paths joined to the mutable static server base. It also holds
 * static startup state shared across screens.
 */
package com.just.mrwclient.plusin.hntraffic.app;

import com.just.mrwclient.plusin.model.ServerConfig;

import java.util.Date;

/**
 * 服务器地址和启动时取得的系统信息
 */
public enum AppUrls {
    SERVER_CONFIG("/config"),
    UPDATE_CHECK("/update");

    /** 配置服务器地址，AppUtils.loadSettings 从设置中读取 */
    public static String server = "http://localhost:8080";
    /** 地理编码服务地址，AppUtils.loadSettings 从设置中读取 */
    public static String geocodeUrl = "http://maps.google.com/maps/api/geocode/json";

    /**
     * Stays null until startup code assigns it; StationUpdateConfirmClickListener dereferences it.
     */
    public static ServerConfig serverConfig;
    public static boolean featureEnabled;
    public static String[] securityQuestions;
    public static String imei;
    /** 查询车票的日期 */
    public static Date queryDate = new Date();

    private final String path;

    AppUrls(String path) {
        this.path = path;
    }

    /**
     * Joins the strings at call time, so a later change to server applies to every constant; for
     * example, SERVER_CONFIG yields server followed by /config.
     */
    public String getUrl() {
        return server + path;
    }
}
