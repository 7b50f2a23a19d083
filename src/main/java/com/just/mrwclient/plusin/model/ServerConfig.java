/*
 * Immutable copy of the configuration server's settings, built once from its JSON answer. Every
 * key is required: a missing one makes the constructor throw JSONException, which
 * ResponseParser.parseServerConfig turns into null. AppUtils.isVersionAllowed reads the lowest
 * version code, the service address is copied into RequestConfig.serviceAddress after loading, and
 * the station limit tip is what the query dialog shows for a rejected route.
 */
package com.just.mrwclient.plusin.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置服务器给出的系统配置
 */
public class ServerConfig {
    private final String serviceAddress;
    private final String featureFlag;
    private final String versionName;
    private final int versionCode;
    private final int lowestVersionCode;
    private final String fileSize;
    private final String downloadUrl;
    private final int stationVersion;
    private final String stationDate;
    private final String stationFileUrl;
    private final String stationLimitTip;

    /**
     * org.json's getInt also accepts a numeric string, so "2" reads as 2, while a non-numeric
     * value throws; getString turns numbers into text.
     */
    public ServerConfig(JSONObject json) throws JSONException {
        serviceAddress = json.getString("serviceAddress");
        featureFlag = json.getString("featureFlag");
        versionName = json.getString("versionName");
        versionCode = json.getInt("versionCode");
        lowestVersionCode = json.getInt("lowestVersionCode");
        fileSize = json.getString("fileSize");
        downloadUrl = json.getString("downloadUrl");
        stationVersion = json.getInt("stationVersion");
        stationDate = json.getString("stationDate");
        stationFileUrl = json.getString("stationFileUrl");
        stationLimitTip = json.getString("stationLimitTip");
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getFeatureFlag() {
        return featureFlag;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /** 仍可使用的最低版本号 */
    public int getLowestVersionCode() {
        return lowestVersionCode;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getStationVersion() {
        return stationVersion;
    }

    public String getStationDate() {
        return stationDate;
    }

    public String getStationFileUrl() {
        return stationFileUrl;
    }

    public String getStationLimitTip() {
        return stationLimitTip;
    }
}
