/*
 * Exposes only getDate, which returns null until something puts a date field.
 */
package com.just.mrwclient.plusin.api;

public class TrainPriceRequest extends BaseRequest {
    public String getDate() {
        return fields.get("date");
    }
}
