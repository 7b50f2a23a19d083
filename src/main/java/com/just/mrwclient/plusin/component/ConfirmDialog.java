/*
 * Extends MessageDialog by showing the cancel button: the constructor passes a non-null cancel
 * handler, which makes it visible.
 */
package com.just.mrwclient.plusin.component;

import android.content.Context;
import android.view.View;

/**
 * 确认对话框：提示、“确定”和“取消”，未设置处理时两者都关闭对话框
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Context context) {
        super(context);
        setButtonListeners(new DismissClickListener(this), new DismissClickListener(this));
    }

    /**
     * Replaces only the cancel handler; the visibility set by the constructor stays.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
