/*
 * Lets the user write a review: it inflates the review layout, then `init` sets up the shared
 * action bar through `PrefixHeader`, hides the score view and shows an empty status label that
 * goes to `StarView` with the root view. The text box is capped at `limit` characters, and a
 * counter reading "count/limit" is refreshed after every edit through this fragment's
 * `TextWatcher` callbacks. `init` must run after inflation because every lookup goes through
 * `mView`.
 */
package com.torderix.yunshankeji.ui.Mall.Evaluate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.StarView;
import com.torderix.yunshankeji.util.PrefixHeader;

public class EvaluateFragment extends Fragment implements TextWatcher, View.OnClickListener {
    private View mView;
    private EditText mEditText;
    private TextView mTextView;
    /**
     * The one cap shared by the input's `LengthFilter` and the counter text, so both always agree.
     */
    private int limit = 500;
    /**
     * Built once from `limit` when the field is set, giving "/500"; it does not follow later
     * changes to `limit`.
     */
    private final String strLimit = "/" + limit;

    private StarView mStarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_evaluate, container, false);
        init();
        return mView;
    }

    private void init() {
        PrefixHeader.popBackStack(EvaluateFragment.this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), "评价");
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        PrefixHeader.onClickBlankView(getActivity(), mView);

        // The score view is hidden and the status label starts blank, so nothing shows until
        // `StarView` writes to it.
        mView.getRootView().findViewById(R.id.starScore).setVisibility(View.GONE);
        TextView textView = (TextView) mView.getRootView().findViewById(R.id.starStatus);
        textView.setVisibility(View.VISIBLE);
        textView.setText("");

        mStarView = new StarView(mView.getRootView(), textView);

        mEditText = (EditText) mView.getRootView().findViewById(R.id.inputEditContent);
        // The filter cuts off typed or pasted text past 500 characters, so the counter can never
        // read above "500/500".
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        mEditText.addTextChangedListener(this);

        mTextView = (TextView) mView.getRootView().findViewById(R.id.inputFontLimit);
        // Sets "0/500" up front, because `afterTextChanged` runs only once the text actually
        // changes.
        mTextView.setText("0" + strLimit);

        mView.findViewById(R.id.btnSubmit).setOnClickListener(this);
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
        // Counts UTF-16 chars of the whole text, so typing "abc" shows "3/500".
        mTextView.setText(string.length() + strLimit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:

                break;
        }
    }
}
