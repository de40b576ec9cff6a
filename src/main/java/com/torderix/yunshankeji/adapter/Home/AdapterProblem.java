/*
 * Shows a collapsible question list with BaseMultiItemQuickAdapter. Level-0 and level-1 rows
 * toggle their children when tapped, and person rows only log the tap. All three item types use
 * the same layout and holder, and convert sets the text and colour according to the view type.
 * Expansion state lives on the item objects, and the base adapter's expand and collapse insert or
 * remove the children.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torderix.yunshankeji.R;

import java.util.List;

public class AdapterProblem extends BaseMultiItemQuickAdapter<MultiItemEntity, AdapterProblem.MyHolde> {
    private static final String TAG = AdapterProblem.class.getSimpleName();
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_PERSON = 2;
    private Context context;
    public AdapterProblem( Context context,List<MultiItemEntity> data) {
        super(data);
        // All three types are mapped to the same layout, so one holder class serves every row.
        addItemType(TYPE_PERSON, R.layout.adapter_proble_item1);
        addItemType(TYPE_LEVEL_1, R.layout.adapter_proble_item1);
        addItemType(TYPE_LEVEL_0, R.layout.adapter_proble_item1);
        this.context=context;
    }

    @Override
    protected void convert(final MyHolde helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                // Level-0 items must be AdapterProblemItem instances, or this cast throws
                // ClassCastException.
                final AdapterProblemItem problemItem = (AdapterProblemItem) item;
                helper.textView.setText(problemItem.title);
                helper.textView.setTextColor(ContextCompat.getColor(context,R.color.color_000000));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG,"===================>0"+problemItem.title);
                        // Read at click time rather than bind time because expanding or collapsing
                        // earlier rows shifts positions.
                        int pos = helper.getAdapterPosition();
                            if (problemItem.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final AdapterProblemItem1 problemItem1 = (AdapterProblemItem1) item;
                helper.textView.setText(problemItem1.title);
                helper.textView.setTextColor(ContextCompat.getColor(context,R.color.color_888888));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG,"===================>1"+problemItem1.title);
                        int pos = helper.getAdapterPosition();
                        if (problemItem1.isExpanded()) {
                            // The two-argument forms pass false for the animate flag, so level-1
                            // children appear and disappear without animation.
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }
                    }
                });
                break;
            case TYPE_PERSON:
                // Person rows are cast to the same class as level-0 items but are never expanded.
                final AdapterProblemItem item1 = (AdapterProblemItem) item;
                helper.textView.setText(item1.title);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG,"===================>2"+item1.title);
                    }
                });
                break;
        }
    }
    public class MyHolde extends BaseViewHolder {
        private TextView textView;
        public MyHolde(View view) {
            super(view);
            // The one text view every item type writes into.
            textView = (TextView) view.findViewById(R.id.tv_proble_item1);
        }
    }
}
