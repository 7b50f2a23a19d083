/*
 * Setter-less request for RequestFactory.queryBalance; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class BalanceRequest extends BaseRequest {
}
