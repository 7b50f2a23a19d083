/*
 * Setter-less request for RequestFactory.queryPassengerList; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class PassengerListRequest extends BaseRequest {
}
