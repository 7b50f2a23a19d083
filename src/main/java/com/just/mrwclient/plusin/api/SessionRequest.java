/*
 * Setter-less request for RequestFactory.querySession; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class SessionRequest extends BaseRequest {
}
