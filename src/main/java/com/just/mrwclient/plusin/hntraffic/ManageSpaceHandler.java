/*
 * Receives the clear-cache result from the worker thread and shows a long toast: the success text
 * when what is 1 and the failure text for any other value.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ManageSpaceHandler extends Handler {
    final ManageSpaceActivity activity;

    ManageSpaceHandler(ManageSpaceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        Toast.makeText(activity, msg.what == 1 ? "清除缓存成功！" : "清除缓存失败！", Toast.LENGTH_LONG).show();
    }
}
