package com.tormevex.tushu.api;

import com.tormevex.etool.common.HttpClientUtils;
import com.tormevex.etool.common.BufferedHttpResponse;
import com.tormevex.etool.common.JsonFetcher;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Runs a request on the calling thread and parses its body as a JSON object.
 */
public class ApiClient {

    /**
     * Null when the request fails or the body is not a JSON object.
     */
    public static JSONObject requestJson(ApiRequest request) {
        DefaultHttpClient client = new DefaultHttpClient();
        // 20000 ms, i.e. 20 seconds; the request blocks the calling thread.
        HttpClientUtils.setTimeout(client, 20000);
        try {
            return JsonFetcher.toJson(new BufferedHttpResponse(client.execute(new HttpGet(request.getUrl()))));
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and failure alike, since every call builds its own client.
            client.getConnectionManager().shutdown();
        }
    }
}
