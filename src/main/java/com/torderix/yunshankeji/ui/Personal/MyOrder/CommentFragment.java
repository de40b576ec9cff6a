/*
 * Hosts the review form for an order: the user picks a star score and types text of at most 500
 * characters, while a counter under the field tracks the length. The order identifiers come from
 * the fragment arguments. On submit, the score and the text are checked, then sent together with
 * those identifiers as GET parameters. A positive code in the response closes the hosting
 * activity. Otherwise the server message or a generic toast is shown, and PrefixHeader.HttpSet
 * receives a text description of the request. A TimerTask field broadcasts an order-change intent
 * and pops the back stack when it runs.
 */
package com.torderix.yunshankeji.ui.Personal.MyOrder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.StarView;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends Fragment implements TextWatcher,View.OnClickListener {
    private View mView;
    private StarView starView;
    private EditText mEditText;
    private Button submit ;
    private String orderNo;
    /**
     * Both stay 0 when the fragment has no arguments.
     */
    private int type,for_id;
    /*字数限制初始*/
    private TextView mTextView;
    /**
     * One value drives both the input length filter and the counter text.
     */
    private int limit = 500;
    /**
     * Built once at field initialisation from limit's value then, so it reads "/500"; a later
     * change to limit would not update it.
     */
    private final String strLimit = 	"/" + limit;
    public CommentFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_comment, container, false);
        Log.i("CommentFragment","我是CommentFragment");
        initView();
        return mView;
    }
    private void initView(){
        PrefixHeader.setActionBarTitle(mView.getRootView(),"评价");
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        mView.getRootView().findViewById(R.id.actionBarMainReturn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
        starView = new StarView(mView.getRootView(),true);
        mEditText = (EditText) mView.getRootView().findViewById(R.id.inputEditContent);
        // The length filter stops input at 500 characters, so the counter never goes past 500/500.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        mEditText.addTextChangedListener(this);

        /*显示输入个数*/
        mTextView = (TextView) mView.getRootView().findViewById(R.id.inputFontLimit);
        // Shows "0/500" before anything is typed.
        mTextView.setText(0+ "/"+limit);
        mView.findViewById(R.id.comment_submit).setOnClickListener(this);

        // Arguments are optional. Without them, orderNo stays null and the request sends the ids
        // as 0.
        if (getArguments()!=null){
            for_id = getArguments().getInt("for_id");
            type = getArguments().getInt("type");
            orderNo = getArguments().getString("orderNo");
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String string = s.toString();
        // Recomputed from the whole text after each edit; typing "good" shows "4/500".
        mTextView.setText(string.length()+strLimit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.comment_submit:
                float value = starView.getSelValue();
                String content = mEditText.getText().toString();
                // A score of 0 means no star was chosen, and it is checked before the text. Only
                // an exactly empty string is rejected, so text made only of spaces passes.
                if (value == 0){
                    Toast.makeText(getContext(),"请点击星星评分",Toast.LENGTH_SHORT).show();
                }else if ("".equals(content)){
                    Toast.makeText(getContext(),"请输入评分内容",Toast.LENGTH_SHORT).show();
                }else {
                    Log.i("Comment","value:"+value+"content:"+mEditText.getText().toString());
                    sendHttp();
                }
                break;
        }
    }
    private void sendHttp(){
        final String[] url = {"https://api.app-backend.example/Comment/?"};
        RequestParams params = new RequestParams();
        params.put("commentPost","1");
        params.put("type",""+type);
        // The float score is cast to int, so any fractional part is dropped; 4.5 would be sent as
        // 4.
        params.put("score",(int)starView.getSelValue());
        params.put("content",mEditText.getText().toString());
        params.put("fromId",for_id);
        params.put("orderNo",orderNo);
        params.put("userkey",PrefixHeader.isUserLogin(getContext(),false));
        Log.i("CommentFragment","orderNo:"+orderNo);
        // Captures the URL and the parameter string as text. It is final so the callback can pass
        // it to PrefixHeader.HttpSet when the submit is refused.
        final String httpset = "CommentFragment页提交评价:" + url[0]+params;
        Log.i("CommentFragment","CommentFragment页提交评价:" + url[0]);
        RequestUtils.ClientGet(url[0], params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // An empty JSON object goes to the generic error toast. A non-empty one
                    // without an integer code makes getInt throw, which lands in the catch with no
                    // toast at all.
                    if (result.length()>0) {
                        // Only a code above zero counts as success. Zero or a negative code shows
                        // the server's message field instead.
                        if (result.getInt("code")>0) {
                            Toast.makeText(getActivity(), "评价成功,请等待审核。", Toast.LENGTH_LONG).show();
                            getActivity().finish();
                        }else {
                            Toast.makeText(getContext(),result.getString("message"),Toast.LENGTH_SHORT).show();
                            PrefixHeader.HttpSet(PrefixHeader.isUserLogin(getActivity(),false),httpset,getActivity());
                            Log.i("CommentFragment","我到这里了");
                        }
                    }else {
                            Toast.makeText(getActivity(), "出现错误请联系客服", Toast.LENGTH_SHORT).show();
                            PrefixHeader.HttpSet(PrefixHeader.isUserLogin(getActivity(),false),httpset,getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(getContext(),getString(R.string.toast_time_out),Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * When run, it sends a broadcast carrying a true "value" extra and then pops this fragment
     * manager's back stack.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            //延时后的处理
            Intent intent = new Intent("订单进行改变");
            intent.putExtra("value",true);
            getActivity().sendBroadcast(intent);
            System.out.println("返回上一页");
            getFragmentManager().popBackStack();

        }
    };

}
