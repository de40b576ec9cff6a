/*
 * Keeps a driving log for the bound OBD device. The log is a list of records in a local greenDAO
 * table that grows by polling a remote JSON service, and each new item is read aloud with iFlytek
 * speech synthesis. After the stored records load, each poll fetches the last position. Above
 * speed 4 the decoded alarm texts are compared with the previous set; at 4 or below the latest
 * trip data becomes one summary sentence. A new item is inserted into the table, appended to the
 * list behind the adapter and spoken. The next poll is queued 8 seconds later, either by a
 * callback that found nothing new or failed, or by speech that completed.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.CEHAppLication;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterCarbuddy;
import com.torderix.yunshankeji.dao.CarbuddyDao;
import com.torderix.yunshankeji.dao.CarbuddyDaoDao;
import com.torderix.yunshankeji.dao.DaoSession;
import com.torderix.yunshankeji.entity.CarbuddyEntity;
import com.torderix.yunshankeji.entity.HttpOBDEntity;
import com.torderix.yunshankeji.entity.MapBuddyEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.Fault;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;
import com.loopj.android.http.RequestParams;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the title tap handled in onClick.
 */
public class CarbuddyActivity extends Activity implements View.OnClickListener {
    private ListView listView;
    private ImageView back;
    private TextView textView;
    /**
     * Records shown in the list, in display order. Each adapter rebuild wraps this same list, so
     * positions here match list rows, and the long-click and title-tap handlers edit it directly.
     */
    private List<CarbuddyDao> list = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * 1 while the screen is active. The back button and onDestroy set it to 0, so network and
     * speech callbacks that arrive later return without queueing another poll.
     */
    private int runnable_id = 1;
    /**
     * True until the first map-image item is added, by either the moving path or the trip path.
     * After that, trip summaries are no longer appended, and only that first item gets the welcome
     * phrase.
     */
    private boolean listBoolean = true;
    /**
     * Speed from the latest position record, parsed as an int. Values above 4 take the alarm path
     * and all others take the trip path.
     */
    private int key;
    private SharePreferenceUtil util;

