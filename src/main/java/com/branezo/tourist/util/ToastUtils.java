/*
 * Holds one application Context so code anywhere can show long toasts; init must run before
 * showLongToast, since the context is null until then.
 */
package com.branezo.tourist.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context context;

    public static void init(Context context) {
        ToastUtils.context = context.getApplicationContext();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
