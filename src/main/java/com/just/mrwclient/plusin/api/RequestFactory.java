/*
 * Binds each request class to one fixed server query string by wrapping it in an ApiRequest. Every
 * method except queryRoute takes the clientConfig string, which login supplies for later queries.
 * queryRoute, which MainService runs as its login task, passes null instead. Building an
 * ApiRequest sends nothing; the caller must call execute on it, and each one can be built and run
 * independently.
 */
package com.just.mrwclient.plusin.api;

/**
 * 为每种查询生成发往票务服务器的请求，查询名即方法名
 */
public class RequestFactory {
    /**
     * This is the only factory method without a clientConfig argument, so the ApiRequest it
     * returns posts clientConfig with a null value.
     */
    public static ApiRequest queryRoute(QueryRouteRequest request) {
        return new ApiRequest("queryRoute", null, request);
    }

    /**
     * In every method here the string literal, not the method name, is what the server receives;
     * renaming a method leaves the query string unchanged, and editing the string changes the
     * server call.
     */
    public static ApiRequest queryTrains(String clientConfig, QueryTrainsRequest request) {
        return new ApiRequest("queryTrains", clientConfig, request);
    }

    public static ApiRequest queryTrainStops(String clientConfig, QueryTrainStopsRequest request) {
        return new ApiRequest("queryTrainStops", clientConfig, request);
    }

    public static ApiRequest queryTrainRoute(String clientConfig, QueryTrainRouteRequest request) {
        return new ApiRequest("queryTrainRoute", clientConfig, request);
    }

    public static ApiRequest queryTrainDetail(String clientConfig, QueryTrainDetailRequest request) {
        return new ApiRequest("queryTrainDetail", clientConfig, request);
    }

    /**
     * The body carries the trainCode, startStation, endStation and date fields set on
     * QueryTicketLeftRequest, after query and clientConfig.
     */
    public static ApiRequest queryTicketLeft(String clientConfig, QueryTicketLeftRequest request) {
        return new ApiRequest("queryTicketLeft", clientConfig, request);
    }

    public static ApiRequest queryTrainTimes(String clientConfig, QueryTrainTimesRequest request) {
        return new ApiRequest("queryTrainTimes", clientConfig, request);
    }

    public static ApiRequest queryPassStations(String clientConfig, QueryPassStationsRequest request) {
        return new ApiRequest("queryPassStations", clientConfig, request);
    }

    public static ApiRequest queryFare(String clientConfig, QueryFareRequest request) {
        return new ApiRequest("queryFare", clientConfig, request);
    }

    /**
     * Pairs the plural query name with the singular class QueryStudentRequest; the class name
     * plays no part in what is sent.
     */
    public static ApiRequest queryStudents(String clientConfig, QueryStudentRequest request) {
        return new ApiRequest("queryStudents", clientConfig, request);
    }

    public static ApiRequest queryRunning(String clientConfig, QueryRunningRequest request) {
        return new ApiRequest("queryRunning", clientConfig, request);
    }

    /**
     * SearchRequest contributes at most one field, searchType, under that exact name.
     */
    public static ApiRequest querySearch(String clientConfig, SearchRequest request) {
        return new ApiRequest("querySearch", clientConfig, request);
    }

    /**
     * The request class is named TransferRequest and the query queryTransfers; only the literal
     * matters to the server.
     */
    public static ApiRequest queryTransfers(String clientConfig, TransferRequest request) {
        return new ApiRequest("queryTransfers", clientConfig, request);
    }

    public static ApiRequest queryOrders(String clientConfig, QueryOrdersRequest request) {
        return new ApiRequest("queryOrders", clientConfig, request);
    }

    /**
     * Despite the name, this is a separate query from queryRoute, and unlike queryRoute it sends
     * clientConfig.
     */
    public static ApiRequest queryLogin(String clientConfig, LoginRequest request) {
        return new ApiRequest("queryLogin", clientConfig, request);
    }

    public static ApiRequest queryCaptcha(String clientConfig, CaptchaRequest request) {
        return new ApiRequest("queryCaptcha", clientConfig, request);
    }

    public static ApiRequest querySession(String clientConfig, SessionRequest request) {
        return new ApiRequest("querySession", clientConfig, request);
    }

    public static ApiRequest queryPassengers(String clientConfig, PassengersRequest request) {
        return new ApiRequest("queryPassengers", clientConfig, request);
    }

    public static ApiRequest queryOrderStatus(String clientConfig, OrderStatusRequest request) {
        return new ApiRequest("queryOrderStatus", clientConfig, request);
    }

    public static ApiRequest queryBalance(String clientConfig, BalanceRequest request) {
        return new ApiRequest("queryBalance", clientConfig, request);
    }

    public static ApiRequest queryStations(String clientConfig, StationsRequest request) {
        return new ApiRequest("queryStations", clientConfig, request);
    }

    /**
     * TicketPriceRequest posts loginId, startStation, endStation, date and fullTrainCode under
     * those exact keys.
     */
    public static ApiRequest queryTicketPrice(String clientConfig, TicketPriceRequest request) {
        return new ApiRequest("queryTicketPrice", clientConfig, request);
    }

    public static ApiRequest queryPassengerList(String clientConfig, PassengerListRequest request) {
        return new ApiRequest("queryPassengerList", clientConfig, request);
    }

    /**
     * TrainPriceRequest has no setters and only reads its date field back through getDate, so the
     * field map holds whatever package code has put in it.
     */
    public static ApiRequest queryTrainPrices(String clientConfig, TrainPriceRequest request) {
        return new ApiRequest("queryTrainPrices", clientConfig, request);
    }

    /**
     * Like most methods here, this one adds only the query name and clientConfig to an empty field
     * map unless package code fills the request.
     */
    public static ApiRequest queryTimeTable(String clientConfig, TimeTableRequest request) {
        return new ApiRequest("queryTimeTable", clientConfig, request);
    }
}
