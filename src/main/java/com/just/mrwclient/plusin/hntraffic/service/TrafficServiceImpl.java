/*
 * Serves railway queries, update downloads, city lookup and locally stored orders and favorites
 * behind the TrafficApi interface. Most query methods share one path: RequestFactory builds an
 * ApiRequest (usually from the shared AppConstants.clientConfig), execute() fetches the raw
 * response, and the single ResultParser turns it into a QueryResult table with a result code. A
 * few methods post-process that table, either reformatting columns or filling extra price columns
 * with one follow-up request per row. The HTTP helpers use their own HttpClient per call and
 * always abort the request in finally. The SQLite and location methods read the stored Context, so
 * they need the one-argument constructor.
 */
package com.just.mrwclient.plusin.hntraffic.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;

import com.just.mrwclient.plusin.api.ApiRequest;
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
import com.just.mrwclient.plusin.api.QueryRow;
import com.just.mrwclient.plusin.api.QueryRunningRequest;
import com.just.mrwclient.plusin.api.QueryStudentRequest;
import com.just.mrwclient.plusin.api.QueryTicketLeftRequest;
import com.just.mrwclient.plusin.api.QueryTrainDetailRequest;
import com.just.mrwclient.plusin.api.QueryTrainRouteRequest;
import com.just.mrwclient.plusin.api.QueryTrainStopsRequest;
import com.just.mrwclient.plusin.api.QueryTrainTimesRequest;
import com.just.mrwclient.plusin.api.QueryTrainsRequest;
import com.just.mrwclient.plusin.api.RequestFactory;
import com.just.mrwclient.plusin.api.SearchRequest;
import com.just.mrwclient.plusin.api.SessionRequest;
import com.just.mrwclient.plusin.api.StationsRequest;
import com.just.mrwclient.plusin.api.TicketOrder;
import com.just.mrwclient.plusin.api.TicketPriceRequest;
import com.just.mrwclient.plusin.api.TimeTableRequest;
import com.just.mrwclient.plusin.api.TrainPriceRequest;
import com.just.mrwclient.plusin.api.TransferRequest;
import com.just.mrwclient.plusin.db.TicketDbHelper;
import com.just.mrwclient.plusin.favorite.FavoriteItem;
import com.just.mrwclient.plusin.hntraffic.app.AppConstants;
import com.just.mrwclient.plusin.hntraffic.app.AppUrls;
import com.just.mrwclient.plusin.hntraffic.app.ServiceException;
import com.just.mrwclient.plusin.parser.ResultParser;
import com.just.mrwclient.plusin.utils.ResultFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统查询服务的实现类
 */
public class TrafficServiceImpl implements TrafficApi {

	/**
	 * Only the one-argument constructor sets this. loadTicketOrders, both favorite methods,
	 * loadFavorites and locateCity dereference it, so those calls need that constructor.
	 * checkUpdate takes its own Context instead.
	 */
	private Context context;
	/**
	 * One parser instance is shared by every query method of this service object.
	 */
	private ResultParser parser = new ResultParser();

	public TrafficServiceImpl() {

	}

	/**
	 * @param context
	 *            Activity上下文
	 */
	public TrafficServiceImpl(Context context) {
		this();
		this.context = context;
	}

