/*
 * Looks up the device's last GPS fix and asks a reverse-geocoding service for its address,
 * answering through the listener. No fresh fix is requested, so a device with no cached GPS
 * position fails at once. The service's status "1" counts as success and the address comes from
 * regeocode.formatted_address; any other status calls onError.
 */
package com.branezo.tourist.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.branezo.tourist.Config;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 获取当前位置（设备最后已知位置）及其地址（逆地理编码）
 */
public class GaoDeLocation {

    public interface OnGetCurrentLocationLisner {
        void onResult(String address, double lat, double lon);

        void onError();
    }

    public void init(Context context, final OnGetCurrentLocationLisner lisner) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Throws SecurityException if location permission has not been granted, and gives null
        // when GPS holds no fix.
        final Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            lisner.onError();
            return;
        }
        OkHttpUtils.get()
                .url(Config.GAOAPIURL)
                .addParams("location", location.getLongitude() + "," + location.getLatitude())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        lisner.onError();
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject resultJson = JSONObject.parseObject(response);
                        if ("1".equals(resultJson.getString("status"))) {
                            lisner.onResult(resultJson.getJSONObject("regeocode").getString("formatted_address"),
                                    location.getLatitude(), location.getLongitude());
                        } else {
                            lisner.onError();
                        }
                    }
                });
    }
}
