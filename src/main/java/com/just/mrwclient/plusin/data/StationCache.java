/*
 * Holds two static station tables. The first is the sellable-station list that update pushes in.
 * The second is a name-to-telegraph-code map loaded by init from a file on external storage.
 * MainService calls init again right after a station file download, so the map reflects the new
 * file.
 */
package com.just.mrwclient.plusin.data;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车站数据：系统配置中可售票的车站，和站名文件中的站名与电报码
 */
public class StationCache {
    /**
     * update stores the caller's list reference as is, without copying it.
     */
    public static List supportedStations = new ArrayList();
    public static Map<String, String> telCodes = new HashMap<String, String>();

    public static void update(List stationList) {
        supportedStations = stationList;
    }

    /** 读取站名文件 stations.dat，每行为“站名|电报码” */
    public static void init() {
        // Built in a local map and swapped in at the end, so readers keep the old map while the
        // file is read, and a missing file leaves an empty map.
        Map<String, String> codes = new HashMap<String, String>();
        File file = new File(Environment.getExternalStorageDirectory() + "/MRWCLIENT_PLUS_HN", "stations.dat");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the text before and after the first bar is used; for a line like A|B|C, A
                // maps to B.
                String[] station = line.split("\\|");
                codes.put(station[0], station[1]);
            }
            reader.close();
        } catch (IOException e) {
            // 站名文件尚未下载
        }
        telCodes = codes;
    }
}
