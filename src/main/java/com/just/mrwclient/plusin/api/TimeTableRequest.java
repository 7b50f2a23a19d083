/*
 * Setter-less request for RequestFactory.queryTimeTable; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class TimeTableRequest extends BaseRequest {
}