	@Override
	public QueryResult queryTrains(QueryTrainsRequest request) {
		// Each plain query method has this shape. The factory turns the typed request and the
		// client config into an ApiRequest, and the parser returns whatever result code and rows
		// the response yields, unchanged.
		final ApiRequest apiRequest = RequestFactory.queryTrains(AppConstants.clientConfig,
				request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryTrainStops(QueryTrainStopsRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryTrainStops(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryTrainRoute(QueryTrainRouteRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryTrainRoute(AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryTrainDetail(QueryTrainDetailRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryTrainDetail(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryTicketLeft(QueryTicketLeftRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryTicketLeft(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryTrainTimes(QueryTrainTimesRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryTrainTimes(
				AppConstants.clientConfig, request);
		// Only a successful result (code 0) that has at least one row and more than two columns is
		// reformatted. Error, empty or narrow results are returned exactly as parsed.
		QueryResult qR = parser.parse(apiRequest.execute(), AppConstants.clientConfig);
		if (qR.getCode() == 0) {
			if (qR.getRowCount() > 0 && qR.getColumnCount() > 2) {
				ResultFormatter.formatTime(qR, "START_TIME", null);
				ResultFormatter.formatTime(qR, "ARRIVE_TIME", null);
				ResultFormatter.formatDuration(qR, "RUNNING_TIME");
				// The label array runs from the same day up to the fifth day. How a DAY_DIFFERENCE
				// value selects a label is decided inside ResultFormatter.replaceWithLabels.
				ResultFormatter.replaceWithLabels(qR, "DAY_DIFFERENCE", new String[] { "当天", "第2天",
						"第3天", "第4天", "第5天" });
			}
		}
		return qR;
	}

	@Override
	public QueryResult queryPassStations(QueryPassStationsRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryPassStations(AppConstants.clientConfig, request);
		System.out.println(apiRequest);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryRoute(QueryRouteRequest request) {
		// Unlike most factory calls, this one takes only the request and no client config. The
		// parser still receives the config.
		final ApiRequest apiRequest = RequestFactory.queryRoute(request);
		System.out.println(apiRequest);
		QueryResult qr = parser.parse(apiRequest.execute(), AppConstants.clientConfig);
		System.out.println(qr);
		return qr;
	}

	@Override
	public QueryResult queryFare(QueryFareRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryFare(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryStudents(QueryStudentRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryStudents(AppConstants.clientConfig,
				request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryRunning(QueryRunningRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryRunning(AppConstants.clientConfig,
				request);
		System.out.println(apiRequest);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult querySearch(SearchRequest request) {
		final ApiRequest apiRequest = RequestFactory.querySearch(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryTransfers(TransferRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryTransfers(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryOrders(QueryOrdersRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryOrders(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryLogin(LoginRequest request) {
		// The factory receives null in place of the client config here, as it also does for
		// querySession and queryBalance. Parsing still uses the shared config.
		final ApiRequest apiRequest = RequestFactory.queryLogin(null, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryCaptcha(CaptchaRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryCaptcha(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult querySession(SessionRequest request) {
		final ApiRequest apiRequest = RequestFactory.querySession(null, request);
		System.out.println(apiRequest);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryPassengers(PassengersRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryPassengers(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryOrderStatus(OrderStatusRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryOrderStatus(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryBalance(BalanceRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryBalance(null, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryStations(StationsRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryStations(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	public QueryResult queryTicketPrice(TicketPriceRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryTicketPrice(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryPassengerList(PassengerListRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryPassengerList(
				AppConstants.clientConfig, request);
		System.out.println(apiRequest);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	public QueryResult queryTrainPrices(TrainPriceRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryTrainPrices(
				AppConstants.clientConfig, request);
		// The train list is widened with fourteen price columns, which are then filled row by row.
		// Each row issues its own ticket-price request, one after another, so a list of 12 trains
		// costs 13 network calls in total.
		QueryResult result = parser.parse(apiRequest.execute(), AppConstants.clientConfig);
		if (result.getCode() == 0) {
			if (result.getColumnCount() > 2) {
				result.addColumn("YZ_price");
				result.addColumn("RZ_price");
				result.addColumn("YW_Sprice");
				result.addColumn("YW_Zprice");
				result.addColumn("YW_Xprice");
				result.addColumn("RW_Sprice");
				result.addColumn("RW_Xprice");
				result.addColumn("ZY_price");
				result.addColumn("ZE_price");
				result.addColumn("GR_Sprice");
				result.addColumn("GR_Xprice");
				result.addColumn("TZ_price");
				result.addColumn("GG_price");
				result.addColumn("YB_price");

				if (result.getCode() == 0) {
					// 逐车次查询票价并填入新增的票价列
					for (int i = 0; i < result.getRowCount(); i++) {
						QueryRow qR = result.getRow(i);
						// Each lookup uses a fixed login id and the date from the outer request.
						// The start station, end station and full train code are taken from the
						// current row's start_station_telecode, end_station_telecode and train_no.
						TicketPriceRequest ticketPriceReq = new TicketPriceRequest();
						ticketPriceReq.setLoginId("88888888");
						ticketPriceReq.setStartStation(qR
								.getValue("start_station_telecode"));
						ticketPriceReq.setEndStation(qR
								.getValue("end_station_telecode"));
						ticketPriceReq.setDate(request.getDate());
						ticketPriceReq.setFullTrainCode(qR.getValue("train_no"));

						QueryResult qPriceR = queryTicketPrice(ticketPriceReq);
						// Only the first row of the price result is copied, column by column under
						// the same names. If a lookup returns three or fewer columns or no rows,
						// that train keeps its price columns unset and the loop moves on.
						if (qPriceR.getColumnCount() > 3 && qPriceR.getRowCount() > 0) {
							qR.setValue("YZ_price", qPriceR.getRow(0).getValue("YZ_price"));
							qR.setValue("RZ_price", qPriceR.getRow(0).getValue("RZ_price"));
							qR.setValue("YW_Sprice", qPriceR.getRow(0).getValue("YW_Sprice"));
							qR.setValue("YW_Zprice", qPriceR.getRow(0).getValue("YW_Zprice"));
							qR.setValue("YW_Xprice", qPriceR.getRow(0).getValue("YW_Xprice"));
							qR.setValue("RW_Sprice", qPriceR.getRow(0).getValue("RW_Sprice"));
							qR.setValue("RW_Xprice", qPriceR.getRow(0).getValue("RW_Xprice"));
							qR.setValue("ZY_price", qPriceR.getRow(0).getValue("ZY_price"));
							qR.setValue("ZE_price", qPriceR.getRow(0).getValue("ZE_price"));
							qR.setValue("GR_Sprice", qPriceR.getRow(0).getValue("GR_Sprice"));
							qR.setValue("GR_Xprice", qPriceR.getRow(0).getValue("GR_Xprice"));
							qR.setValue("TZ_price", qPriceR.getRow(0).getValue("TZ_price"));
							qR.setValue("GG_price", qPriceR.getRow(0).getValue("GG_price"));
							qR.setValue("YB_price", qPriceR.getRow(0).getValue("YB_price"));
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public QueryResult queryTimeTable(TimeTableRequest request) {
		final ApiRequest apiRequest = RequestFactory.queryTimeTable(
				AppConstants.clientConfig, request);
		return parser.parse(apiRequest.execute(), AppConstants.clientConfig);
	}

	@Override
	@Deprecated
	public String checkUpdate(Context context, int updateType) {
		// Returns a download URL when the server advertises a newer version, and null otherwise.
		// updateType 0 compares the server's versionCode with the installed package's versionCode.
		// updateType 1 compares stationsVersion with the stored station-database version, which
		// defaults to -1. Any other type leaves both versions at 0 and the URL null, so the result
		// is null. Example: nothing stored and server stationsVersion 5 gives 5 > -1, so
		// stationsDwUrl is returned.
		System.out.println("checkUpdate....");
		HttpClient httpClient = null;
		HttpGet httpGet = null;
		try {
			int newVersion = 0;
			int currVersion = 0;
			String dwUrl = null; // 下载地址

			httpClient = new DefaultHttpClient();
			// Both the read timeout and the connect timeout are 3000 ms, so an unreachable server
			// gives up quickly and falls into the catch, which returns null.
			httpClient.getParams().setIntParameter(
					CoreConnectionPNames.SO_TIMEOUT, 3000);
			httpClient.getParams().setIntParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);

			httpGet = new HttpGet(AppUrls.UPDATE_CHECK.getUrl());
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse
					.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				JSONObject json = new JSONObject(result);
				switch (updateType) {
				case 0:
					newVersion = json.getInt("versionCode");
					dwUrl = json.getString("dwUrl");
					// 查询现在版本, 比较版本
					PackageInfo packageInfo = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0);
					currVersion = packageInfo.versionCode;
					break;
				case 1:
					try {
						newVersion = json.getInt("stationsVersion");
						dwUrl = json.getString("stationsDwUrl");
						SharedPreferences sp = context
								.getSharedPreferences(
										"stationDBVer", Context.MODE_PRIVATE);
						currVersion = sp.getInt(
								"stationDBCurrVer", -1);
					} catch (Exception e) {
						e.printStackTrace();
						currVersion = newVersion - 1;
					}
					break;
				}

				if (newVersion > currVersion) {
					return dwUrl;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The abort runs on every path, including the early returns and exceptions, and
			// releases the connection held by this per-call client.
			if (httpGet != null) {
				httpGet.abort();
			}
		}
	}

	@Override
	public String fetchText(String url) {
		// Sets no timeouts, unlike checkUpdate and downloadUpdate. The body is returned as a
		// string only on HTTP 200. Any other status, and any exception, yields null.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse
					.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity());
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (httpGet != null) {
				httpGet.abort();
			}
		}
	}

	@Override
	public List loadTicketOrders() {
		// Reads every row of TICKET_ORDERS and looks up each column by name, so the result depends
		// on those column names existing in the table. An empty table gives an empty list. The
		// cursor and the helper are closed only after the loop finishes normally.
		List<TicketOrder> returnList = new ArrayList<TicketOrder>();

		TicketDbHelper dbHelper = new TicketDbHelper(this.context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from TICKET_ORDERS", null);
		while (cursor.moveToNext()) {
			TicketOrder order = new TicketOrder();
			order.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			order.setOrderId(cursor.getString(cursor.getColumnIndex("ORDER_ID")));
			order.setOrderTime(cursor.getString(cursor.getColumnIndex("ORDER_TIME")));
			order.setTotalFee(cursor.getInt(cursor.getColumnIndex("TOTAL_FEE")));
			order.setTrainCode(cursor.getString(cursor.getColumnIndex("TRAIN_CODE")));
			order.setSeatType(cursor.getString(cursor.getColumnIndex("SEAT_TYPE")));
			order.setStartStation(cursor.getString(cursor.getColumnIndex("START_STATION")));
			order.setEndStation(cursor.getString(cursor.getColumnIndex("END_STATION")));
			order.setFetchTime(cursor.getString(cursor.getColumnIndex("FETCH_TIME")));
			order.setDistance(cursor.getString(cursor.getColumnIndex("DISTANCE")));
			order.setOrderDescr(cursor.getString(cursor.getColumnIndex("ORDER_DESCR")));
			order.setCerts(cursor.getString(cursor.getColumnIndex("CERTS")));
			order.setCertTypes(cursor.getString(cursor.getColumnIndex("CERT_TYPES")));
			order.setIsOneToOne(cursor.getString(cursor.getColumnIndex("IS_ONE_TO_ONE")));
			returnList.add(order);
		}
		cursor.close();
		dbHelper.close();
		return returnList;
	}

	@Override
	public boolean deleteFavorite(int id) {
		// success turns false only when an exception is thrown. execSQL reports no affected-row
		// count, so deleting an id that does not exist still returns true.
		boolean success = true;
		TicketDbHelper dbHelper = new TicketDbHelper(this.context);
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("delete from MY_FAVOR where _id = ?", new Object[] { id });
			dbHelper.close();
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	@Override
	public boolean addFavorite(FavoriteItem item) {
		// Whether a duplicate train and station triple is rejected depends on the MY_FAVOR schema.
		// A rejection would arrive as an exception and so as false.
		boolean success = true;
		TicketDbHelper dbHelper = new TicketDbHelper(this.context);
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(
					"insert into MY_FAVOR(TRAIN_CODE,FROM_STATION,TO_STATION) values (?,?,?)",
					new Object[] { item.getTrainCode(), item.getFromStation(), item.getToStation() });
			dbHelper.close();
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	/**
	 * Downloads either the app package or the station data file, resuming from a partial temp file
	 * where one exists. The bytes go to a temp file named by type and version, a Range header asks
	 * for the rest, and a complete file is renamed to its final name. Every failure reaches the
	 * caller as ServiceException code 100.
	 */
	@Override
	public boolean downloadUpdate(String strURL, ProgressDialog pd,
			int updateType, int newVersion) {
		// 下载更新文件
		HttpClient httpClient = new DefaultHttpClient();
		// 取得在服务器上的文件时的最大等待时间=60s(数据量较大)
		httpClient.getParams().setIntParameter(
				CoreConnectionPNames.SO_TIMEOUT, 60 * 1000);
		// 连接服务器的最大等待时间=5s
		httpClient.getParams().setIntParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		// The 60 s read timeout and 5 s connect timeout set above apply to this request.
		HttpGet httpGet = new HttpGet(strURL);

		// 1.检测下载临时文件是否存在
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/MRWCLIENT_PLUS_HN");
		if (!dir.exists())
			dir.mkdirs();
		File file = null;
		// updateType is expected to be 0 (package) or 1 (station data). Putting newVersion in the
		// temp name keeps partial downloads of different versions apart, so a resume never mixes
		// them.
		if (0 == updateType) {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/MRWCLIENT_PLUS_HN", "mrwclient_plus.apk.tmp."
					+ newVersion);
		} else if (1 == updateType) {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/MRWCLIENT_PLUS_HN", "stations.dat.tmp."
					+ newVersion);
		}

		// A temp file that does not exist has length 0, so a first attempt requests "bytes=0-",
		// which is the whole file.
		long fileLen = file.length();
		long downloadLen = fileLen;

		// 2.设置续传下载信息
		httpGet.addHeader("Range", "bytes=" + downloadLen + "-");

		InputStream in = null;
		FileOutputStream fos = null;
		HttpResponse httpResponse;
		try {
			// 3.触发http请求
			httpResponse = httpClient.execute(httpGet);
			// Only 200 (full body) and 206 (partial body) are accepted. Any other status fails
			// before anything is written.
			if (httpResponse
					.getStatusLine().getStatusCode() != HttpStatus.SC_OK
					&& httpResponse.getStatusLine()
							.getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
				throw new ServiceException(100, "下载更新文件失败！");
			}
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				downloadLen = 0; // 服务器未续传, 从头写起
			}
			HttpEntity entity = httpResponse.getEntity();
			// fileLen is the expected final size: the bytes still to come plus the bytes already
			// on disk. Example: 40000 bytes on disk and a 206 reply with content length 60000 give
			// fileLen 100000, and the loop runs until downloadLen reaches it.
			fileLen = entity.getContentLength() + downloadLen;
			System.out.println("fileLen=" + fileLen);
			in = entity.getContent();
			// The file is appended to only when resuming, that is when downloadLen > 0.
			fos = new FileOutputStream(file, downloadLen > 0);
			byte[] buffer = new byte[512];
			int len = 0;
			while (downloadLen < fileLen) {
				len = in.read(buffer);
				if (len == -1)
					break;
				fos.write(buffer, 0, len);
				downloadLen += len;
				System.out.println("当前下载.:" + downloadLen);
				if (null != pd) {
					// The percentage is taken over the whole file, including bytes from earlier
					// attempts. Example: 50000 of 100000 gives 50. The 10 ms pause per 512-byte
					// chunk happens only when a dialog is shown.
					pd.setProgress((int) (downloadLen * 100.0F / fileLen));
					Thread.sleep(10);
				}
			}
			fos.flush();

			// 4.真实的下载文件长度校验
			if (downloadLen == fileLen) { // 下载文件成功
				// 4.1 将临时文件按照规范名称命名
				File targetFile = new File(
						Environment.getExternalStorageDirectory() + "/MRWCLIENT_PLUS_HN",
						0 == updateType ? "mrwclient_plus.apk" : "stations.dat");
				// Any existing target file is deleted before the rename, so the new download
				// replaces it rather than colliding with it.
				if (targetFile.exists()) {
					targetFile.delete(); // 如果目标文件已经存在, 删除
				}
				file.renameTo(targetFile);
			} else { // 下载文件失败
				// This code 200 never reaches the caller, because the catch below rethrows every
				// exception as code 100.
				throw new ServiceException(200, "下载更新文件失败！");
			}
			if (null != pd) {
				pd.setProgress(100);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// All failures are reported alike: bad status, short download, I/O errors and the
			// interrupted sleep.
			throw new ServiceException(100, "下载更新文件失败！");
		} finally {
			// Abort comes first, then both streams are closed separately, so a failure closing one
			// does not skip the other.
			if (httpGet != null) {
				httpGet.abort();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public String locateCity() {
		// Uses only the last known network-provider fix and never requests a fresh one. With no
		// cached fix it returns null without any HTTP call.
		LocationManager locationManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		HttpClient httpClient = null;
		HttpGet httpGet = null;
		try {
			Location location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (null == location)
				return null;
			String latitude = String.valueOf(location.getLatitude());
			String longitude = String.valueOf(location.getLongitude());
			System.out.println(latitude + "," + longitude);

			httpClient = new DefaultHttpClient();
			// The reverse-geocode query sends latitude and longitude as "lat,lng" and asks for
			// Chinese-language results.
			String strURLGoogleAPI = AppUrls.geocodeUrl + "?latlng="
					+ latitude + "," + longitude + "&sensor=true&language=zh-CN";
			httpGet = new HttpGet(strURLGoogleAPI);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse
					.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				JSONObject json = new JSONObject(result);
				System.out.println(json.toString());

				// 从地址组件中取城市名
				JSONArray jsonArray = json.getJSONArray("results")
						.getJSONObject(0).getJSONArray("address_components");
				// The first component whose first type is "sublocality" or "locality" wins,
				// because found is never reset and the match returns at once. Example: components
				// typed [route, sublocality, locality] return the sublocality's short_name.
				boolean found = false;
				for (int i = 0; i < jsonArray.length(); i++) {
					if ("sublocality".equals(jsonArray.getJSONObject(i)
							.getJSONArray("types").getString(0))) {
						found = true;
					} else if ("locality".equals(jsonArray.getJSONObject(i)
							.getJSONArray("types").getString(0))) {
						found = true;
					}

					if (found) {
						return jsonArray.getJSONObject(i).getString(
								"short_name");
					}
				}
			}
			// Reached on a non-200 status, or when no component matched.
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (httpGet != null) {
				httpGet.abort();
			}
		}
	}

	@Override
	public QueryResult[] querySearchBoth(SearchRequest request) {

		// Both searches run one after the other with the same request object. Index 0 holds search
		// type "0" and index 1 holds type "1".
		QueryResult[] results = new QueryResult[2];

		request.setSearchType("0");
		ApiRequest request1 = RequestFactory.querySearch(AppConstants.clientConfig,
				request);
		results[0] = parser.parse(request1.execute(), AppConstants.clientConfig);

		// This overwrites the search type on the caller's request, so after the call the caller's
		// object is left with type "1".
		request.setSearchType("1");
		ApiRequest request2 = RequestFactory.querySearch(AppConstants.clientConfig,
				request);
		results[1] = parser.parse(request2.execute(), AppConstants.clientConfig);

		return results;
	}

	@Override
	public List loadFavorites() {
		// Reads the columns by position, so the select list order (_id, TRAIN_CODE, FROM_STATION,
		// TO_STATION) must match the FavoriteItem constructor arguments. An empty table gives an
		// empty list.
		List<FavoriteItem> retList = new ArrayList<FavoriteItem>();
		TicketDbHelper dbHelper = new TicketDbHelper(this.context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select _id, TRAIN_CODE, FROM_STATION,TO_STATION from MY_FAVOR",
				null);
		while (cursor.moveToNext()) {
			FavoriteItem item = new FavoriteItem(cursor.getInt(0),
					cursor.getString(1), cursor.getString(2),
					cursor.getString(3));
			retList.add(item);
		}
		cursor.close();
		dbHelper.close();
		return retList;
	}
}
