/*
 * One result row held as a column-name map; getValue returns null for an unknown column, and
 * setValue overwrites an existing one.
 */
package com.just.mrwclient.plusin.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询结果的一行：按列名保存的值
 */
public class QueryRow {
    private final Map<String, String> values = new HashMap<String, String>();

    public String getValue(String column) {
        return values.get(column);
    }

    public void setValue(String column, String value) {
        values.put(column, value);
    }
}
