/*
 * Shows the venue's rich-text description. It renders entity's HTML content into an HtmlTextView
 * and loads embedded images through CLTXHtmlHttpImageGetter. The host must assign entity before
 * the view is created; otherwise a toast asks the user to go back and choose again.
 */
package com.torderix.yunshankeji.ui.Home.GourmetEntertainment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.util.CLTXHtmlHttpImageGetter;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 详情
 */
public class Gourmet_Detailed_Tab2 extends Fragment {
    private View view;
    public GourmetEntertainmentEntity entity;
    private HtmlTextView htmlTextView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused, but init runs again on every onCreateView, so the HTML is set
        // again each time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_spdetailed_xq, container, false);
        }
        init();
        return view;
    }
    private void init() {
        htmlTextView = (HtmlTextView) view.findViewById(R.id.html_text);
        if(entity != null) {
            // The image getter is bound to the same view so that loaded pictures can be drawn into
            // it.
            htmlTextView.setHtml(entity.getContent(), new CLTXHtmlHttpImageGetter(htmlTextView));
        }else {
            Toast.makeText(getActivity(),"请返回重新选择",Toast.LENGTH_LONG).show();
        }
    }
}
