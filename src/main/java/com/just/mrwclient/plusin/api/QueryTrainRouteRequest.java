/*
 * Setter-less request for RequestFactory.queryTrainRoute; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class QueryTrainRouteRequest extends BaseRequest {
}
