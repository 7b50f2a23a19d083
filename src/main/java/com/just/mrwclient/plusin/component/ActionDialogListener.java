/*
 * Called by ActionClickListener with the dialog and the clicked button view.
 */
package com.just.mrwclient.plusin.component;

import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框确认按钮的处理，由它决定何时关闭对话框
 */
public interface ActionDialogListener {
    void onConfirm(DialogInterface dialog, View which);
}
