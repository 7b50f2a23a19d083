/*
 * Shows the main layout and wires its ticket query button to a listener that opens the train query
 * dialog over this activity.
 */
package com.just.mrwclient.plusin.hntraffic.view;

import android.app.Activity;
import android.os.Bundle;

import com.just.mrwclient.plusin.hntraffic.R;

/**
 * 登录后的主界面
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById on the next line finds no button.
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_ticket_query).setOnClickListener(new TicketQueryClickListener(this));
    }
}
