// Stand-in for the maker's base library: a JSON request over HttpURLConnection on a background thread.
package com.blizzard.tool.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blizzard.tool.network.response.IResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * With params the request is a POST of them as a JSON object, else a GET. The answer is JSON:
 * either an envelope {"code": 0, "msg": "...", "data": ...} (a code other than 0 or 200 is a
 * failure) or the data itself. The data is converted (fastjson) to the type argument the callback
 * declares for IResponse. Callbacks run on the main thread; network, HTTP and parse errors and
 * missing data go to onFailure.
 */
public class NetRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "net-request");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;
    private final JSONObject params = new JSONObject(true);

    private NetRequest(String url) {
        this.url = NetUrls.buildUrl(url);
    }

    public static NetRequest create(String url) {
        return new NetRequest(url);
    }

    public NetRequest param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public <T> void execute(IResponse<T> response) {
        String body = params.isEmpty() ? null : params.toJSONString();
        Type type = dataType(response);
        IO.execute(() -> {
            String text;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(15_000);
                connection.setRequestProperty("Accept", "application/json");
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    fail(response, String.valueOf(status), connection.getResponseMessage());
                    connection.disconnect();
                    return;
                }
                text = read(connection.getInputStream());
                connection.disconnect();
            } catch (IOException e) {
                fail(response, "network_error", String.valueOf(e));
                return;
            }
            Object data;
            try {
                Object json = JSON.parse(text);
                if (json instanceof JSONObject && ((JSONObject) json).containsKey("code")) {
                    JSONObject envelope = (JSONObject) json;
                    int code = envelope.getIntValue("code");
                    if (code != 0 && code != 200) {
                        fail(response, String.valueOf(code), envelope.getString("msg"));
                        return;
                    }
                    json = envelope.get("data");
                }
                if (json == null) {
                    fail(response, "no_data", "the response holds no data");
                    return;
                }
                data = JSON.parseObject(JSON.toJSONString(json), type);
            } catch (RuntimeException e) {
                fail(response, "parse_error", String.valueOf(e));
                return;
            }
            if (response != null) {
                @SuppressWarnings("unchecked") T value = (T) data;
                MAIN.post(() -> response.onSuccess(value));
            }
        });
    }

    private static void fail(IResponse<?> response, String code, String msg) {
        if (response != null) {
            MAIN.post(() -> response.onFailure(code, msg));
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The T of the callback's IResponse<T>; Object when it is not declared. */
    private static Type dataType(Object callback) {
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == IResponse.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
                }
            }
        }
        return Object.class;
    }
}
