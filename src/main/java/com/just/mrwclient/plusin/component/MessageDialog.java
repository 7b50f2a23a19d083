/*
 * Inflates dialog_message and caches the message view and both buttons. It starts with cancel
 * hidden and confirm set to dismiss. Callers and subclasses then swap in their own handlers;
 * setButtonListeners shows cancel when given one and never hides it again.
 */
package com.just.mrwclient.plusin.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.just.mrwclient.plusin.hntraffic.R;

/**
 * 提示对话框：一段提示和“确定”按钮，未设置处理时“确定”关闭对话框
 */
public class MessageDialog extends Dialog {
    private final TextView messageView;
    private final Button confirmButton;
    /**
     * Package-private so ConfirmDialog can set its handler directly.
     */
    final Button cancelButton;

    public MessageDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_message);
        messageView = (TextView) findViewById(R.id.dialog_message);
        confirmButton = (Button) findViewById(R.id.dialog_confirm);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        // Hidden by default so a plain message dialog shows only the confirm button.
        cancelButton.setVisibility(View.GONE);
        setConfirmListener(new DismissClickListener(this));
    }

    public MessageDialog(Context context, String message) {
        this(context);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageTextSize(float size) {
        messageView.setTextSize(size);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Replaces the default dismiss handler, so a custom listener has to dismiss the dialog
        // itself if the dialog should close.
        confirmButton.setOnClickListener(listener);
    }

    /** 设置“确定”和“取消”的处理，取消为 null 时不显示“取消” */
    public void setButtonListeners(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        setConfirmListener(confirmListener);
        // A null cancel listener leaves both visibility and the previous handler untouched, so a
        // cancel button shown earlier stays shown.
        if (cancelListener != null) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(cancelListener);
        }
    }
}
