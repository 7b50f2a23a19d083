/*
 * Contract that MainService's worker thread calls: one method per server query returning a
 * QueryResult, plus update checks, text fetches, downloads, location lookup and local storage.
 * Because calls come from the worker thread, methods may block. Shown callers treat failure as a
 * ServiceException carrying a code and message. Each query method takes the same request class as
 * the RequestFactory method of the same name.
 */
package com.just.mrwclient.plusin.hntraffic.service;

import android.app.ProgressDialog;
import android.content.Context;

import com.just.mrwclient.plusin.api.BalanceRequest;
import com.just.mrwclient.plusin.api.CaptchaRequest;
import com.just.mrwclient.plusin.api.LoginRequest;
import com.just.mrwclient.plusin.api.OrderStatusRequest;
import com.just.mrwclient.plusin.api.PassengerListRequest;
import com.just.mrwclient.plusin.api.PassengersRequest;
import com.just.mrwclient.plusin.api.QueryFareRequest;
import com.just.mrwclient.plusin.api.QueryOrdersRequest;
import com.just.mrwclient.plusin.api.QueryPassStationsRequest;
import com.just.mrwclient.plusin.api.QueryResult;
import com.just.mrwclient.plusin.api.QueryRouteRequest;
import com.just.mrwclient.plusin.api.QueryRunningRequest;
import com.just.mrwclient.plusin.api.QueryStudentRequest;
import com.just.mrwclient.plusin.api.QueryTicketLeftRequest;
import com.just.mrwclient.plusin.api.QueryTrainDetailRequest;
import com.just.mrwclient.plusin.api.QueryTrainRouteRequest;
import com.just.mrwclient.plusin.api.QueryTrainStopsRequest;
import com.just.mrwclient.plusin.api.QueryTrainTimesRequest;
import com.just.mrwclient.plusin.api.QueryTrainsRequest;
import com.just.mrwclient.plusin.api.SearchRequest;
import com.just.mrwclient.plusin.api.SessionRequest;
import com.just.mrwclient.plusin.api.StationsRequest;
import com.just.mrwclient.plusin.api.TimeTableRequest;
import com.just.mrwclient.plusin.api.TrainPriceRequest;
import com.just.mrwclient.plusin.api.TransferRequest;
import com.just.mrwclient.plusin.favorite.FavoriteItem;

import java.util.List;

/**
 * 系统查询服务：票务服务器的各项查询、更新下载和本地数据
 */
public interface TrafficApi {
    QueryResult queryTrains(QueryTrainsRequest request);
    QueryResult queryTrainStops(QueryTrainStopsRequest request);
    QueryResult queryTrainRoute(QueryTrainRouteRequest request);
    QueryResult queryTrainDetail(QueryTrainDetailRequest request);
    /**
     * MainService task 10 calls this with the request stored under the params key request.
     */
    QueryResult queryTicketLeft(QueryTicketLeftRequest request);
    QueryResult queryTrainTimes(QueryTrainTimesRequest request);
    QueryResult queryPassStations(QueryPassStationsRequest request);
    /**
     * MainService task 2 calls this with the params value loginData and passes the QueryResult to
     * the screen.
     */
    QueryResult queryRoute(QueryRouteRequest request);
    QueryResult queryFare(QueryFareRequest request);
    QueryResult queryStudents(QueryStudentRequest request);
    QueryResult queryRunning(QueryRunningRequest request);
    QueryResult querySearch(SearchRequest request);
    QueryResult queryTransfers(TransferRequest request);
    QueryResult queryOrders(QueryOrdersRequest request);
    QueryResult queryLogin(LoginRequest request);
    QueryResult queryCaptcha(CaptchaRequest request);
    QueryResult querySession(SessionRequest request);
    QueryResult queryPassengers(PassengersRequest request);
    QueryResult queryOrderStatus(OrderStatusRequest request);
    QueryResult queryBalance(BalanceRequest request);
    QueryResult queryStations(StationsRequest request);
    QueryResult queryPassengerList(PassengerListRequest request);
    QueryResult queryTrainPrices(TrainPriceRequest request);
    QueryResult queryTimeTable(TimeTableRequest request);

    /**
     * Takes the same SearchRequest type as querySearch but returns an array of results.
     */
    QueryResult[] querySearchBoth(SearchRequest request);

    String checkUpdate(Context context, int updateType);

    /**
     * MainService task 48 passes AppUrls.SERVER_CONFIG.getUrl() and hands the returned text to the
     * screen as the result.
     */
    String fetchText(String url);

    /**
     * In MainService's calls, updateType 0 is the upgrade package and 1 the station file; the
     * ProgressDialog and version come from task params, and the boolean is discarded.
     */
    boolean downloadUpdate(String strURL, ProgressDialog pd, int updateType, int newVersion);

    String locateCity();

    List loadTicketOrders();

    List loadFavorites();

    /**
     * Takes a FavoriteItem, whose fields mirror the MY_FAVOR columns.
     */
    boolean addFavorite(FavoriteItem item);

    /**
     * Takes an int, the same type as the MY_FAVOR _id key.
     */
    boolean deleteFavorite(int id);
}
