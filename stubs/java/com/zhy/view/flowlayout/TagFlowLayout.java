/*
 * Stand-in for the zhy flowlayout library (com.zhy.view.flowlayout), which no package registry
 * serves: a FlowLayout filled from a TagAdapter. Each tag sits in a checkable TagView; the
 * adapter's selected positions start checked, and a tap checks the tapped tag and unchecks the
 * others (one choice at a time) before the OnTagClickListener hears of it. Inflatable from XML.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go only to FlowLayout, so the library's max_select setting is not read here.
     */
    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        changeAdapter();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        if (adapter == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int defaultMargin = (int) (5 * density + 0.5f);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagViewContainer = new TagView(getContext());
            MarginLayoutParams lp;
            ViewGroup.LayoutParams given = tagView.getLayoutParams();
            if (given instanceof MarginLayoutParams) {
                lp = new MarginLayoutParams((MarginLayoutParams) given);
            } else if (given != null) {
                lp = new MarginLayoutParams(given);
            } else {
                lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
            }
            tagViewContainer.setLayoutParams(lp);
            tagView.setDuplicateParentStateEnabled(true);
            tagView.setClickable(false);
            tagViewContainer.addView(tagView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(tagViewContainer);
            if (adapter.getPreCheckedList().contains(i)) {
                tagViewContainer.setChecked(true);
            }
            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(tagViewContainer);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagViewContainer, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    /**
     * This gives one choice at a time. The tapped tag is always left as the only checked one, and
     * tapping a tag that is already checked does not uncheck it. The library's max_select has no
     * limit by default, so there each tap toggles just the tapped tag.
     */
    private void doSelect(TagView tagView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                ((TagView) child).setChecked(child == tagView);
            }
        }
    }
}