    /**
     * 语音合成对象
     */
    private SpeechSynthesizer mTts;
    private CarbuddyDaoDao daoDao;
    private CarbuddyDao dao;
    private DaoSession session;
    private QueryBuilder<CarbuddyDao> qb;
    private AdapterCarbuddy adapter;
    private List<String> stringList = new ArrayList<>();
    /**
     * string1 to string15 hold the previous alarm snapshot, one field per position of the decoded
     * list, and DaoString compares against them.
     */
    private String string1 = "";
    private String string2 = "";
    private String string3 = "";
    private String string4 = "";
    private String string5 = "";
    private String string6 = "";
    private String string7 = "";
    private String string8 = "";
    private String string9 = "";
    private String string10 = "";
    private String string11 = "";
    private String string12 = "";
    private String string13 = "";
    private String string14 = "";
    private String string15 = "";
    private HttpOBDEntity obdEntity;
    /**
     * Last trip summary built by httpGetXC, so an unchanged summary on a later poll only queues
     * the next poll.
     */
    private String xcStr1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carbuddy);
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(CarbuddyActivity.this, mTtsInitListener);
        util = new SharePreferenceUtil(CarbuddyActivity.this, "user");
        if (!util.getOBD("OBD_ID", "").equals("")) {
            init();
            httpGetDW();
        } else {
            Toast.makeText(CarbuddyActivity.this, "请求失败，请检查是否绑定OBD", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds views and handlers, then loads every stored record into the list. It runs before
     * httpGetDW because the callbacks use listView, daoDao and adapter.
     */
    private void init() {
        util = new SharePreferenceUtil(CarbuddyActivity.this, "user");
        // The user name is only logged.
        String name = util.getUserName("username", "") + "|";
        Log.i("CarbuddyActivity:", "name:" + name);
        util = new SharePreferenceUtil(CarbuddyActivity.this, "user");
        listView = (ListView) findViewById(R.id.lv_carbuddy_list);
        back = (ImageView) findViewById(R.id.iv_add_car_back);
        // Stops the loop before finishing. runnable_id 0 makes pending callbacks return early and
        // removeCallbacks drops a queued poll, so no request or speech starts after exit.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runnable_id = 0;
                handler.removeCallbacks(runnable);
                mTts.stopSpeaking();
                // 退出时释放连接
                mTts.destroy();
                finish();
            }
        });
        textView = (TextView) findViewById(R.id.tv_title_tab3);
        textView.setOnClickListener(this);
        // Inserts and deletes go through daoDao from this new session, while the reads below use
        // the application's shared session.
        session = CEHAppLication.getDaoMaster(CarbuddyActivity.this).newSession();
        daoDao = session.getCarbuddyDaoDao();
        // 查询操作
        qb = daoDao.queryBuilder();
        List list1 = CEHAppLication.getDaoSession(CarbuddyActivity.this).getCarbuddyDaoDao().loadAll();
        Log.i("CarbuddyActivity", "list1:" + list1.size());
        // Rebuilds the id order from the table: descending then reversed gives ascending ids, so a
        // row position maps to the position-th record by id. This holds only while the displayed
        // list is in ascending id order too. Example: ids 3, 7, 9 are shown in that order, and a
        // long click on row 1 deletes id 7 and removes row 1 from the list.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(CarbuddyActivity.this, "已经删除此条记录", Toast.LENGTH_SHORT).show();
                List<CarbuddyDao> list = CEHAppLication.getDaoSession(CarbuddyActivity.this).getCarbuddyDaoDao().queryBuilder().orderDesc(CarbuddyDaoDao.Properties.Id).list();
                Collections.reverse(list);
                daoDao.deleteByKey(list.get(position).getId());
                CarbuddyActivity.this.list.remove(position);
                adapter.notifyDataSetChanged();
                Log.i("CarbuddyActivity", "onItemLongClick:" + position + "," + id + "," + CarbuddyDaoDao.Properties.Id + "," + list.get(position).getId() + "," + list.size());
                for (int i = 0; i < list.size(); i++) {
                    Log.i("CarbuddyActivity", "onItemLongClick:" + list.get(i).getId());
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        insert(list1);
    }

    /**
     * Polls the last known position of the bound device, with Data wrapping the OBD id as N'<id>'.
     * On success each branch either speaks a new item or queues the next poll itself.
     */
    private void httpGetDW() {
        String name = "N'" + util.getOBD("OBD_ID", "") + "'";
        RequestParams params = new RequestParams();
        params.put("Cmd", "Proc_GetLastPosition");
        params.put("Data", name);
        params.put("Field", "");
        params.put("Callback", "JsonP4");
        Log.i("url:", "http://obd.carservice.example/AppJson.asp?" + params);
        RequestUtils.ClientGet("http://obd.carservice.example/AppJson.asp?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject response) {
                // The screen was closed while the request was in flight.
                if (runnable_id != 1) {
                    return;
                }
                dao = new CarbuddyDao();
                // An empty response only shows a toast. getJSONArray below then throws, the
                // JSONException is caught, and no next poll is queued on that path.
                if (response.length() < 1) {
                    Toast.makeText(CarbuddyActivity.this, "没有获取到当前的经纬度", Toast.LENGTH_SHORT).show();
                }
                try {
                    JSONArray jsonArray = response.getJSONArray("m_arrRecord");
                    // Only the first record of m_arrRecord is used.
                    MapBuddyEntity entitys = new MapBuddyEntity((JSONArray) jsonArray.opt(0));
                    if (!entitys.equals("") && entitys != null) {
                        key = Integer.parseInt(entitys.getnSpeed());
                        // Speeds above 4 check alarms; 4 or below fetch the latest trip record
                        // instead.
                        if (key > 4) {
                            // Only the first poll above speed 4 adds the map-image item. Its
                            // speech completion also queues a poll, which onCompleted
                            // deduplicates.
                            if (listBoolean) {
                                ListItem(1);
                                listBoolean = false;
                            }
                            stringList.clear();
                            // Fault.bjzt turns the alarm state into text entries that DaoString
                            // reads by position.
                            stringList.addAll(Fault.bjzt(entitys.getnAlarmState(), CarbuddyActivity.this));
                            Log.i("CarbuddyActivity", "stringList:" + stringList.size());
                            if (stringList.size() > 0) {
                                DaoString();
                            } else {
                                // No alarm texts means nothing to speak, so the loop continues
                                // after 8 s.
                                handler.postDelayed(runnable, 8000);
                            }
                        } else if (key <= 4
                                ) {
                            //获取行程数据
                            httpGetXC();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onMyFailure(Throwable error) {
                // Same exit check as in onMySuccess; a failure while active retries after 8 s.
                if (runnable_id != 1) {
                    return;
                }
                Toast.makeText(CarbuddyActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                handler.postDelayed(runnable, 8000);
            }
        });
    }

    /**
     * Fetches the latest trip record (Data N'0',N'<id>') and turns it into one summary sentence.
     * strOBD is a ;-separated list read by index. Entries 0 and 1 are quoted as the ignition and
     * shut-off times, 2 is a duration in seconds, and 3 and 4 are raw fuel and distance values.
     */
    private void httpGetXC() {
        String name = "N'" + util.getOBD("OBD_ID", "") + "'";
        RequestParams params = new RequestParams();
        params.put("Cmd", "Proc_GetCAN");
        params.put("Data", "N'0'," + name);
        params.put("Field", "");
        params.put("Callback", "JsonP");
        Log.i("url:", "httpGetOBD:" + "http://obd.carservice.example/AppJson.asp?" + params);
        RequestUtils.ClientGet("http://obd.carservice.example/AppJson.asp?", params, new NetCallSingleBack() {


            @Override
            public void onMySuccess(JSONObject response) {
                if (runnable_id != 1) {
                    return;
                }

                try {
                    JSONArray jsonArray = response.getJSONArray("m_arrRecord");
                    Log.i("httpGetOBD", String.valueOf(jsonArray.length()));
                    if (jsonArray.length() > 0) {
                        obdEntity = new HttpOBDEntity((JSONArray) jsonArray.opt(0));
                        Log.i("httpGetOBD", String.valueOf(obdEntity));
                        String obdStr = obdEntity.getStrOBD();
                        String[] obdStrs = obdStr.split(";");
                        //耗油量 升
                        double oilConsumptionPerHundredKmDouble;
                        //行程 km
                        double journeyDouble;
                        //大约花费 元
                        double oilConsumptionPerHundredKm;
                        //行程时间（小时或分钟）
                        double oilConsumption;
                        // Example: obdStrs[3] = 8000 gives 8000 × 0.0065 = 52 as the cost in 元 and
                        // 8000 / 1000 = 8 as the fuel in 升. obdStrs[4] = 25000 gives 25 公里.
                        oilConsumptionPerHundredKm = Double.valueOf(obdStrs[3]) * 0.0065;
                        journeyDouble = Double.valueOf(obdStrs[4]) / 1000;
                        oilConsumptionPerHundredKmDouble = Double.valueOf(obdStrs[3]) / 1000;
                        // Duration unit: 5400 s gives 5400/3600 = 1.5, which is above 1, so it
                        // shows 1.5 小时. 1800 s gives 0.5, so it shows 1800/60 = 30 分钟. Exactly
                        // 3600 s is not above 1 and shows as 60 分钟. The same test picks the label
                        // below.
                        if (Double.valueOf(obdStrs[2]) / 3600 > 1) {
                            oilConsumption = Double.valueOf(obdStrs[2]) / 3600;
                        } else oilConsumption = Double.valueOf(obdStrs[2]) / 60;
                        String companyOil;
                        String connectText;
                        if (Double.valueOf(obdStrs[2]) / 3600 > 1) {
                            companyOil = "小时，";
                        } else companyOil = "分钟，";
                        // Every number goes through PrefixHeader.priceDouble2 before joining, so
                        // the comparisons below work on the formatted sentence.
                        connectText = "点火时间:" + obdStrs[0] + "到熄火时间:" + obdStrs[1] + ",此次里程：" + PrefixHeader.priceDouble2(journeyDouble)
                                + "公里,此次行程时间：" + PrefixHeader.priceDouble2(oilConsumption) + companyOil + "此次耗油量:"
                                + PrefixHeader.priceDouble2(oilConsumptionPerHundredKmDouble) + "升,大约花费：" + PrefixHeader.priceDouble2(oilConsumptionPerHundredKm) + "元";
                        // A summary is stored only when it differs from the last built one and no
                        // map-image item exists yet. With more than one row, it must also differ
                        // from the last row's content. Every other case queues the next poll
                        // without speaking.
                        if (!xcStr1.equals(connectText)) {
                            if (listBoolean) {
                                if (list.size() > 1) {
                                    if (!list.get(list.size() - 1).getContent().equals(connectText)) {
                                        ListItem(2);
                                        listBoolean = false;
                                        DaoList(connectText);
                                    } else {
                                        handler.postDelayed(runnable, 8000);
                                    }
                                } else {
                                    // With at most one row, the last-row comparison is skipped.
                                    ListItem(2);
                                    listBoolean = false;
                                    DaoList(connectText);
                                }
                            } else {
                                Log.i("CarbuddyActivity", "这条信息相等");
                                handler.postDelayed(runnable, 8000);
                            }
                            // Recorded even when nothing was added, so the same summary on later
                            // polls goes straight to the 8 s wait.
                            xcStr1 = connectText;
                        } else {
                            handler.postDelayed(runnable, 8000);
                        }
                    } else {
                        // No trip record yet, so polling continues.
                        Toast.makeText(CarbuddyActivity.this, "当前未产生行驶数据", Toast.LENGTH_SHORT).show();
                        handler.postDelayed(runnable, 8000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                if (runnable_id != 1) {
                    return;
                }
                Toast.makeText(CarbuddyActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                handler.postDelayed(runnable, 8000);
            }
        });
    }


    /**
     * Persists one text record with the current time and no image, then appends it to the shared
     * list. It rebinds a fresh adapter, scrolls to the last row and speaks the text, and the next
     * poll comes from onCompleted once speech ends.
     */
    private void DaoList(String string) {
        dao = new CarbuddyDao();
        Log.i("CarbuddyActivity", "string:" + string);
        dao.setContent(string);
        dao.setTime(getDate());
        dao.setImg(null);
        daoDao.insert(dao);
        list.add(dao);
        Log.i("CarbuddyActivity", "stringlist:" + list.get(list.size() - 1).getContent());
        adapter = new AdapterCarbuddy(list, this);
        listView.setAdapter(adapter);
        listView.setSelection(listView.getCount() - 1);
        tts(string);
    }

    /**
     * Compares the decoded alarm entries with the previous snapshot. When any entry differs, it
     * speaks the first entry, checked in order 1 to 15, that equals its matching alarm text.
     * Example: entry 1 matched before and entry 5 now matches too, so the snapshot changed, yet
     * entry 1 is spoken again because it is checked first.
     */
    private void DaoString() {
        for (int i = 0; i < stringList.size(); i++) {
            // Indexes 0 to 14 are read unconditionally, so stringList must hold at least 15
            // entries.
            if (string1.equals(stringList.get(0)) && string2.equals(stringList.get(1)) && string3.equals(stringList.get(2)) && string4.equals(stringList.get(3)) && string5.equals(stringList.get(4)) && string6.equals(stringList.get(5)) && string7.equals(stringList.get(6)) && string8.equals(stringList.get(7)) && string9.equals(stringList.get(8)) && string10.equals(stringList.get(9)) && string11.equals(stringList.get(10)) && string12.equals(stringList.get(11)) && string13.equals(stringList.get(12)) && string14.equals(stringList.get(13)) && string15.equals(stringList.get(14))) {
                handler.postDelayed(runnable, 8000);
                break;
            }
            //保存新数据
            string1 = stringList.get(0);
            string2 = stringList.get(1);
            string3 = stringList.get(2);
            string4 = stringList.get(3);
            string5 = stringList.get(4);
            string6 = stringList.get(5);
            string7 = stringList.get(6);
            string8 = stringList.get(7);
            string9 = stringList.get(8);
            string10 = stringList.get(9);
            string11 = stringList.get(10);
            string12 = stringList.get(11);
            string13 = stringList.get(12);
            string14 = stringList.get(13);
            string15 = stringList.get(14);
            // Cases without a break fall through. With i = 0, entries 1 to 15 are checked in order
            // against their R.string texts, and the first match is saved, spoken and ends the
            // method. If none match, the loop goes on with i = 1, which finds the baseline equal
            // and queues the next poll.
            switch (i + 1) {
                case 1:
                    if (string1.equals(getString(R.string.string_activity_obd_content1))) {
                        DaoList(string1);
                        Log.i("CarbuddyActivity", "string1:" + string1);
                        // Returning skips the loop's second pass, so no poll is queued here;
                        // speech completion queues it instead.
                        return;
                    }
                case 2:

                    if (string2.equals(getString(R.string.string_activity_obd_content2))) {
                        DaoList(string2);
                        Log.i("CarbuddyActivity", "string2:" + string2);
                        return;
                    }
                case 3:

                    if (string3.equals(getString(R.string.string_activity_obd_content3))) {
                        DaoList(string3);
                        Log.i("CarbuddyActivity", "string3:" + string3);
                        return;
                    }
                case 4:

                    if (string4.equals(getString(R.string.string_activity_obd_content4))) {
                        DaoList(string4);
                        Log.i("CarbuddyActivity", "string4:" + string4);
                        return;
                    }
                case 5:

                    if (string5.equals(getString(R.string.string_activity_obd_content5))) {
                        DaoList(string5);
                        Log.i("CarbuddyActivity", "string5:" + string5);
                        return;
                    }
                case 6:

                    if (string6.equals(getString(R.string.string_activity_obd_content6))) {
                        DaoList(string6);
                        Log.i("CarbuddyActivity", "string6:" + string6);
                        return;
                    }
                case 7:

                    if (string7.equals(getString(R.string.string_activity_obd_content7))) {
                        DaoList(string7);
                        Log.i("CarbuddyActivity", "string7:" + string7);
                        return;
                    }
                case 8:

                    if (string8.equals(getString(R.string.string_activity_obd_content8))) {
                        DaoList(string8);
                        Log.i("CarbuddyActivity", "string8:" + string8);
                        return;
                    }
                case 9:

                    if (string9.equals(getString(R.string.string_activity_obd_content9))) {
                        DaoList(string9);
                        Log.i("CarbuddyActivity", "string9:" + string9);
                        return;
                    }
                case 10:

                    if (string10.equals(getString(R.string.string_activity_obd_content10))) {
                        DaoList(string10);
                        Log.i("CarbuddyActivity", "string10:" + string10);
                        return;
                    }
                case 11:

                    if (string11.equals(getString(R.string.string_activity_obd_content11))) {
                        DaoList(string11);
                        Log.i("CarbuddyActivity", "string11:" + string11);
                        return;
                    }
                case 12:

                    if (string12.equals(getString(R.string.string_activity_obd_content12))) {
                        DaoList(string12);
                        Log.i("CarbuddyActivity", "string12:" + string12);
                        return;
                    }
                case 13:

                    if (string13.equals(getString(R.string.string_activity_obd_content13))) {
                        DaoList(string13);
                        Log.i("CarbuddyActivity", "string13:" + string13);
                        return;
                    }
                case 14:

                    if (string14.equals(getString(R.string.string_activity_obd_content14))) {
                        DaoList(string14);
                        Log.i("CarbuddyActivity", "string14:" + string14);
                        return;
                    }
                case 15:
                    if (string15.equals(getString(R.string.string_activity_obd_content15))) {
                        DaoList(string15);
                        Log.i("CarbuddyActivity", "string15:" + string15);
                        return;
                    }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Adds a record with the map image: 1 gives the track text and 2 the history text. Every
     * caller passes while listBoolean is still true, so the spoken text gets the welcome prefix,
     * and the caller clears the flag afterwards.
     */
    private void ListItem(int id) {
        CarbuddyEntity entity = new CarbuddyEntity();
        dao = new CarbuddyDao();
        if (id == 1) {
            entity.setMessage("点击查看轨迹");
            dao.setTime(getDate());
            dao.setContent("点击查看轨迹");
            dao.setImg(R.mipmap.map);
            daoDao.insert(dao);
        } else if (id == 2) {
            entity.setMessage("点击查看历史轨迹");
            dao.setTime(getDate());
            dao.setContent("点击查看历史轨迹");
            dao.setImg(R.mipmap.map);
            daoDao.insert(dao);
        }
        list.add(dao);
        // A new adapter over the same list is set each time, followed by a scroll to the newest
        // row.
        adapter = new AdapterCarbuddy(list, this);
        listView.setAdapter(adapter);
        listView.setSelection(listView.getCount() - 1);
        if (listBoolean) {
            String string = "欢迎使用行车记录,正在检测数据" + entity.getMessage();
            tts(string);
        } else {
            tts(entity.getMessage());
        }

    }

    /**
     * The polling loop. Each run makes one position request. The next run is queued only by a
     * callback that finds nothing new or fails (8 s delay) or by finished speech, so at most one new item
     * is spoken per cycle.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // No runnable_id check here; the httpGetDW callbacks do it.
            httpGetDW();
        }
    };

    /**
     * Appends the records loaded from the table to the shared list and shows them scrolled to the
     * newest. It is called once from init, before any poll adds items.
     */
    private void insert(List list1) {

        list.addAll(list1);
        adapter = new AdapterCarbuddy(list, this);
        listView.setAdapter(adapter);
        listView.setSelection(listView.getCount() - 1);
    }

    /**
     * 合成回调监听。
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            // 合成进度
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A speech error queues nothing. After a DaoList or ListItem whose speech fails, the
            // loop stops unless another path already queued a poll.
            if (error == null) {
                if (runnable_id == 1) {
                    // Removing first keeps only one pending poll. The alarm path can queue one
                    // right after ListItem has spoken, and this replaces it instead of adding a
                    // second.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 8000);
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("CarbuddyActivity:", "InitListener init() code = " + code);
            // 0 means success. Any other code only shows a toast, and nothing retries the init.
            if (code != 0) {
                Toast.makeText(CarbuddyActivity.this, "初始化失败,错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 合成语音
     */
    private void tts(String content) {
        // 清空参数
        mTts.setParameter("params", null);
        // 设置在线合成发音人
        mTts.setParameter("voice_name", "xiaoyan");
        // 设置合成语速
        mTts.setParameter("speed", "60");
        // 设置合成音量
        mTts.setParameter("volume", "80");
        // engine_type cloud selects online synthesis, so speaking needs network access.
        mTts.setParameter("engine_type", "cloud");
        // Parameters are reset on every call before speaking, and mSynListener's onCompleted
        // restarts polling after each spoken item.
        mTts.startSpeaking(content, mSynListener);
    }

    /**
     * Builds a new formatter on each call. The result, in device local time, is stored as each
     * record's time.
     */
    private String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        return str;
    }

    @Override
    protected void onDestroy() {
        // Same shutdown as the back button, so leaving by any route stops the poll loop and
        // speech.
        runnable_id = 0;
        handler.removeCallbacks(runnable);
        mTts.stopSpeaking();
        // 退出时释放连接
        mTts.destroy();
        finish();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so FlowerCollector can track each period the screen is visible.
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Tapping the title clears the whole log: the in-memory list, the visible rows and every
     * stored record.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_tab3:
                Log.i("CarbuddyActivity", "点我了");
                list.clear();
                adapter.notifyDataSetChanged();
                daoDao.deleteAll();
                break;
            default:
                break;
        }
    }
}
