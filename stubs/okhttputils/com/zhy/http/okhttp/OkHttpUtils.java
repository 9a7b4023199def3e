/*
 * Builds one okhttp 3 request from the collected URL and parameters, as a form body for post() or
 * a query string for get(), and posts every callback to the main looper.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils, which no registry serves: the calls this app makes, on okhttp 3,
 * with callbacks on the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;

    private OkHttpUtils(boolean post) {
        this.post = post;
    }

    public static OkHttpUtils post() {
        return new OkHttpUtils(true);
    }

    public static OkHttpUtils get() {
        return new OkHttpUtils(false);
    }

    public OkHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpUtils addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Returns this same object, unlike okhttputils, whose build() gives a separate RequestCall.
     */
    public OkHttpUtils build() {
        return this;
    }

    public void execute(final StringCallback callback) {
        Request.Builder builder = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            params.forEach(form::add);
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            params.forEach(query::addQueryParameter);
            builder.url(query.build());
        }
        Request request = builder.build();
        callback.onStart(request);
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.onError(call, e);
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                main.post(() -> {
                    if (response.isSuccessful()) {
                        callback.onResponse(body);
                    } else {
                        callback.onError(call, new IOException("HTTP " + response.code()));
                    }
                    callback.onFinish();
                });
            }
        });
    }
}
