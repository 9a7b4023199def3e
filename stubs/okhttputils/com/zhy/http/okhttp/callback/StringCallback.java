/*
 * Callback base with no-op start and finish hooks.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

/** Stand-in for okhttputils' StringCallback: see OkHttpUtils. */
public abstract class StringCallback {

    public void onStart(Request request) {
    }

    public void onFinish() {
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
