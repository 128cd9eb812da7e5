/*
 * Shows a paged list of videos filtered by three tabs: all sends no type, free sends type "1" and
 * vip sends type "2". initPresenter creates a VideoPresenter and calls its refresh(). When
 * onDataReady is called, the fragment reads the stored app token, builds the list and requests
 * page 1. Replies come back through showVideos, which replaces or appends according to
 * loadingMore, and stopRefresh hides the progress spinner. The page, type and loadingMore fields
 * are shared between the tab handlers, the scroll-end listener and the refresh path, and together
 * they decide each request.
 */
package com.zenrilin.meiye.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.listener.EndScrollListener;
import com.zenrilin.meiye.listener.IndexCallback;
import com.zenrilin.meiye.presenter.VideoPresenter;
import com.zenrilin.meiye.model.video.VideoItemVo;
import com.zenrilin.meiye.ui.adapter.VideoAdapter;
import com.zenrilin.meiye.ui.view.VideoListView;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFragment extends BaseFragment<VideoPresenter> implements SwipeRefreshLayout.OnRefreshListener, IndexCallback, VideoListView{

    @BindView(R.id.fragement_video)
    FrameLayout fragement_video;

    @BindView(R.id.tv_title)
    TextView     tv_title;
    @BindView(R.id.tv_videos_all)
    TextView     tv_videos_all;
    @BindView(R.id.v_videos_all)
    View         v_videos_all;
    @BindView(R.id.tv_videos_free)
    TextView     tv_videos_free;
    @BindView(R.id.v_videos_free)
    View         v_videos_free;
    @BindView(R.id.tv_videos_vip)
    TextView     tv_videos_vip;
    @BindView(R.id.v_videos_vip)
    View             v_videos_vip;
    @BindView(R.id.rv_videos)
    RecyclerView     rv_videos;
    @BindView(R.id.srl_videos)
    SwipeRefreshLayout                  srl_videos;
    private   LoadingDialog loadingDialog;
    /**
     * The same list instance is handed to the adapter, so mutating it and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    private List<VideoItemVo> videos;
    private VideoAdapter adapter;
    /**
     * Reused for every request and cleared first each time, so no key from an earlier request
     * survives.
     */
    private Map<String, String> params    = new HashMap<>();
    /**
     * 1-based page number: the scroll-end listener increments it and refresh resets it to 1.
     */
    private int                 page      = 1;
    /**
     * Once set to true by scroll-end, every later showVideos appends to the list until refresh
     * sets it back to false.
     */
    private boolean             loadingMore = false;
    private String type="";
    /**
     * Read from the "Meiye" preferences under "App-Token"; it is an empty string when absent, and
     * item clicks then take the path without a token.
     */
    private String appToken;

    /**
     * Each tab highlights itself, stores its type, then calls refresh, so the list restarts from
     * page 1 under the new filter.
     */
    @OnClick({R.id.ll_videos_all, R.id.ll_videos_free, R.id.ll_videos_vip})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.ll_videos_all:

                selectTab(tv_videos_all, v_videos_all);
                type="";
                refresh();
                break;
            case R.id.ll_videos_free:
                selectTab(tv_videos_free, v_videos_free);
                type="1";
                refresh();
                break;
            case R.id.ll_videos_vip:
                selectTab(tv_videos_vip, v_videos_vip);
                type="2";
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Every tab is first reset to black text with its underline hidden, so after the call exactly
     * one tab is highlighted.
     */
    private void selectTab(TextView selectTv, View selectLine) {
        tv_videos_all.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        v_videos_all.setVisibility(View.GONE);
        tv_videos_free.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        v_videos_free.setVisibility(View.GONE);
        tv_videos_vip.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        v_videos_vip.setVisibility(View.GONE);
        selectTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
        selectLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initPresenter() {
        // The fragment passes itself as the view callback, and the data load starts immediately
        // after the presenter is created.
        presenter = new VideoPresenter(getActivity(), this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        tv_title.setText(R.string.videos);
        SharedPreferences preferences = getActivity().getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        appToken=preferences.getString("App-Token", "");
        initRecyclerView();
        requestVideos();
    }

    private void initRecyclerView() {
        // The list lives on the fragment rather than on the view, so a recreated view reuses any
        // existing items with a new adapter.
        if (videos == null) {
            videos = new ArrayList<>();
        }
        adapter = new VideoAdapter(videos);
        adapter.setOnItemClickListener(this);
        rv_videos.setAdapter(adapter);
        // A staggered grid with one span lays the items out as a single vertical column.
        rv_videos.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv_videos.setItemAnimator(new DefaultItemAnimator());
        // Each item gets 10 px above and 10 px below, so two neighbouring items end up 20 px
        // apart.
        rv_videos.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 10, 0, 10);
            }
        });

        // The page number is incremented before the request, e.g. reaching the end while on page 1
        // requests page=2 and appends the results.
        rv_videos.addOnScrollListener(new EndScrollListener() {
            @Override
            public void onReachEnd() {
                //滑动到底部，加载更多
                page++;
                loadingMore = true;
                requestVideos();
            }
        });

        srl_videos.setOnRefreshListener(this);

    }

    private void requestVideos() {
        // Example: on the free tab at page 3 the map becomes {type=1, page=3, pageSize=20}; on the
        // all tab the type key is left out entirely.
        params.clear();
        if (!TextUtils.isEmpty(type)){
            params.put("type", type);
        }

        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        presenter.loadVideos(fragement_video, params);
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before super runs, because super unbinds and nulls the view
        // fields.
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // Re-read on every start, so a token saved while another screen was in front applies to
        // the next item click.
        SharedPreferences preferences = getActivity().getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        appToken = preferences.getString("App-Token", "");
        super.onStart();
    }

    @Override
    public void stopRefresh() {
        // Null-checked because the unbind can clear srl_videos before a late reply arrives.
        if (srl_videos !=null && srl_videos.isRefreshing()){
            srl_videos.setRefreshing(false);
        }
        if (loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showVideos(List<VideoItemVo> videoItemVos) {
        if (!loadingMore){
            videos.clear();
        }
        videos.addAll(videoItemVos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Page and loadingMore are reset before the request so that the response replaces the list
     * rather than appending to it.
     */
    private void refresh() {
        //清空数据集，刷新首页数据
        videos.clear();
        // The old items disappear at once, and setRefreshing(true) keeps the spinner showing until
        // stopRefresh is called.
        adapter.notifyDataSetChanged();
        page = 1;
        loadingMore = false;
        srl_videos.setRefreshing(true);
        requestVideos();
    }

    @Override
    public void onIndexSelected(int index) {
        // index is the clicked position in videos; an empty token calls loadVideoDetail, and any
        // other value calls loadVideoDetailForUser with the token.
        if (TextUtils.isEmpty(appToken)){
            presenter.loadVideoDetail(fragement_video,videos.get(index).getId(),videos.get(index).getTitle());
        } else {
            presenter.loadVideoDetailForUser(fragement_video,appToken,videos.get(index).getId(),videos.get(index).getTitle());
        }
    }

}
