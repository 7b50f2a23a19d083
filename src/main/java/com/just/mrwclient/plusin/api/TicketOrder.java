/*
 * Plain holder for one saved order. Its fields mirror the TICKET_ORDERS columns that
 * TicketDbHelper creates, one field per column in the same order. The integer fields match the two
 * integer columns, and everything else is text.
 */
package com.just.mrwclient.plusin.api;

/**
 * 本地保存的车票订单
 */
public class TicketOrder {
    /**
     * Local row key from the autoincrement _id column, distinct from orderId.
     */
    private int id;
    private String orderId;
    private String orderTime;
    /**
     * An int, matching the integer TOTAL_FEE column rather than a text one.
     */
    private int totalFee;
    private String trainCode;
    private String seatType;
    private String startStation;
    private String endStation;
    private String fetchTime;
    private String distance;
    private String orderDescr;
    /**
     * certs and certTypes are single strings, matching the CERTS and CERT_TYPES text columns.
     */
    private String certs;
    private String certTypes;
    /**
     * Kept as a String, not a boolean, matching the IS_ONE_TO_ONE text column.
     */
    private String isOneToOne;

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public void setTrainCode(String trainCode) {
        this.trainCode = trainCode;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public void setFetchTime(String fetchTime) {
        this.fetchTime = fetchTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setOrderDescr(String orderDescr) {
        this.orderDescr = orderDescr;
    }

    public void setCerts(String certs) {
        this.certs = certs;
    }

    public void setCertTypes(String certTypes) {
        this.certTypes = certTypes;
    }

    public void setIsOneToOne(String isOneToOne) {
        this.isOneToOne = isOneToOne;
    }
}
