/*
 * Setter-less request for RequestFactory.queryStudents; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class QueryStudentRequest extends BaseRequest {
}
