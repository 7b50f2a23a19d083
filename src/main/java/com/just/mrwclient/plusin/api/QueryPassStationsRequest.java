/*
 * Setter-less request for RequestFactory.queryPassStations; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class QueryPassStationsRequest extends BaseRequest {
}
