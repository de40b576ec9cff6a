/*
 * Turns each row's map into a titled group of option tags and keeps a running "|"-joined string of
 * the chosen option ids in the "parameter_id" preference. Binding a row parses its JSON option
 * array into the holder's entity list, shows the options in a TagFlowLayout with the first one
 * preselected, and records that first id as the group's selection. Two adapter fields are shared
 * by all rows: mapentryList keeps group keys in first-bind order, and concurrent maps each key to
 * its current id. Every bind and every tag tap rebuilds the joined string from these two fields,
 * so it covers only the groups bound so far.
 */
package com.torderix.yunshankeji.adapter.Mall.Comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.SPDetailed.SPDetailedSPEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 商品属性选择
* */
public class AdapterSPDetailedSP extends RecyclerView.Adapter<AdapterSPDetailedSP.MyHodle> {
    private Context context;
    /**
     * Each element is read only through its first entry: the key is the group label, and the value
     * is a map whose first entry's value holds the JSON option array as text.
     */
    private List<Map> mapList1 = new ArrayList<>();
    private List<Integer> intlist = new ArrayList<>();
    private List<String> mapentryList = new ArrayList<>();
    /**
     * Maps a group key (the pinyin of the label) to the id of that group's selected option; it is
     * shared across all rows and read whenever parameter_id is rebuilt.
     */
    private Map concurrent = new ConcurrentHashMap();
    public AdapterSPDetailedSP(Context context , List<Map> list1) {
        this.context = context;
        this.mapList1 = list1;
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_spdetailedsp,parent,false);
        return new MyHodle(view);
    }

    @Override
    public void onBindViewHolder(final AdapterSPDetailedSP.MyHodle holder,  int position) {
        // next() requires the row map, and the nested map at the next iterator, to hold at least
        // one entry; any later entries are ignored.
        Iterator it =mapList1.get(position).entrySet().iterator();
        Map.Entry mapentry = (Map.Entry) it.next();
        Log.i("AdapterSPDetailedSP", "mapentry:" +mapentry.getKey()+"/"+mapentry.getValue());
        Map map = (Map) mapentry.getValue();
        Iterator it1 =map.entrySet().iterator();
        Map.Entry map1 = (Map.Entry) it1.next();
        Log.i("AdapterSPDetailedSP", "map:" +map1.getKey()+"/"+map1.getValue());
        holder.textView.setText(mapentry.getKey()+":");

        final LayoutInflater inflater3 = LayoutInflater.from(holder.itemView.getContext());

        try {
            // If parsing fails, the exception is only printed and strlist keeps what it held
            // before, which for a recycled holder is the previous row's options.
            JSONArray jsonArray = new JSONArray(map1.getValue().toString());
            holder.strlist.clear();
            Log.i("AdapterSPDetailedSP", "array:"+jsonArray.length());
            for (int i = 0 ; i < jsonArray.length();i++){
                // Each element is cast to JSONObject, so the array must contain objects; each
                // object becomes one tag.
                JSONObject jsonObject1 = (JSONObject) jsonArray.opt(i);
                Log.i("AdapterSPDetailedSP", "object1:"+jsonObject1);
                // strlist belongs to the holder and is cleared once the array parses, so a
                // recycled holder shows only this row's options.
                holder.entity = new SPDetailedSPEntity(jsonObject1);
                holder.strlist.add(holder.entity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.i("AdapterSPDetailedSP", "flowLayout:"+holder.strlist.get(0).getId()+"/"+intlist.size());

        // mapentryList gets each group key once, so a row scrolled back into view does not
        // repeat its group in the joined id string.
        String key = PrefixHeader.toPinYin(String.valueOf(mapentry.getKey()));
        if (!mapentryList.contains(key)) {
            mapentryList.add(key);
        }
        // Rebinding a row resets its group to the first option, overwriting any id chosen earlier
        // by tapping.
        concurrent.put(key,holder.strlist.get(0).getId());

        Log.i("AdapterSPDetailedSP", "mapentry:toPinYin:"+key);

        // A new TagAdapter is built on every bind over the holder's own list; each option becomes
        // an inflated TextView showing its value.
        holder.tabadapter = new TagAdapter<SPDetailedSPEntity>(holder.strlist) {
            @Override
            public View getView(FlowLayout parent, int position, SPDetailedSPEntity s) {
                TextView textView = (TextView) inflater3.inflate(R.layout.adapter_spdetailedsp_tab1,
                        holder.flowLayout,
                        false);
                textView.setText(s.getValue());
                return textView;
            }
        };
        holder.flowLayout.setAdapter(holder.tabadapter);
        // Preselecting index 0 keeps the highlighted tag in step with the id stored for the group
        // above.
        holder.tabadapter.setSelectedList(0);
        holder.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Log.i("AdapterSPDetailedSP", "position:"+position+"/"+holder.strlist.get(position).getId());
                Log.i("AdapterSPDetailedSP", "position:"+holder.strlist.get(position).getSPDTab().getTitle());
                String concurrent_1 = "";
                // The tapped option is stored under the pinyin of its tab title, not the row's
                // group key; it reaches the joined string only when that title converts to a key
                // already in mapentryList.
                String title = PrefixHeader.toPinYin(String.valueOf(holder.strlist.get(position).getSPDTab().getTitle()));
                concurrent.put(title,holder.strlist.get(position).getId());
                // Joins the stored ids in mapentryList order; for example, keys [a, b] with ids 12
                // and 30 give "12|30". Both branches leave parameter_id holding the string built
                // so far.
                for (int i = 0 ; i < mapentryList.size() ; i++){
                    if (concurrent_1.equals("")){
                        concurrent_1 = String.valueOf(concurrent.get(mapentryList.get(i)));
                        holder.util.setGetId("parameter_id",concurrent_1);
                    }
                    else {
                        concurrent_1 = concurrent_1 + "|"+concurrent.get(mapentryList.get(i));
                        if (!holder.util.getGetId("parameter_id","").equals("")){
                            holder.util.remove("parameter_id");
                            holder.util.setGetId("parameter_id",concurrent_1);
                        }else {
                            holder.util.setGetId("parameter_id",concurrent_1);
                        }

                    }

                }
                Log.i("AdapterSPDetailedSP", "position:concurrent_1:"+holder.util.getGetId("parameter_id",""));
                // The toast shows the tapped option's value.
                Toast.makeText(context,holder.strlist.get(position).getValue(),Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Runs the same join as the click handler on every bind, so parameter_id reflects this
        // row's default and any groups bound before it.
        String concurrent_1 = "";

        for (int i = 0 ; i < mapentryList.size() ; i++){
            if (concurrent_1.equals("")){
                concurrent_1 = String.valueOf(concurrent.get(mapentryList.get(i)));
                Log.i("AdapterSPDetailedSP", "position:concurrent:mapentryList_1"+concurrent_1+"/"+concurrent.get(mapentryList.get(i))+"/"+ mapentryList.get(i));

                holder.util.setGetId("parameter_id",concurrent_1);
            }
            else {
                concurrent_1 = concurrent_1 + "|"+concurrent.get(mapentryList.get(i));
                Log.i("AdapterSPDetailedSP", "position:concurrent:mapentryList_1"+concurrent_1+"/"+concurrent.get(mapentryList.get(i))+"/"+ mapentryList.get(i));

                if (!holder.util.getGetId("parameter_id","").equals("")){
                    holder.util.remove("parameter_id");
                    holder.util.setGetId("parameter_id",concurrent_1);
                }else {
                    holder.util.setGetId("parameter_id",concurrent_1);
                }

            }

        }
        Log.i("AdapterSPDetailedSP", "position:concurrent_2:"+holder.util.getGetId("parameter_id",""));
    }

    @Override
    public int getItemCount() {
        return mapList1.size();
    }

    /**
     * The holder owns its option list, so rows do not share tag data; util opens the "user"
     * preference store that parameter_id is written to.
     */
    public class MyHodle extends RecyclerView.ViewHolder {
        TagFlowLayout flowLayout;
        RecyclerView recyclerView;
        TextView textView;
        TagAdapter tabadapter;
        List<SPDetailedSPEntity> strlist;
        SPDetailedSPEntity entity;
        SharePreferenceUtil util;
        public MyHodle(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_spdetailedsp_tab1);
            flowLayout = (TagFlowLayout) itemView.findViewById(R.id.ll_spdetailedsp_tab1);
            strlist = new ArrayList<>();
            util = new SharePreferenceUtil(context,"user");
        }
    }
}
