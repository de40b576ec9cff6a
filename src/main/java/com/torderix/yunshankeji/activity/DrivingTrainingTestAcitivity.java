/*
 * Shows a paged, horizontally scrolling quiz of driving-test questions and marks the answers when
 * an option is tapped. After a 500 ms delay the handler's runnable fetches page `page` with 100
 * questions. Each reply replaces `list`, builds the adapter on page 1 or refreshes it on later
 * pages, and sets the title to current/total pages. Tapping item position 99 advances `page` and
 * fetches again, and `restorePage` rolls `page` back when that fetch fails. Answer feedback is
 * drawn on the option buttons by comparing the tapped row's answer with the tapped option.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterDrivingTrainingTest;
import com.torderix.yunshankeji.entity.DrivingTrainingTestItem;
import com.torderix.yunshankeji.entity.DrivingTrainingTestOK;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.DividerItemDecoration;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.PagingScrollHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrivingTrainingTestAcitivity extends Activity implements View.OnClickListener, RecyclerItemOnClickListener {
    private ImageView imageView;
    /**
     * Holds only the questions of the page last loaded. Each successful reply clears it before
     * refilling, and the adapter reads this same instance.
     */
    private List<DrivingTrainingTestItem> list=new ArrayList<>();
    private DrivingTrainingTestItem itemEntity;


    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private AdapterDrivingTrainingTest adapter;
    private DrivingTrainingTestOK entity;
    /**
     * 1-based page currently shown. onClickItem increments it before a request, and restorePage
     * decrements it if that request fails.
     */
    private int page=1;
    private TextView tv_title;
    /**
     * Set only after a successful reply. It stays 0 until the first page arrives, so the
     * page<yeshu test in onClickItem fails until then.
     */
    private int yeshu;//一共多少页

    private LinearLayoutManager hLinearLayoutManager = null;
    private DividerItemDecoration hDividerItemDecoration = null;
    private RecyclerView.LayoutManager layoutManager = null;
    private RecyclerView.ItemDecoration itemDecoration = null;
    /**
     * Remembers the decoration that init added so it can be removed before another one is added.
     * It is null before the first call.
     */
    private RecyclerView.ItemDecoration lastItemDecoration = null;
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();

    private Handler handler=new Handler();
    /**
     * Runs on the thread that created the handler, the main thread here, so httpGet can touch
     * views. It is posted from init and removed in onDestroy.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // 此处运行在UIxian 线程中, 所以我们可以操作 UI 来进行提示
           httpGet(page);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_training_test);
        init();
    }

    private void init() {
        loadingView=new LoadingView(this);
        imageView= (ImageView) findViewById(R.id.iv_test_tab1);
        imageView.setOnClickListener(this);
        tv_title= (TextView) findViewById(R.id.tv_title);
        recyclerView= (RecyclerView) findViewById(R.id.rv_driving_training_test);
        // Horizontal, non-reversed layout so the questions sit side by side. The divider is
        // created with the same orientation.
        hLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hDividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        layoutManager = hLinearLayoutManager;
        itemDecoration = hDividerItemDecoration;
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置分割线
        recyclerView.removeItemDecoration(lastItemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        // The paging helper is attached only after the layout manager is set on the view, and is
        // then asked to pick up that manager.
        scrollHelper.setUpRecycleView(recyclerView);
        scrollHelper.updateLayoutManger();
        lastItemDecoration = itemDecoration;

        // The first page is requested 500 ms after setup rather than inline.
        handler.postDelayed(runnable, 500);

    }


    /**
     * pa is the page asked for. restorePage compares it with the page field, which may already
     * have moved on by the time the reply arrives.
     */
    private void httpGet(final int pa) {
        loadingView.show();
        RequestParams params=new RequestParams();
        params.put("driverExam","1");
        params.put("page",pa);
        // A page size of 100 matches the divisor in the page count and the position 99 check in
        // onClickItem.
        params.put("pageSize","100");
        params.put("subject","1");
        params.put("type","C1");
        params.put("userKey", PrefixHeader.isUserLogin(this,false));

        Log.i("DrivingTrainingTest","httpGet:http://www.carapp.example/api/driverExam/?page="+pa);
        RequestUtils.ClientGet("http://www.carapp.example/api/driverExam/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();

                try {
                    // Any status other than the text "0" counts as failure: the page number is
                    // rolled back and the list is left unchanged.
                    if(!result.getString("status").equals("0")){
                        restorePage(pa);
                        Toast.makeText(DrivingTrainingTestAcitivity.this,"加载失败",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    entity=new DrivingTrainingTestOK(result);
                    list.clear();

                    // Branches on the page field, not on pa. Page 1 builds and installs a new
                    // adapter with this activity as item listener. Later pages reuse the existing
                    // adapter, jump back to the first card and notify the change.
                    if(page==1){

                        list.addAll(entity.getResult().getList());
                        adapter=new AdapterDrivingTrainingTest(DrivingTrainingTestAcitivity.this,list);
                        adapter.setmItemOnClickListener(DrivingTrainingTestAcitivity.this);
                        recyclerView.setAdapter(adapter);

                    }else {
                        list.addAll(entity.getResult().getList());
                        recyclerView.scrollToPosition(0);
                        adapter.notifyDataSetChanged();
                    }

                    Log.i("DrivingTrainingTest","list:"+list.size()+","+list.toString());

                    // Total pages is the total divided by 100, rounded up. A total of 250 gives
                    // 250%100=50, so 2+1=3 pages; a total of 300 gives exactly 3.
                    if(Integer.valueOf(entity.getResult().getTotal())%100!=0){
                        yeshu=Integer.valueOf(entity.getResult().getTotal())/100+1;
                    }else {
                        yeshu=Integer.valueOf(entity.getResult().getTotal())/100;
                    }
                    tv_title.setText(page+"/"+yeshu);
                } catch (JSONException e) {
                    e.printStackTrace();
                    restorePage(pa);
                    Toast.makeText(DrivingTrainingTestAcitivity.this,"加载失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                restorePage(pa);
                Toast.makeText(DrivingTrainingTestAcitivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Undoes a page increment after a failed load, but only when requested is above 1 and page
     * still equals it. Requesting 3 while page is 3 sets page to 2. A failure on page 1, or after
     * page has moved on, leaves it alone.
     */
    private void restorePage(int requested) {
        if(requested>1&&page==requested){
            page=requested-1;
        }
    }

    @Override
    public void onClick(View v) {
        Log.i("AdapterDrivingTraining","onClick");
        switch (v.getId()){
            // Only the back image is registered with this listener; it closes the screen.
            case R.id.iv_test_tab1:
                finish();
                break;
        }
    }

    @Override
    public void onClickItem(View view,int postion) {
        Log.i("AdapterDrivingTraining","onClickItem");
        // Position 99 is the last slot of a 100-question page. If pages remain, page goes up and
        // the next page is requested. The rest of the method still runs against the current list,
        // because the reply arrives later.
        if(postion==99){
           if(page<yeshu){
               page++;
               httpGet(page);
               Toast.makeText(this,"第"+page+"页",Toast.LENGTH_SHORT).show();
           }else {
               Toast.makeText(this,"恭喜您已经看完所有的题目了",Toast.LENGTH_SHORT).show();
           }
        }


        // The correct option's button gets the ok image whichever option was tapped. A and 对 share
        // the first button and B and 错 the second, so true/false questions reuse the A/B slots.
        if(list.get(postion).getAnswer().equals("A")||list.get(postion).getAnswer().equals("对")){
            findViewById(R.id.bt_tab1).setBackgroundResource(R.mipmap.driving_training_tab1_ok);
        }else if(list.get(postion).getAnswer().equals("B")||list.get(postion).getAnswer().equals("错")){
            findViewById(R.id.bt_tab2).setBackgroundResource(R.mipmap.driving_training_tab1_ok);
        }else if(list.get(postion).getAnswer().equals("C")){
            findViewById(R.id.bt_tab3).setBackgroundResource(R.mipmap.driving_training_tab1_ok);
        }else if(list.get(postion).getAnswer().equals("D")){
            findViewById(R.id.bt_tab4).setBackgroundResource(R.mipmap.driving_training_tab1_ok);
        }

        // The tapped option view picks the case. Each case shows the tab6 and tab7 text views and
        // gives the button the no image if that option is wrong. For A and B the button is also
        // tagged with the question position; C and D set no tag.
        switch (view.getId()){
            case R.id.ll_tab1:
                findViewById(R.id.tv_driving_training_tab7).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_driving_training_tab6).setVisibility(View.VISIBLE);

                if(!list.get(postion).getAnswer().equals("A")&&!list.get(postion).getAnswer().equals("对")){
                    findViewById(R.id.bt_tab1).setBackgroundResource(R.mipmap.driving_training_tab1_no);
                    findViewById(R.id.bt_tab1).setTag(postion);
                }
                Toast.makeText(this,"选择A",Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_tab2:
                findViewById(R.id.tv_driving_training_tab7).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_driving_training_tab6).setVisibility(View.VISIBLE);

                if(!list.get(postion).getAnswer().equals("B")&&!list.get(postion).getAnswer().equals("错")){
                    findViewById(R.id.bt_tab2).setBackgroundResource(R.mipmap.driving_training_tab1_no);
                    findViewById(R.id.bt_tab2).setTag(postion);
                }
                Toast.makeText(this,"选择B",Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_tab3:
                findViewById(R.id.tv_driving_training_tab7).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_driving_training_tab6).setVisibility(View.VISIBLE);

                if(!list.get(postion).getAnswer().equals("C")){
                    findViewById(R.id.bt_tab3).setBackgroundResource(R.mipmap.driving_training_tab1_no);
                }
                Toast.makeText(this,"选择C",Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_tab4:
                findViewById(R.id.tv_driving_training_tab7).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_driving_training_tab6).setVisibility(View.VISIBLE);

                if(!list.get(postion).getAnswer().equals("D")){
                    findViewById(R.id.bt_tab4).setBackgroundResource(R.mipmap.driving_training_tab1_no);
                }
                Toast.makeText(this,"选择D",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the delayed first load if the screen closes within the 500 ms delay.
        handler.removeCallbacks(runnable);

    }
}
