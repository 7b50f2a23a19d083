/*
 * Setter-less request for RequestFactory.queryOrders; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class QueryOrdersRequest extends BaseRequest {
}
