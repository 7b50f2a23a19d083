/*
 * Setter-less request for RequestFactory.queryTrainStops; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class QueryTrainStopsRequest extends BaseRequest {
}
