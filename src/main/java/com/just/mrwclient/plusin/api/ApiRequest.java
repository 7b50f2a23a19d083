/*
 * Builds and sends one named query to the ticket server as a UTF-8 form POST and returns the reply
 * body as text. RequestFactory supplies the query name and client configuration. The request
 * object's fields follow as extra form parameters, and nothing goes over the network until execute
 * is called.
 */
package com.just.mrwclient.plusin.api;

import com.just.mrwclient.plusin.net.RequestConfig;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发往票务服务器的一次查询：查询名、客户端配置和请求字段
 */
public class ApiRequest {
    private final String queryName;
    private final String clientConfig;
    private final BaseRequest request;

    /**
     * Package-private, so instances come only from this package; clientConfig may be null, as
     * RequestFactory.queryRoute passes.
     */
    ApiRequest(String queryName, String clientConfig, BaseRequest request) {
        this.queryName = queryName;
        this.clientConfig = clientConfig;
        this.request = request;
    }

    /**
     * 把查询发到 RequestConfig.serviceAddress
     *
     * @return 服务器的应答，失败时为 null
     */
    public String execute() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("query", queryName));
        params.add(new BasicNameValuePair("clientConfig", clientConfig));
        // Fields follow query and clientConfig in insertion order because BaseRequest keeps a
        // LinkedHashMap; a field named query or clientConfig would be sent a second time.
        for (Map.Entry<String, String> field : request.fields.entrySet()) {
            params.add(new BasicNameValuePair(field.getKey(), field.getValue()));
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(RequestConfig.serviceAddress);
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Any status other than 200, and any exception, both end in null, so the caller cannot
            // tell them apart.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, after a successful body has already been read into a string.
            httpPost.abort();
        }
    }
}
