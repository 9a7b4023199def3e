/*
 * Gives ToastUtils its context at start-up and reads the logged-in manager id from preferences,
 * empty until login stores one.
 */
package com.branezo.tourist;

import android.app.Application;

import com.branezo.tourist.util.ToastUtils;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
    }

    /**
     * 登录人id：登录时存入 SharedPreferences "user"
     */
    public String getManagerId() {
        return getSharedPreferences("user", MODE_PRIVATE).getString("managerId", "");
    }
}
