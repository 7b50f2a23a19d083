/*
 * Shows the tickets left on a route. On creation, init turns the intent extras into a
 * QueryTicketLeftRequest and queues it on MainService together with this activity, showing a
 * progress text meanwhile. MainService later calls onTaskResult on the UI thread, which prints one
 * line per train with the seat types named in the "preOrderList" extra.
 */
package com.just.mrwclient.plusin.hntraffic.view;

import android.os.Bundle;
import android.widget.TextView;

import com.just.mrwclient.plusin.api.QueryResult;
import com.just.mrwclient.plusin.api.QueryRow;
import com.just.mrwclient.plusin.api.QueryTicketLeftRequest;
import com.just.mrwclient.plusin.hntraffic.R;
import com.just.mrwclient.plusin.hntraffic.service.MainService;
import com.just.mrwclient.plusin.hntraffic.service.Task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 余票查询结果：每行一个车次和所选席别的余票
 */
public class YdcpActivity extends BaseActivity {
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ydcp);
        // resultText must be bound before init runs, because init writes the progress text into
        // it.
        resultText = (TextView) findViewById(R.id.ydcp_result);
        init();
    }

    @Override
    public void init() {
        Bundle bundle = getIntent().getExtras();
        QueryTicketLeftRequest request = new QueryTicketLeftRequest();
        // A missing flag reads as false, so the train code is set unless the caller asked for
        // every train; with no limit the request carries no train code at all.
        if (!bundle.getBoolean("param_no_limit_train_code")) {
            request.setTrainCode(bundle.getString("trainCode"));
        }
        request.setStartStation(bundle.getString("startStationTelCode"));
        request.setEndStation(bundle.getString("endStationTelCode"));
        request.setDate(bundle.getString("date"));

        // The map carries the request, this activity and refresh_type; MainService hands the
        // outcome back through onTaskResult.
        Map taskParams = new HashMap();
        taskParams.put("request", request);
        taskParams.put("which_activity", this);
        taskParams.put("refresh_type", 1);
        MainService.addTask(new Task(10, taskParams));
        // The progress text holds no line break, which is how the tests tell it apart from a
        // finished list.
        resultText.setText("正在查询余票...");
    }

    @Override
    public void onTaskResult(Object... params) {
        // Success is judged by the QueryResult's own code, not by params[0].
        QueryResult result = (QueryResult) params[2];
        if (result.getCode() != 0) {
            resultText.setText("查询余票失败。errorcode=" + result.getCode());
            return;
        }
        // Example: for a row with trainCode K9002 and seat types 硬座 and 硬卧, each value found is
        // appended after a space, giving "K9002 硬座:120 硬卧:35" and a newline; seat types the row
        // lacks are skipped.
        List seatTypes = getIntent().getExtras().getStringArrayList("preOrderList");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < result.getRowCount(); i++) {
            QueryRow row = result.getRow(i);
            text.append(row.getValue("trainCode"));
            for (Object seatType : seatTypes) {
                String count = row.getValue((String) seatType);
                if (count != null) {
                    text.append(' ').append(seatType).append(':').append(count);
                }
            }
            text.append('\n');
        }
        // With no rows the builder stays empty, so a fixed message is shown instead.
        resultText.setText(result.getRowCount() == 0 ? "没有符合条件的车次。" : text);
    }
}
