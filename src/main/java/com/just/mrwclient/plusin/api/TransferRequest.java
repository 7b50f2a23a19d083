/*
 * Setter-less request for RequestFactory.queryTransfers; its field map starts empty.
 */
package com.just.mrwclient.plusin.api;

public class TransferRequest extends BaseRequest {
}
