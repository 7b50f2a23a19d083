/*
 * Deletes the cached station file from external storage off the UI thread, then posts a status
 * message to the given handler so the toast is shown on the thread that owns it.
 */
package com.just.mrwclient.plusin.hntraffic;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class ClearCacheThread extends Thread {
    private Handler handler;
    final ManageSpaceActivity activity;

    public ClearCacheThread(ManageSpaceActivity activity, Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        File file = new File(Environment.getExternalStorageDirectory()
                + "/MRWCLIENT_PLUS_HN", "stations.dat");
        if (file.exists()) {
            file.delete();
            System.out.println("............");
        }

        // The code is 1 whenever the file is absent after the delete attempt, so a file that never
        // existed also reports 1; 0 means the delete left it in place.
        Message message = handler.obtainMessage(file.exists() ? 0 : 1);
        handler.sendMessage(message);
    }
}
