/*
 * Setter-less request for RequestFactory.queryCaptcha; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class CaptchaRequest extends BaseRequest {
}
