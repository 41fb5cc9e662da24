package com.melbevan.slzl.service;

import com.melbevan.slzl.consts.Constans;
import com.melbevan.utils.StringUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends the requests; the callbacks parse the answers. The server is the system property
 * "slzl.server" (base URL of the API, e.g. http://localhost:8808/park/).
 */
public class APPRestClient {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * POSTs the params as a form to server + path, with session_id once logged in.
     */
    public static void post(String path, Map<String, Object> params, Callback cb) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        if (StringUtil.isNotEmpty(Constans.SESSION_ID)) {
            form.add("session_id", Constans.SESSION_ID);
        }
        HttpUrl url = HttpUrl.parse(System.getProperty("slzl.server", "") + path);
        send(url == null ? null : new Request.Builder().url(url).post(form.build()), cb);
    }

    /**
     * GETs the path and query of the weather url from the server's host.
     */
    public static void getWeather(String url, Callback cb) {
        HttpUrl base = HttpUrl.parse(System.getProperty("slzl.server", ""));
        HttpUrl weather = HttpUrl.parse(url);
        send(base == null ? null : new Request.Builder().url(base.newBuilder()
                .encodedPath(weather.encodedPath()).encodedQuery(weather.encodedQuery()).build()), cb);
    }

    /**
     * GETs rel (e.g. "carpark?...") from the server's host.
     */
    public static void getParkPlace(String rel, Callback cb) {
        HttpUrl base = HttpUrl.parse(System.getProperty("slzl.server", ""));
        send(base == null ? null : new Request.Builder().url(base.resolve("/" + rel)), cb);
    }

    private static void send(Request.Builder request, Callback cb) {
        if (request == null) {
            cb.onFailure(null, new IOException("slzl.server is not set"));
            return;
        }
        client.newCall(request.build()).enqueue(cb);
    }
}
