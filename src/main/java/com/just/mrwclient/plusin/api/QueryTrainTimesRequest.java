/*
 * Setter-less request for RequestFactory.queryTrainTimes; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class QueryTrainTimesRequest extends BaseRequest {
}
