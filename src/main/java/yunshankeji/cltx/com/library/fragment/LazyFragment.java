/*
 * A Fragment that builds its content only when it is first shown. onCreateView returns an empty
 * FrameLayout and calls onCreateViewLazy right away only if the fragment is already visible to the
 * user; otherwise a later setUserVisibleHint(true) triggers it. isInit limits the lazy call to
 * once per view, and onDestroyView clears it along with the root, so a recreated view runs
 * onCreateViewLazy again. Subclasses call setContentView from there to put their layout inside the
 * root.
 */
package yunshankeji.cltx.com.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载的 Fragment：在 ViewPager 里时，等到页面第一次显示给用户（setUserVisibleHint(true)）
 * 才调用 onCreateViewLazy；不在 ViewPager 里（一直可见）时在 onCreateView 里直接调用。
 * 子类在 onCreateViewLazy 里用 setContentView 设置布局，用 findViewById 找控件。
 */
public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout rootLayout;
    private View contentView;
    private Bundle savedInstanceState;
    private boolean isInit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        rootLayout = new FrameLayout(inflater.getContext());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        isInit = false;
        // The user-visible hint defaults to true, so a fragment that is not in a pager builds its
        // content immediately.
        if (getUserVisibleHint()) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        return rootLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The rootLayout and getActivity checks skip a hint that arrives before onCreateView or
        // after onDestroyView; a hint that arrives early is still acted on, because onCreateView
        // then finds getUserVisibleHint true.
        if (isVisibleToUser && !isInit && rootLayout != null && getActivity() != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
    }

    /**
     * 页面第一次显示给用户时调用，在这里 setContentView 和初始化
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        LayoutInflater layoutInflater = inflater != null ? inflater : LayoutInflater.from(getActivity());
        // Inflating with rootLayout as the parent but attachToRoot false gives the layout
        // FrameLayout params without adding it here; the overload below adds it.
        setContentView(layoutInflater.inflate(layoutResID, rootLayout, false));
    }

    public void setContentView(View view) {
        contentView = view;
        if (rootLayout != null) {
            // Any earlier content is removed first, so calling setContentView again leaves only
            // the latest view.
            rootLayout.removeAllViews();
            rootLayout.addView(view);
        }
    }

    public View findViewById(int id) {
        if (contentView != null) {
            // Lookups search only the content view and return null until setContentView has run.
            return contentView.findViewById(id);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootLayout = null;
        contentView = null;
        isInit = false;
    }
}
