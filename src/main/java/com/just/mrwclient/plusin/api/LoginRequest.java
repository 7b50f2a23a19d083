/*
 * Setter-less request for RequestFactory.queryLogin; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class LoginRequest extends BaseRequest {
}
