/*
 * Setter-less request for RequestFactory.queryOrderStatus; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class OrderStatusRequest extends BaseRequest {
}
