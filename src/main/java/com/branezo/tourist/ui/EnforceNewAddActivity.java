/*
 * Screen for entering a new tour team by hand and then either reporting an exception for it or
 * passing the inspection. Both buttons run checkException, which checks that all seven fields are
 * non-blank and POSTs them to the save URL. On success the server's team id is used in one of two
 * ways. The 填报 path opens ExceptionActivity for result 10001 and finishes when that screen returns
 * RESULT_OK. The 确定 path calls checkOk, which first gets the current address and then POSTs the
 * check-pass request. One progressDialog stays open from the save request to the end of that
 * second step.
 */
package com.branezo.tourist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branezo.tourist.MyApplication;
import com.branezo.tourist.R;
import com.branezo.tourist.base.BaseActivity;
import com.branezo.tourist.constant.Constant;
import com.branezo.tourist.ui.enforce.ExceptionActivity;
import com.branezo.tourist.util.EmptyUtils;
import com.branezo.tourist.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 新增现场执法 （新增团队）
 */

public class EnforceNewAddActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Starts the exception-report path: save the team, then pass its id to ExceptionActivity.
     */
    private TextView mTvTianBao;//填报
    /**
     * Starts the pass path: save the team, then mark it as checked at the current location.
     */
    private TextView mTvSure;//确定

    /**
     * All seven inputs must be non-blank after trimming before any request is sent. Each maps to
     * one POST parameter of the save request.
     */
    private EditText mEtTuan;//团号
    private EditText mEtXianLu;//线路
    private EditText mEtDay;//天数
    private EditText mEtPeople;//人数
    private EditText mEtLvxins;//旅行社名称
    private EditText mEtDao;//导游名称
    private EditText mEtDaoId;//导游证号

    /**
     * Trimmed snapshots of the inputs, taken again on every button tap in checkException.
     */
    private String mStrTuan;//团号
    private String mStrXianLu;//线路
    private String mStrDay;//天数
    private String mStrPeople;//人数
    private String mStrLvxins;//旅行社名称
    private String mStrDao;//导游名称
    private String mStrDaoId;//导游证号

    /**
     * Read once in initView and sent only as the managerId parameter in checkOk.
     */
    private String managerId;//登录人id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enforce_newadd);
        // Hiding the keyboard through the decor view's window token closes it whichever field has
        // focus.
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //关闭软键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });
        ((TextView) findViewById(R.id.header_title)).setText("新增执法");
        initView();
    }

    private void initView() {
        managerId = ((MyApplication) getApplication()).getManagerId();
        mTvTianBao = findViewById(R.id.ac_enforce_newadd_tv_tianbao);
        mTvSure = findViewById(R.id.ac_enforce_newadd_tv_sure);
        mTvTianBao.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mEtTuan = findViewById(R.id.et_tuan);
        mEtXianLu = findViewById(R.id.et_xianlu);
        mEtDay = findViewById(R.id.et_day);
        mEtPeople = findViewById(R.id.et_people);
        mEtLvxins = findViewById(R.id.et_lxs);
        mEtDao = findViewById(R.id.et_daoyou);
        mEtDaoId = findViewById(R.id.et_daoid);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ac_enforce_newadd_tv_tianbao://填报
                // true selects the exception path once the save succeeds; false selects checkOk.
                checkException(true);
                break;
            case R.id.ac_enforce_newadd_tv_sure://确定
                checkException(false);
                break;
        }
    }

    /**
     * 获取当前位置后提交检查通过
     */
    private void checkOk(final String tourId) {
        // The location lookup is asynchronous, so the check-pass request is sent only after an
        // address arrives. The dialog left open by checkException covers both steps.
        new GaoDeLocation().init(this, new GaoDeLocation.OnGetCurrentLocationLisner() {
            @Override
            public void onResult(String address, double lat, double lon) {
                //执法人员检查确定url
                OkHttpUtils.post()
                        .url(Constant.NEWTOURTO)
                        .addParams("managerId", managerId)
                        .addParams("id", tourId)
                        .addParams("state", "1")
                        .addParams("address", address)
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Closes the dialog opened by the save request, whose onFinish
                                // leaves it open on this path.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onStart(Request request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                progressDialog.dismiss();
                                ToastUtils.showLongToast("检查通过失败！");
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject resultJson = JSONObject.parseObject(response);
                                    // If status is missing, getString returns null and equals
                                    // throws, which lands in the catch and shows the failure
                                    // toast.
                                    if (resultJson.getString("status").equals("success")) {
                                        ToastUtils.showLongToast(resultJson.getString("msg"));
                                        // Only a success response closes the screen. Other
                                        // statuses keep the form open and show the server's msg.
                                        finish();
                                    } else {
                                        ToastUtils.showLongToast(resultJson.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showLongToast("检查通过失败！");
                                }
                            }
                        });
            }

            @Override
            public void onError() {
                // No request follows a failed lookup, so the still-open save dialog is closed
                // here.
                ToastUtils.showLongToast("获取地址失败");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 手动输入判断
     * @param isException 是否填报异常
     */
    private void checkException(final boolean isException){
        // Values are re-read at each tap, so edits made after a failed attempt are picked up.
        mStrTuan = mEtTuan.getText().toString().trim();//团号
        mStrXianLu = mEtXianLu.getText().toString().trim();//线路
        mStrDay = mEtDay.getText().toString().trim();//天数
        mStrPeople = mEtPeople.getText().toString().trim();//人数
        mStrLvxins = mEtLvxins.getText().toString().trim();//名称
        mStrDao = mEtDao.getText().toString().trim();//导游名称
        mStrDaoId = mEtDaoId.getText().toString().trim();//导游证号
        // Only emptiness is checked. Days and people are sent as the trimmed text without numeric
        // parsing.
        if (EmptyUtils.isNotEmpty(mStrTuan) && EmptyUtils.isNotEmpty(mStrXianLu) && EmptyUtils.isNotEmpty(mStrDay)
                && EmptyUtils.isNotEmpty(mStrPeople) && EmptyUtils.isNotEmpty(mStrLvxins)
                && EmptyUtils.isNotEmpty(mStrDao) && EmptyUtils.isNotEmpty(mStrDaoId)) {
            //保存团队资料
            OkHttpUtils.post()
                    .url(Constant.NEWTOURSAVE)
                    .addParams("itemNo", mStrTuan)
                    .addParams("lineName", mStrXianLu)
                    .addParams("days", mStrDay)
                    .addParams("peoples", mStrPeople)
                    .addParams("travelAgencyName", mStrLvxins)
                    .addParams("guideName", mStrDao)
                    .addParams("guideNo", mStrDaoId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onStart(Request request) {
                            super.onStart(request);
                            // Shown for both paths. Who closes it depends on isException: see
                            // onFinish below.
                            progressDialog.show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // On the 确定 path the dialog is left open so it also spans the location
                            // lookup and the second request. checkOk's callbacks close it there.
                            if (isException) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtils.showLongToast("保存信息出错！");
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject resultJson = JSONObject.parseObject(response);
                                String status = resultJson.getString("status");
                                // getIntValue returns 0 when id is absent. For example, a reply
                                // with status success and id 57 gives tourId "57", while one with
                                // no id gives "0".
                                int itemId = resultJson.getIntValue("id");
                                if (status.equals("success")) {
                                    if (isException) {
                                        ToastUtils.showLongToast("团队信息保存成功");
                                        Intent intent = new Intent(EnforceNewAddActivity.this, ExceptionActivity.class);
                                        // The item fields are passed as empty strings; only
                                        // skipType and tourId carry values from this screen.
                                        intent.putExtra("itemName", "");
                                        intent.putExtra("itemId", "");
                                        intent.putExtra("itemType", "");
                                        intent.putExtra("skipType", "NewAddEnforce");
                                        intent.putExtra("tourId", itemId + "");
                                        // Request code 10001 is matched in onActivityResult to
                                        // close this screen after the report.
                                        goToOtherClass(intent, 10001);
                                    } else {
                                        // The dialog is still showing here because onFinish skips
                                        // dismissing it when isException is false.
                                        checkOk(itemId + "");
                                    }
                                } else {
                                     // A failed save ends both paths here, so the dialog must be
                                     // closed.
                                     ToastUtils.showLongToast("保存信息出错！");
                                     progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showLongToast("保存信息出错！");
                                progressDialog.dismiss();
                            }
                        }
                    });
        }else {
            // The else-if chain reports only the first empty field in form order. With both 线路 and
            // 人数 empty, only 线路不能为空 is shown.
            if (EmptyUtils.isEmpty(mStrTuan)){
                ToastUtils.showLongToast("团号不能为空");
            }else if (EmptyUtils.isEmpty(mStrXianLu)){
                ToastUtils.showLongToast("线路不能为空");
            }else if (EmptyUtils.isEmpty(mStrDay)){
                ToastUtils.showLongToast("天数不能为空");
            }else if (EmptyUtils.isEmpty(mStrPeople)){
                ToastUtils.showLongToast("人数不能为空");
            }else if (EmptyUtils.isEmpty(mStrLvxins)){
                ToastUtils.showLongToast("旅行社不能为空");
            }else if (EmptyUtils.isEmpty(mStrDao)){
                ToastUtils.showLongToast("导游名称不能为空");
            }else if (EmptyUtils.isEmpty(mStrDaoId)){
                ToastUtils.showLongToast("导游证号不能为空");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled report, or any other result, leaves the form open with its values. Tapping
        // again sends another save request.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
