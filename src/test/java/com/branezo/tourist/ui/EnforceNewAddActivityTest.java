/*
 * Robolectric tests that drive the new-tour form and the anomaly report against a local HTTP
 * server, pointing Config.BASEURL and Config.GAOAPIURL at it before any screen opens. The server
 * is static and made once, because Constant copies BASEURL when first loaded and later changes
 * would be ignored. Each test clears saved tours and stores manager id "7", then waits for HTTP
 * callbacks by idling the main looper.
 */
package com.branezo.tourist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.branezo.tourist.Config;
import com.branezo.tourist.MyApplication;
import com.branezo.tourist.R;
import com.branezo.tourist.stub.StandInServer;
import com.branezo.tourist.ui.enforce.ExceptionActivity;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnforceNewAddActivityTest {

    /**
     * In fill order; fill(6) leaves the last one, et_daoid, empty, which the form reports as a
     * missing guide number.
     */
    private static final int[] FIELDS = {R.id.et_tuan, R.id.et_xianlu, R.id.et_day, R.id.et_people,
            R.id.et_lxs, R.id.et_daoyou, R.id.et_daoid};
    private static StandInServer server;
    private Application app;
    private EnforceNewAddActivity form;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = new StandInServer();
            Config.BASEURL = server.url + "xztdgl/";
            Config.GAOAPIURL = server.url + "v3/geocode/regeo";
        }
        // The server numbers tours by map size, so clearing makes each test's first saved tour id
        // "1".
        server.tours.clear();
        app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // commit writes synchronously, so MyApplication.getManagerId reads "7" at once.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("managerId", "7").commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(EnforceNewAddActivity.class.getName(), launch.getComponent().getClassName());
        form = Robolectric.buildActivity(EnforceNewAddActivity.class, launch).setup().get();
    }

    private void fill(int count) {
        for (int i = 0; i < count; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText("值" + i);
        }
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round so
     * callbacks posted to it run; fails if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startShowsFormAndBackClosesIt() {
        assertEquals("新增执法", form.<android.widget.TextView>findViewById(R.id.header_title).getText().toString());
        form.findViewById(R.id.header_back).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void sureChecksFieldsThenSavesAndPassesTourAtCurrentAddress() throws Exception {
        fill(6);
        form.findViewById(R.id.ac_enforce_newadd_tv_sure).performClick();
        // Validation is synchronous, so the toast is there right after the click.
        assertEquals("导游证号不能为空", ShadowToast.getTextOfLatestToast());
        // Gives a request that should not have been sent time to arrive before checking that
        // nothing was saved.
        Thread.sleep(200);
        assertTrue(server.tours.isEmpty());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(29.65);
        location.setLongitude(91.1);
        // Seeds the cached GPS fix that GaoDeLocation reads through getLastKnownLocation.
        shadowOf(app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        fill(7);
        form.findViewById(R.id.ac_enforce_newadd_tv_sure).performClick();
        waitFor(form::isFinishing);
        Map<String, String> tour = server.tours.get("1");
        assertEquals("值6", tour.get("guideNo"));
        assertEquals("7", tour.get("managerId"));
        assertEquals("1", tour.get("state"));
        // The server builds the address from the "lon,lat" it received, here 91.1 and 29.65.
        assertEquals(StandInServer.address("91.1", "29.65"), tour.get("address"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tianbaoSavesTourThenReportsAnomaly() throws Exception {
        fill(7);
        form.findViewById(R.id.ac_enforce_newadd_tv_tianbao).performClick();
        waitFor(() -> "团队信息保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The save response's id "1" is handed on to ExceptionActivity as "tourId".
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ExceptionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("tourId"));

        // Robolectric records started activities without launching them, so the report screen is
        // built from the captured intent.
        Activity report = Robolectric.buildActivity(ExceptionActivity.class, started).setup().get();
        report.findViewById(R.id.tv_submit).performClick();
        assertEquals("异常情况不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_exception)).setText("超载");
        report.findViewById(R.id.tv_submit).performClick();
        waitFor(report::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        assertEquals("超载", server.tours.get("1").get("content"));
        // The server merged the report's fields into the saved tour, overwriting state with "2".
        assertEquals("2", server.tours.get("1").get("state"));

        // Delivering RESULT_OK back makes the form close itself.
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(form.isFinishing());
    }
}
