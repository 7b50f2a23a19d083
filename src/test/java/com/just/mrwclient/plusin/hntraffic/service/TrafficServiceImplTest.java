/*
 * Robolectric tests that run TrafficServiceImpl against a TicketServerStub on loopback. setUp
 * starts a fresh stub before each test and points the static RequestConfig and AppUrls addresses
 * at it, and tearDown stops it. Expected values come from the stub's data files and config, so
 * changing that data changes what these assertions must say. The download test runs its own second
 * server so that it can answer without honouring Range.
 */
package com.just.mrwclient.plusin.hntraffic.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import com.just.mrwclient.plusin.api.QueryResult;
import com.just.mrwclient.plusin.api.QueryTicketLeftRequest;
import com.just.mrwclient.plusin.api.QueryTrainTimesRequest;
import com.just.mrwclient.plusin.api.SearchRequest;
import com.just.mrwclient.plusin.api.TrainPriceRequest;
import com.just.mrwclient.plusin.db.TicketDbHelper;
import com.just.mrwclient.plusin.favorite.FavoriteItem;
import com.just.mrwclient.plusin.hntraffic.app.AppUrls;
import com.just.mrwclient.plusin.net.RequestConfig;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.TicketServerStub;

@RunWith(RobolectricTestRunner.class)
public class TrafficServiceImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 builds a new test instance for each test, so each test gets its own service and
     * context.
     */
    private final TrafficServiceImpl service = new TrafficServiceImpl(context);
    private TicketServerStub stub;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and stub.base then carries the port actually
        // bound, so the service addresses must be set only after construction.
        stub = new TicketServerStub(0);
        // These addresses are static fields, so every test reassigns them to the new stub's port
        // before any service call.
        RequestConfig.serviceAddress = stub.base + "/service";
        AppUrls.server = stub.base;
        AppUrls.geocodeUrl = stub.base + "/geocode";
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private String firstTrainFrom(String startStation) {
        QueryTicketLeftRequest request = new QueryTicketLeftRequest();
        request.setStartStation(startStation);
        request.setEndStation("GZQ");
        QueryResult result = service.queryTicketLeft(request);
        // A failure code is turned into a string, so one assertEquals can check either the first
        // train code or the error code; with the stub stopped the expected code is -1.
        return result.getCode() == 0 ? result.getRow(0).getValue("trainCode") : "code " + result.getCode();
    }

    @Test
    public void everyQueryGetsItsAnswer() throws Exception {
        // Every TrafficApi method that returns a QueryResult is called with a new instance of its
        // first parameter type, so each must take one request whose class has a public no-argument
        // constructor. An empty request passes every row of the stub's table, because the stub
        // skips the filter for an empty field.
        for (Method method : TrafficApi.class.getMethods()) {
            if (method.getReturnType() == QueryResult.class) {
                QueryResult result = (QueryResult) method.invoke(service, method.getParameterTypes()[0].newInstance());
                assertEquals(method.getName(), 0, result.getCode());
                assertTrue(method.getName(), result.getRowCount() > 0);
            }
        }
    }

    @Test
    public void queriesAnswerForTheirInputAndFailWhenTheServerIsDown() {
        assertEquals("G502", firstTrainFrom("CSQ"));
        assertEquals("K9051", firstTrainFrom("ZZQ"));
        stub.stop();
        assertEquals("code -1", firstTrainFrom("CSQ"));
    }

    @Test
    public void trainTimesComeFormatted() {
        QueryResult result = service.queryTrainTimes(new QueryTrainTimesRequest());
        assertEquals("19:05", result.getRow(0).getValue("START_TIME"));
        assertEquals("14小时30分", result.getRow(0).getValue("RUNNING_TIME"));
        assertEquals("第2天", result.getRow(0).getValue("DAY_DIFFERENCE"));
        assertEquals("当天", result.getRow(1).getValue("DAY_DIFFERENCE"));
    }

    @Test
    public void trainPricesCarryEachTrainsTicketPrices() {
        QueryResult result = service.queryTrainPrices(new TrainPriceRequest());
        assertEquals(3 + 14, result.getColumnCount());
        assertEquals("189.5", result.getRow(0).getValue("YZ_price"));
        assertEquals("314.0", result.getRow(1).getValue("ZE_price"));
        assertNull(result.getRow(2).getValue("YZ_price"));
    }

    @Test
    public void downloadStartsOverWhenTheServerIgnoresTheRange() throws Exception {
        byte[] apk = stub.file("mrwclient_plus.apk");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // This server always answers 200 with the whole file, whatever Range is sent, so the
        // service must drop the partial file rather than append to it. Appending would leave a
        // file 1000 bytes longer than apk, and the final array comparison would fail.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        File dir = new File(Environment.getExternalStorageDirectory(), "MRWCLIENT_PLUS_HN");
        dir.mkdirs();
        // Seeds a 1000-byte partial download in the working folder before the service runs.
        Files.write(new File(dir, "mrwclient_plus.apk.tmp.2").toPath(), Arrays.copyOf(apk, 1000));
        assertTrue(service.downloadUpdate("http://127.0.0.1:" + server.getAddress().getPort() + "/", null, 0, 2));
        server.stop(0);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "mrwclient_plus.apk").toPath()));
    }

    @Test
    public void searchBothRunsBothSearchTypes() {
        QueryResult[] results = service.querySearchBoth(new SearchRequest());
        assertEquals("长沙", results[0].getRow(0).getValue("name"));
        assertEquals("K9002", results[1].getRow(0).getValue("name"));
    }

    @Test
    public void checkUpdateGivesTheUrlOnlyForANewerVersion() {
        // The stub copies its config on every /config or /update request, so the versionCode
        // change below affects the next checkUpdate call.
        assertNull(service.checkUpdate(context, 0));
        assertEquals(stub.base + "/files/stations.dat", service.checkUpdate(context, 1));
        stub.config.setProperty("versionCode", "2");
        assertEquals(stub.base + "/files/mrwclient_plus.apk", service.checkUpdate(context, 0));
    }

    @Test
    public void favouritesAreAddedLoadedAndDeleted() {
        assertTrue(service.addFavorite(new FavoriteItem(0, "K9002", "长沙", "北京西")));
        assertEquals("北京西", ((FavoriteItem) service.loadFavorites().get(0)).getToStation());
        // Deletes by id 1, the id the single added favourite is expected to get even though it was
        // built with 0.
        assertTrue(service.deleteFavorite(1));
        assertEquals(0, service.loadFavorites().size());
    }

    @Test
    public void ordersAreLoaded() {
        new TicketDbHelper(context).getWritableDatabase().execSQL(
                "insert into TICKET_ORDERS(ORDER_ID, TOTAL_FEE) values (?, ?)", new Object[] {"E100001", 18950});
        assertEquals(1, service.loadTicketOrders().size());
    }

    @Test
    public void locateCityNamesTheNearestCity() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(27.8);
        location.setLongitude(113.1);
        // The shadowed LocationManager returns this network fix as the last known location. The
        // stub's geocoder then answers with the city in its list that lies nearest by
        // straight-line distance in degrees.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        assertEquals("株洲", service.locateCity());
    }
}
