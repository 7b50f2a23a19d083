/*
 * Setter-less request for RequestFactory.queryPassengers; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class PassengersRequest extends BaseRequest {
}
