/*
 * Builds dialogs on the context given to the most recent getInstance call. showMessage shows a
 * MessageDialog with the text, and showTrainQueryDialog builds the train query form and hands its
 * input fields to a TrainQueryDialogListener that runs when confirm is pressed.
 */
package com.just.mrwclient.plusin.ticketquery;

import android.app.Dialog;
import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.just.mrwclient.plusin.component.ActionClickListener;
import com.just.mrwclient.plusin.component.MessageDialog;
import com.just.mrwclient.plusin.hntraffic.R;

/**
 * 在当前界面上显示提示对话框和车票查询对话框
 */
public class DialogHelper {
    /** 显示对话框的界面 */
    static Context mContext;

    public static DialogHelper getInstance(Context context) {
        // The field is static, so every instance shares it; each call replaces it, and a helper
        // obtained earlier then shows its dialogs on the newer context.
        mContext = context;
        return new DialogHelper();
    }

    public MessageDialog showMessage(String message) {
        MessageDialog dialog = new MessageDialog(mContext, message);
        dialog.show();
        return dialog;
    }

    public void showTrainQueryDialog() {
        Dialog dialog = new Dialog(mContext);
        dialog.setTitle("车票查询");
        dialog.setContentView(R.layout.dialog_train_query);
        // The four input views are looked up after setContentView, since before that the dialog
        // holds none of them.
        TrainQueryDialogListener listener = new TrainQueryDialogListener(this,
                (EditText) dialog.findViewById(R.id.query_train_code),
                (CheckBox) dialog.findViewById(R.id.query_no_limit),
                (AutoCompleteTextView) dialog.findViewById(R.id.query_start_station),
                (AutoCompleteTextView) dialog.findViewById(R.id.query_end_station));
        // ActionClickListener receives both the dialog and the listener; in the tests a valid
        // query closes the dialog while a rejected one leaves it showing.
        dialog.findViewById(R.id.query_confirm).setOnClickListener(new ActionClickListener(dialog, listener));
        dialog.show();
    }
}
