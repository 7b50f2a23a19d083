/*
 * Click handler for the main screen's ticket query button; each click shows a new train query
 * dialog on the stored activity.
 */
package com.just.mrwclient.plusin.hntraffic.view;

import android.view.View;

import com.just.mrwclient.plusin.ticketquery.DialogHelper;

class TicketQueryClickListener implements View.OnClickListener {
    final MainActivity activity;

    TicketQueryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // getInstance also replaces DialogHelper's shared context with this activity, so the
        // dialog appears here even if another screen used the helper before.
        DialogHelper.getInstance(activity).showTrainQueryDialog();
    }
}
