/*
 * Confirm action of the train-query dialog. It checks the train numbers, the start and end station
 * names, and whether the start station is supported. On success it opens YdcpActivity with the
 * query in a bundle. validateInput fills the two station-code fields that onConfirm then reads, so
 * it must run first. Every message and the activity start go through the static
 * DialogHelper.mContext.
 */
package com.just.mrwclient.plusin.ticketquery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.just.mrwclient.plusin.component.ActionDialogListener;
import com.just.mrwclient.plusin.hntraffic.app.AppUrls;
import com.just.mrwclient.plusin.hntraffic.view.YdcpActivity;
import com.just.mrwclient.plusin.utils.AppUtils;

import java.util.ArrayList;

class TrainQueryDialogListener implements ActionDialogListener {

    final DialogHelper dialogHelper;
    private final EditText trainCodeInput;
    private final CheckBox noLimitCheckBox;
    private final AutoCompleteTextView startStationInput;
    private final AutoCompleteTextView endStationInput;
    /**
     * Filled by validateInput from the entered names; an empty string from getStationTelCode
     * counts as an unknown station.
     */
    private String startStationTelCode;
    private String endStationTelCode;

    TrainQueryDialogListener(DialogHelper dialogHelper, EditText trainCodeInput, CheckBox noLimitCheckBox,
                             AutoCompleteTextView startStationInput, AutoCompleteTextView endStationInput) {
        this.dialogHelper = dialogHelper;
        this.trainCodeInput = trainCodeInput;
        this.noLimitCheckBox = noLimitCheckBox;
        this.startStationInput = startStationInput;
        this.endStationInput = endStationInput;
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure. Each failure shows a
     * short toast, moves focus to the faulty field and returns false. If noLimit is checked, the
     * train numbers are not validated at all.
     */
    private boolean validateInput() {
        // 车次不限制时，不对车次合法性进行验证
        if (!noLimitCheckBox.isChecked()) {
            // Full-width semicolons are converted and the normalised text is written back into the
            // field, so onConfirm sends the converted form.
            trainCodeInput.setText(trainCodeInput.getText().toString().trim().replace("；", ";"));
            // Example: "K1；K2;K3;K4" becomes "K1;K2;K3;K4" and splits into 4 parts, so it is
            // rejected. split drops trailing empty parts, so "K1;K2;" counts as 2.
            if (trainCodeInput.getText().toString().trim().split(";").length > 3) {
                Toast.makeText(DialogHelper.mContext, "车次不能多于3趟。", Toast.LENGTH_SHORT).show();
                AppUtils.requestInputFocus(trainCodeInput);
                return false;
            }
        }

        String startStationName = startStationInput.getText().toString().trim();
        if ("".equals(startStationName)) {
            Toast.makeText(DialogHelper.mContext, "请输入乘车站名", Toast.LENGTH_SHORT).show();
            AppUtils.requestInputFocus(startStationInput);
            return false;
        }
        startStationTelCode = AppUtils.getStationTelCode(startStationName);
        if ("".equals(startStationTelCode)) {
            Toast.makeText(DialogHelper.mContext, "请检查乘车站名是否正确", Toast.LENGTH_SHORT).show();
            AppUtils.requestInputFocus(startStationInput);
            return false;
        }

        String endStationName = endStationInput.getText().toString().trim();
        if ("".equals(endStationName)) {
            Toast.makeText(DialogHelper.mContext, "请输入到达站名", Toast.LENGTH_SHORT).show();
            AppUtils.requestInputFocus(endStationInput);
            return false;
        }
        endStationTelCode = AppUtils.getStationTelCode(endStationName);
        if ("".equals(endStationTelCode)) {
            Toast.makeText(DialogHelper.mContext, "请检查到达站名是否正确", Toast.LENGTH_SHORT).show();
            AppUtils.requestInputFocus(endStationInput);
            return false;
        }

        // Only the start station is checked against the supported list. The tip text shown comes
        // from the server config.
        if (!AppUtils.isStationSupported(startStationName)) {
            Toast.makeText(DialogHelper.mContext, AppUrls.serverConfig.getStationLimitTip(), Toast.LENGTH_SHORT).show();
            AppUtils.requestInputFocus(startStationInput);
            return false;
        }
        return true;
    }

    /**
     * Builds a new list of ten seat-type names on every call. The whole list is always sent as
     * "preOrderList".
     */
    private ArrayList getSeatTypes() {
        ArrayList seatTypeList = new ArrayList();
        seatTypeList.add("硬座");
        seatTypeList.add("软座");
        seatTypeList.add("硬卧");
        seatTypeList.add("软卧");
        seatTypeList.add("一等座");
        seatTypeList.add("二等座");
        seatTypeList.add("高级软卧");
        seatTypeList.add("特等座");
        seatTypeList.add("观光座");
        seatTypeList.add("一等包厢");
        return seatTypeList;
    }

    @Override
    public void onConfirm(DialogInterface dialog, View which) {
        // The dialog is dismissed only when validation passes, so after a toast the user can
        // correct the fields in place.
        if (validateInput()) {
            Intent intent = new Intent(DialogHelper.mContext, YdcpActivity.class);
            Bundle bundle = new Bundle();
            // The train code is sent even when noLimit is checked. The flag is passed separately
            // so the receiving screen can tell the two cases apart.
            bundle.putString("trainCode", trainCodeInput.getText().toString().trim());
            bundle.putString("startStationTelCode", startStationTelCode);
            bundle.putString("endStationTelCode", endStationTelCode);
            bundle.putStringArrayList("preOrderList", getSeatTypes());
            // The travel date comes from the shared AppUrls.queryDate, formatted with style 4, not
            // from a field in this dialog.
            bundle.putString("date", AppUtils.formatDate(AppUrls.queryDate, 4));
            bundle.putBoolean("param_no_limit_train_code", noLimitCheckBox.isChecked());
            intent.putExtras(bundle);
            DialogHelper.mContext.startActivity(intent);
            dialog.dismiss();
        }
    }
}
