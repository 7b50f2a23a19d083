/*
 * Turns a ticket server answer into a QueryResult, pairing each row's values with the column names
 * by position. Any failure while reading, such as malformed JSON or a missing key, yields a result
 * with code -1 instead of an exception.
 */
package com.just.mrwclient.plusin.parser;

import com.just.mrwclient.plusin.api.QueryResult;
import com.just.mrwclient.plusin.api.QueryRow;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析票务服务器的应答：{"code":0,"columns":[列名...],"rows":[[值...]...]}
 */
public class ResultParser {

    /** @return 查询结果；应答为空或有误时结果码为 -1 */
    public QueryResult parse(String answer, String clientConfig) {
        try {
            JSONObject json = new JSONObject(answer);
            // The code is kept as given; a nonzero code still goes on to read columns and rows.
            QueryResult result = new QueryResult(json.getInt("code"));
            JSONArray columns = json.getJSONArray("columns");
            for (int i = 0; i < columns.length(); i++) {
                result.addColumn(columns.getString(i));
            }
            JSONArray rows = json.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONArray values = rows.getJSONArray(i);
                QueryRow row = new QueryRow();
                for (int j = 0; j < values.length(); j++) {
                    // The j-th value goes under the j-th column name; a row with more values than
                    // columns throws, and the whole answer becomes code -1, while a shorter row
                    // fills only its first columns.
                    row.setValue(columns.getString(j), values.getString(j));
                }
                result.addRow(row);
            }
            return result;
        } catch (Exception e) {
            return new QueryResult(-1);
        }
    }
}
