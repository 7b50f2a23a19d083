/*
 * Rewrites one column of every row in place, turning server values into display text. Rows change
 * one by one, so an exception partway leaves the earlier rows already converted.
 */
package com.just.mrwclient.plusin.utils;

import com.just.mrwclient.plusin.api.QueryResult;
import com.just.mrwclient.plusin.api.QueryRow;

/**
 * 把查询结果中服务器格式的值改为显示格式
 */
public class ResultFormatter {

    /** “0830”改为“08:30”，separator 为 null 时用冒号 */
    public static void formatTime(QueryResult result, String column, String separator) {
        for (int i = 0; i < result.getRowCount(); i++) {
            QueryRow row = result.getRow(i);
            String time = row.getValue(column);
            // Null or not four characters is left as is; with separator "-", "0830" becomes
            // "08-30".
            if (time != null && time.length() == 4) {
                row.setValue(column, time.substring(0, 2) + (separator == null ? ":" : separator)
                        + time.substring(2));
            }
        }
    }

    /** 分钟数改为“X小时Y分” */
    public static void formatDuration(QueryResult result, String column) {
        for (int i = 0; i < result.getRowCount(); i++) {
            QueryRow row = result.getRow(i);
            // A missing or non-numeric value throws NumberFormatException. Example: 135 gives
            // 135/60 = 2 and 135%60 = 15, so "2小时15分".
            int minutes = Integer.parseInt(row.getValue(column));
            row.setValue(column, minutes / 60 + "小时" + minutes % 60 + "分");
        }
    }

    /** 值 n 改为 labels[n] */
    public static void replaceWithLabels(QueryResult result, String column, String[] labels) {
        for (int i = 0; i < result.getRowCount(); i++) {
            QueryRow row = result.getRow(i);
            int index = Integer.parseInt(row.getValue(column));
            // Example: with labels {"a","b"}, "1" becomes "b" and "2" stays "2"; a negative value
            // throws ArrayIndexOutOfBoundsException.
            if (index < labels.length) {
                row.setValue(column, labels[index]);
            }
        }
    }
}
