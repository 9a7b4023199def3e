/*
 * Base screen giving subclasses a progress dialog built in onCreate, plus shortcuts to close the
 * screen or start another one for a result.
 */
package com.branezo.tourist.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

public class BaseActivity extends Activity {

    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate first, or progressDialog is still null.
        progressDialog = new ProgressDialog(this);
    }

    /** 关闭当前页面 */
    public void exit() {
        finish();
    }

    /** 跳转页面并等待结果 */
    public void goToOtherClass(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
