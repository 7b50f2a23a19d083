/*
 * Setter-less request for RequestFactory.queryFare; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class QueryFareRequest extends BaseRequest {
}
