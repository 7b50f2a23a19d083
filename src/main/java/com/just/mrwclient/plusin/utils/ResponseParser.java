/*
 * Reads the configuration server's JSON answer; the same text feeds both methods, one taking the
 * "stations" array and one the whole ServerConfig. Parse errors come back as null, so callers must
 * check before use.
 */
package com.just.mrwclient.plusin.utils;

import com.just.mrwclient.plusin.model.ServerConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析配置服务器的应答
 */
public class ResponseParser {

    /** @return 可售票的车站名，应答有误时为 null */
    public static List parseStationList(String response) {
        try {
            JSONArray stations = new JSONObject(response).getJSONArray("stations");
            List stationList = new ArrayList();
            for (int i = 0; i < stations.length(); i++) {
                // getString turns non-string entries into text; an empty array gives an empty
                // list, not null.
                stationList.add(stations.getString(i));
            }
            return stationList;
        } catch (JSONException e) {
            return null;
        }
    }

    /** @return 系统配置，应答有误时为 null */
    public static ServerConfig parseServerConfig(String response) {
        try {
            return new ServerConfig(new JSONObject(response));
        } catch (JSONException e) {
            return null;
        }
    }
}
