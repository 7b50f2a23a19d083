/*
 * Login request that MainService task 2 sends through queryRoute: user name, IMEI and app code
 * become form fields, and calling a setter again replaces its value.
 */
package com.just.mrwclient.plusin.api;

public class QueryRouteRequest extends BaseRequest {
    public void setUserName(String userName) {
        fields.put("userName", userName);
    }

    public void setImei(String imei) {
        fields.put("imei", imei);
    }

    public void setAppCode(String appCode) {
        fields.put("appCode", appCode);
    }
}
