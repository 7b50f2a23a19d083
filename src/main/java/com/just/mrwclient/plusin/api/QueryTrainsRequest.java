/*
 * Setter-less request for RequestFactory.queryTrains; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class QueryTrainsRequest extends BaseRequest {
}
