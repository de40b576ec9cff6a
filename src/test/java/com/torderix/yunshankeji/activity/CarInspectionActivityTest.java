/*
 * Checks the car check-up screen as reached from MainActivity's OBD panel. checkUp starts a server
 * with the account route and three /AppJson.asp commands: Proc_GetOBD, Proc_GetLastPosition and
 * Proc_GetOBDErrorCode. It then opens the check-up from the panel's intent, waits until all three
 * requests have arrived and runs the screen's pending work. The tests read the score, the last
 * spoken line from the SpeechSynthesizer log, and the intents each tile starts. signIn stores a
 * user key and box id before every test, and the obd field lets a test change the Proc_GetOBD
 * values before checkUp reads them.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.FaultCodeEntity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CarInspectionActivityTest extends ServerTest {

    /** The account as the server gives it: every field UserEntity reads. */
    static final String USER = "{\"phone\": \"13800000000\", \"recommend_money\": \"0\", \"integral\": \"0\","
            + " \"oil_card\": \"null\", \"bankcard\": \"null\", \"bank_address\": \"null\", \"mail\": \"null\","
            + " \"pic_name\": \"null\", \"user_card\": \"null\", \"bank_name\": \"null\", \"car_no\": \"粤B12345\","
            + " \"car_code\": \"null\", \"insurance_end_time\": \"2027-03-01 00:00:00\", \"car_reg_time\": \"2020-5-3\","
            + " \"car_end_time\": \"2027-5\", \"insurance_cp\": \"平安\", \"insurance_area\": \"深圳\","
            + " \"brands\": \"null\", \"id_card\": \"null\", \"name\": \"张三\"}";
    /** Proc_GetOBD's ';' list: [6] volts, [16] fuel consumption. */
    static final String OBD = "0;2100;90;85;40;30;12.6;55;0.8;9;10;11;7.5;13;8.25;15;9.1";
    /** Proc_GetLastPosition: [6] speed, [10] metres, [12] car state 64 = left front door open, [13] device state 4 = GPS fault. */
    static final String POSITION = "[\"1\", \"obd-1\", \"t\", \"113.9\", \"22.5\", \"90\", \"0\", \"\", \"\", \"50\", \"123000\", \"\", \"64\", \"4\", \"0\", \"9\"]";

    /**
     * Builds one route that answers /AppJson.asp only when its Cmd query equals cmd, with body as
     * the raw JSON reply.
     */
    static String obdRoute(String cmd, String body) {
        return "{\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"" + cmd + "\"}, \"body\": " + body + "}";
    }

    /**
     * Wraps the rows, comma-separated, in a successful reply; records() with no rows gives a
     * success with an empty m_arrRecord.
     */
    static String records(String... rows) {
        StringBuilder builder = new StringBuilder("{\"m_isResultOk\": 1, \"m_arrRecord\": [");
        for (int i = 0; i < rows.length; i++) {
            builder.append(i == 0 ? "" : ", ").append(rows[i]);
        }
        return builder.append("]}").toString();
    }

    private CarInspectionActivity activity;
    /**
     * checkUp reads this when it builds the Proc_GetOBD row, so a test must change it before
     * calling checkUp.
     */
    private String obd = OBD;

    @Before
    public void signIn() {
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        // The key is what the /account request must carry as userKey, and obd-1 is the box that
        // the position and OBD rows name.
        util.setUserkey("userKey", "key");
        util.setOBD("OBD_ID", "obd-1");
    }

    /** Opens the check-up as the home screen's OBD panel does and lets its calls and animation run. */
    private void checkUp(String faultAnswer) throws Exception {
        checkUp(records(POSITION), faultAnswer);
    }

    private void checkUp(String positionAnswer, String faultAnswer) throws Exception {
        startServer("[{\"path\": \"/account\", \"body\": [" + USER + "]},"
                + obdRoute("Proc_GetOBD", records("[\"1\", \"obd-1\", \"t\", \"" + obd + "\"]")) + ","
                + obdRoute("Proc_GetLastPosition", positionAnswer) + ","
                + obdRoute("Proc_GetOBDErrorCode", faultAnswer) + "]");
        // The server starts before MainActivity so that any call the home screen makes finds its
        // routes; the idle then runs the screen's posted startup work before the panel is clicked.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.home_panel_obd).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CarInspectionActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(CarInspectionActivity.class, intent).setup().get();
        // Three /AppJson.asp requests mean the OBD values, the position and the fault codes were
        // all asked for; only then are the answers settled and 15 s of looper time run for the
        // screen's animation.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/AppJson.asp").size() == 3;
            }
        }));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
    }

    /**
     * Puts the comma-separated codes in field [3] of one successful row, after the row id, the box
     * id and t.
     */
    private static String faults(String codes) {
        return records("[\"1\", \"obd-1\", \"t\", \"" + codes + "\"]");
    }

    /** Lets the last answers reach the main looper. */
    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String lastSpoken() {
        // The newest message is the list's last entry; when nothing was logged the result is null.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SpeechSynthesizer");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void homePanelOpensTheCheckUpWhichScoresAndSpeaks() throws Exception {
        checkUp("{\"m_isResultOk\": 0, \"m_arrRecord\": []}");

        TextView fen = (TextView) activity.findViewById(R.id.tv_car_inspection_fen);
        assertEquals(View.VISIBLE, fen.getVisibility());
        // no fault codes, a door open and a device fault: 100 - 2 * 2
        assertEquals("96", fen.getText().toString());
        assertTrue(lastSpoken(), lastSpoken().endsWith("当前96分,请查看内容"));
        assertEquals("key", server.requests("/account").get(0).params.get("userKey"));
    }

    @Test
    public void aBoxWithoutAPositionYetIsToldAndStillScored() throws Exception {
        // records() with no rows gives a successful answer without a position, which brings the
        // toast. With no door or device state to deduct, the score stays at 100.
        checkUp(records(), "{\"m_isResultOk\": 0, \"m_arrRecord\": []}");

        assertTrue(ShadowToast.showedToast("没有获取到当前的经纬度"));
        // Here the score text carries the 分 suffix, unlike the bare number asserted after a full
        // check-up.
        assertEquals("100分", ((TextView) activity.findViewById(R.id.tv_car_inspection_fen)).getText().toString());
        // with no position the black box tile opens nothing and does not crash
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.ll_cai_inspection_tab6).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tilesOpenTheirScreensWithWhatTheCheckUpFound() throws Exception {
        checkUp(faults("P0100,P0300"));

        activity.findViewById(R.id.ll_cai_inspection_tab1).performClick();
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vehicle_faultActivity.class.getName(), live.getComponent().getClassName());
        // 123 is POSITION's 123000 metres in kilometres, and 9.1 is field [16] of OBD.
        assertEquals("123", live.getStringExtra("nMileage"));
        assertEquals("9.1", live.getStringExtra("consumption"));
        assertEquals(1, live.getIntExtra("list2", 0));

        activity.findViewById(R.id.ll_cai_inspection_tab2).performClick();
        Intent codes = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaultCodeActivity.class.getName(), codes.getComponent().getClassName());
        List<FaultCodeEntity> list = (List<FaultCodeEntity>) codes.getSerializableExtra("list");
        // Ids keep a trailing colon after the code, so P0100 becomes P0100:.
        assertEquals("P0100:", list.get(0).getId());
        assertEquals("空气流量计电路故障", list.get(0).getName());
        assertEquals("检测到随机/多缸失火", list.get(1).getName());

        activity.findViewById(R.id.ll_cai_inspection_tab3).performClick();
        assertEquals(SafeDrivingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_cai_inspection_tab4).performClick();
        assertEquals(YearlyInspection.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ll_cai_inspection_tab5).performClick();
        assertEquals(InsuranceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity hands out the oldest queued start first, so clearing makes sure
        // that the intent read next comes from tab6.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.ll_cai_inspection_tab6).performClick();
        Intent box = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlackBoxActivity.class.getName(), box.getComponent().getClassName());
        // The one fault listed comes from POSITION's device state 4.
        assertEquals("设备GPS故障", box.getStringArrayListExtra("list").get(0));

        activity.findViewById(R.id.tv_activity_car_inspection_tab2).performClick();
        assertEquals(CarDataActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLowBatteryCostsPoints() throws Exception {
        // Only field [6] is surrounded by ;12.6;, so the replace lowers the volts from 12.6 to
        // 10.5 and leaves every other field as it is.
        obd = OBD.replace(";12.6;", ";10.5;");
        checkUp("{\"m_isResultOk\": 0, \"m_arrRecord\": []}");

        // as the first case, less 2 for the battery
        assertEquals("94", ((TextView) activity.findViewById(R.id.tv_car_inspection_fen)).getText().toString());
    }

    @Test
    public void manyFaultsScoreZeroNotBelow() throws Exception {
        // Fifty copies of P0100 would take the score below zero; both the screen and the spoken
        // line must show 0.
        StringBuilder faults = new StringBuilder("P0100");
        for (int i = 1; i < 50; i++) {
            faults.append(",P0100");
        }
        checkUp(faults(faults.toString()));

        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_car_inspection_fen)).getText().toString());
        assertTrue(lastSpoken().endsWith("当前0分,请查看内容"));
    }

    @Test
    public void withoutAnObdBoxItAsksToBindOne() throws Exception {
        startServer("[]");
        // An empty OBD_ID overrides signIn's obd-1; with no routes, the toast is the only result
        // checked.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setOBD("OBD_ID", "");
        Robolectric.setupActivity(CarInspectionActivity.class);
        assertTrue(ShadowToast.showedToast("请绑定OBD盒子"));
    }
}
