/*
 * Shows a paged, pull-to-refresh list of moments with an add button. initPresenter creates the
 * MomentsPresenter and calls refresh. onDataReady then sets up the title, the button and the
 * RecyclerView and requests the first page. Every request goes through loadMoments using the
 * shared params map and pageIndex. Results arrive in showMoments, which replaces or appends
 * depending on loadingMore. Reaching the end of the list moves to the next page, a swipe resets to
 * page 1, and the add button depends on the token read in onStart.
 */
package com.zenrilin.meiye.ui.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.listener.EndScrollListener;
import com.zenrilin.meiye.listener.IndexCallback;
import com.zenrilin.meiye.presenter.MomentsPresenter;
import com.zenrilin.meiye.model.moments.MomentsItemVo;
import com.zenrilin.meiye.ui.adapter.MomentsAdapter;
import com.zenrilin.meiye.ui.view.MomentsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverFragment extends BaseFragment <MomentsPresenter> implements SwipeRefreshLayout.OnRefreshListener, IndexCallback,
        MomentsView {

    @BindView(R.id.iv_right_button)
    ImageView iv_right_button;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rv_discover_moments)
    RecyclerView rv_discover_moments;

    @BindView(R.id.srl_discover_moments)
    SwipeRefreshLayout srl_discover_moments;

    @BindView(R.id.fragment_discover)
    FrameLayout fragment_discover;

    /**
     * Request parameters, cleared and refilled on each loadMoments call, so each request
     * overwrites the previous request's values.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * A page number starting at 1 and sent as "page". The end-of-list listener raises it and
     * reload sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * When true, showMoments appends instead of replacing. It is set on reaching the end of the
     * list and cleared only by reload.
     */
    private boolean loadingMore = false;

    /**
     * Read from shared preferences in onStart. An empty token shows the login tips instead of
     * opening the add-moment screen.
     */
    private String token;
    /**
     * The list handed to the adapter. It is changed in place and never reassigned, so the adapter
     * always shows this same object.
     */
    private List<MomentsItemVo> moments;
    private MomentsAdapter momentsAdapter;

    @OnClick({R.id.iv_right_button})
    void operate(View view) {
        switch (view.getId()) {

            case R.id.iv_right_button:
                if (TextUtils.isEmpty(token)) {
                    showFMLoginTips(fragment_discover);
                } else
                    presenter.openAddMoment();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initPresenter() {
        presenter = new MomentsPresenter(getActivity(), this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        tv_title.setText(R.string.discover);
        iv_right_button.setVisibility(View.VISIBLE);
        iv_right_button.setImageResource(R.mipmap.ic_add_black);
        initRecycler();
        loadMoments();
    }

    /**
     * Request the current page of moments.
     * 请求当前页的动态数据。
     */
    private void loadMoments() {
        params.clear();
        // Both values are sent as strings. For example, after two end-of-list loads this sends
        // page "3" with pageSize "20".
        params.put("page", String.valueOf(pageIndex));
        params.put("pageSize", "20");
        presenter.loadMoments(fragment_discover, params);
    }

    /**
     * Init RecyclerView.
     * 初始化RecyclerView。
     */
    private void initRecycler() {
        // An existing list is kept when this runs again, so loaded items survive while the adapter
        // is rebuilt around them.
        if(null == moments){
            moments = new ArrayList<>();
        }
        momentsAdapter = new MomentsAdapter(getActivity(), moments);
        momentsAdapter.setListener(this);
        rv_discover_moments.setAdapter(momentsAdapter);
        // A single-column vertical staggered grid lays the moments out as one vertical column.
        rv_discover_moments.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv_discover_moments.setItemAnimator(new DefaultItemAnimator());
        rv_discover_moments.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 10 pixels above and below each item, so neighbouring items end up 20 pixels
                // apart.
                outRect.set(0, 10, 0, 10);
            }
        });
        rv_discover_moments.addOnScrollListener(new EndScrollListener() {
            @Override
            public void onReachEnd() {
                // Advances the page before loading, for example from 1 to 2, and marks the load as
                // appending so showMoments keeps the earlier items.
                pageIndex++;
                loadingMore = true;
                loadMoments();
            }
        });
        srl_discover_moments.setOnRefreshListener(this);
    }

    @Override
    public void onDestroyView() {

        presenter.release();
        super.onDestroyView();
    }

    @Override
    public void stopRefresh() {

        // The null check covers a call arriving after unbind has already set the layout field to
        // null.
        if (null != srl_discover_moments && srl_discover_moments.isRefreshing()) {
            srl_discover_moments.setRefreshing(false);
        }
    }

    @Override
    public void showMoments(List<MomentsItemVo> moments) {

        // The first load and every reload replace the list. Once loadingMore is set, each later
        // page is appended until the next swipe refresh.
        if (!loadingMore) {
            this.moments.clear();
        }
        this.moments.addAll(moments);
        // Redraws the whole list, because items may have been both cleared and added.
        momentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * Reload moments from the first page.
     * 从第一页重新加载动态数据。
     */
    private void reload() {
        // Empties the list and redraws it at once. With pageIndex back at 1 and loadingMore false,
        // the next showMoments replaces the list instead of appending.
        moments.clear();
        momentsAdapter.notifyDataSetChanged();
        pageIndex = 1;
        loadingMore = false;
        srl_discover_moments.setRefreshing(true);
        loadMoments();
    }

    @Override
    public void onStart() {
        // Read again on every start, so a token saved while the fragment was stopped takes effect.
        // A missing key gives an empty token.
        token = getActivity().getSharedPreferences("Meiye", Activity.MODE_PRIVATE).getString("App-Token", "");
        super.onStart();
    }

    @Override
    public void onIndexSelected(int index) {
        // The adapter's index is used directly as a position in moments, the same list the adapter
        // displays.
        presenter.openMomentDetail(moments.get(index));
    }
}
