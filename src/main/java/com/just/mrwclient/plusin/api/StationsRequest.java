/*
 * Setter-less request for RequestFactory.queryStations; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class StationsRequest extends BaseRequest {
}
