/*
 * Setter-less request for RequestFactory.queryTrainDetail; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class QueryTrainDetailRequest extends BaseRequest {
}
