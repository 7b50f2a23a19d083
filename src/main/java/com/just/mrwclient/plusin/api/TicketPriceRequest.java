/*
 * Price request for RequestFactory.queryTicketPrice: login id, stations, date and full train code
 * become form fields. The date setter writes the same date key that TrainPriceRequest.getDate
 * reads.
 */
package com.just.mrwclient.plusin.api;

public class TicketPriceRequest extends BaseRequest {
    public void setLoginId(String loginId) {
        fields.put("loginId", loginId);
    }

    public void setStartStation(String startStation) {
        fields.put("startStation", startStation);
    }

    public void setEndStation(String endStation) {
        fields.put("endStation", endStation);
    }

    public void setDate(String date) {
        fields.put("date", date);
    }

    public void setFullTrainCode(String fullTrainCode) {
        fields.put("fullTrainCode", fullTrainCode);
    }
}
