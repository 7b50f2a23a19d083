/*
 * Remaining-ticket request: train code, both stations and date go out as same-named form fields in
 * first-set order. A repeat call overwrites the value without reordering.
 */
package com.just.mrwclient.plusin.api;

public class QueryTicketLeftRequest extends BaseRequest {
    public void setTrainCode(String trainCode) {
        fields.put("trainCode", trainCode);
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
}
