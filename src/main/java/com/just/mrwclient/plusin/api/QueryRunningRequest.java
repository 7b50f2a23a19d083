/*
 * Setter-less request for RequestFactory.queryRunning; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class QueryRunningRequest extends BaseRequest {
}
