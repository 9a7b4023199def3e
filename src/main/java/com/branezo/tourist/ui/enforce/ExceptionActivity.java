/*
 * Lets a user report an anomaly on the tour whose id the caller puts in the intent extra "tourId",
 * posting it to NEWTOURTO with state "2" and the logged-in manager id. Text that is empty after
 * trimming is refused without a request. Only a server status of "success" sets RESULT_OK and
 * closes the screen, so the caller learns of it through onActivityResult; otherwise the server's
 * msg is shown and the form stays open for another try.
 */
package com.branezo.tourist.ui.enforce;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branezo.tourist.MyApplication;
import com.branezo.tourist.R;
import com.branezo.tourist.base.BaseActivity;
import com.branezo.tourist.constant.Constant;
import com.branezo.tourist.util.EmptyUtils;
import com.branezo.tourist.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 填报异常
 */
public class ExceptionActivity extends BaseActivity {

    private EditText mEtException;//异常情况

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception);
        // Closing this way sets no result, so the caller receives RESULT_CANCELED.
        findViewById(R.id.header_back).setOnClickListener(v -> exit());
        ((TextView) findViewById(R.id.header_title)).setText("填报异常");
        mEtException = findViewById(R.id.et_exception);
        findViewById(R.id.tv_submit).setOnClickListener(this::submit);
    }

    private void submit(View view) {
        // Trimming makes text of only spaces count as empty.
        String content = mEtException.getText().toString().trim();
        if (EmptyUtils.isEmpty(content)) {
            ToastUtils.showLongToast("异常情况不能为空");
            return;
        }
        OkHttpUtils.post()
                .url(Constant.NEWTOURTO)
                .addParams("managerId", ((MyApplication) getApplication()).getManagerId())
                .addParams("id", getIntent().getStringExtra("tourId"))
                .addParams("state", "2")
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showLongToast("填报异常失败！");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject resultJson = JSONObject.parseObject(response);
                            ToastUtils.showLongToast(resultJson.getString("msg"));
                            if ("success".equals(resultJson.getString("status"))) {
                                // Must come before finish, or the caller would not get RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (Exception e) {
                            ToastUtils.showLongToast("填报异常失败！");
                        }
                    }
                });
    }
}
