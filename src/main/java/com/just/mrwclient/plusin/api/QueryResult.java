/*
 * Mutable holder for a server reply. The code is fixed at construction, while columns and rows are
 * appended in arrival order.
 */
package com.just.mrwclient.plusin.api;

import java.util.ArrayList;
import java.util.List;

/**
 * 票务服务器的查询结果：结果码（0 为成功）、列名和各行数据
 */
public class QueryResult {
    private final int code;
    private final List<String> columns = new ArrayList<String>();
    private final List<QueryRow> rows = new ArrayList<QueryRow>();

    public QueryResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public void addColumn(String column) {
        columns.add(column);
    }

    public int getRowCount() {
        return rows.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to getRowCount() minus 1; an empty result has no
     * valid index.
     */
    public QueryRow getRow(int index) {
        return rows.get(index);
    }

    public void addRow(QueryRow row) {
        rows.add(row);
    }
}
