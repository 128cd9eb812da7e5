/*
 * Paged account-log list with three tabs, selected through accountType: "3" for cash, "2" for
 * consumption and "1" for discounts. onDataReady loads the saved token and builds the
 * RecyclerView, then fetches page 1 if a token exists. Tab clicks, pull-to-refresh and onRestart
 * all go through refreshData, which resets to page 1. Reaching the end of the list asks for the
 * next page in append mode. The presenter sends results back through showBalanceLogs and
 * stopRefresh, and isLoadMore decides whether rows replace or extend dataList. initRecyclerView
 * must run before refreshData, because it creates dataList and the adapter.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.listener.EndScrollListener;
import com.zenrilin.meiye.presenter.BalanceLogPresenter;
import com.zenrilin.meiye.model.balance.log.BalanceLogItemVo;
import com.zenrilin.meiye.ui.adapter.BalanceLogAdapter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.BalanceLogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：账户日志
 */
public class BalanceLogActivity extends BaseActivity<BalanceLogPresenter> implements SwipeRefreshLayout.OnRefreshListener, BalanceLogView {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.activity_balance_log)
    LinearLayout activity_balance_log;
    @BindView(R.id.tv_balance_log_cash)
    TextView tv_balance_log_cash;
    @BindView(R.id.v_balance_log_cash)
    View v_balance_log_cash;
    @BindView(R.id.tv_balance_log_consume)
    TextView tv_balance_log_consume;
    @BindView(R.id.v_balance_log_consume)
    View v_balance_log_consume;
    @BindView(R.id.tv_balance_log_disc)
    TextView tv_balance_log_disc;
    @BindView(R.id.v_balance_log_disc)
    View v_balance_log_disc;
    @BindView(R.id.srl_balance_log)
    SwipeRefreshLayout srl_balance_log;
    @BindView(R.id.rv_balance_log)
    RecyclerView rv_balance_log;

    /**
     * Request parameters; the map is cleared and refilled on every request.
     */
    private Map<String,String> params = new HashMap<>();

    private BalanceLogAdapter adapter;

    /**
     * The same list object is held by the adapter, so it is only changed in place. Swapping in a
     * new list would leave the adapter showing the old one.
     */
    private List<BalanceLogItemVo> dataList;

    // accountType 账本类型 1优惠 2消费 3提现
    private String accountType = "3";

    private String appToken;

    /**
     * false after refreshData, so the next result replaces the rows; true after an end-of-list
     * request, so the result is appended.
     */
    private boolean isLoadMore = false;

    /**
     * 1-based page number sent as "page".
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_log;
    }

    @Override
    protected void initPresenter() {
        presenter = new BalanceLogPresenter(this,this);
        presenter.refresh();
    }

    @Override
    public void stopRefresh() {
        // Does nothing unless the spinner is actually showing.
        if (srl_balance_log != null && srl_balance_log.isRefreshing()){
            srl_balance_log.setRefreshing(false);
        }
    }

    @Override
    public void showBalanceLogs(List<BalanceLogItemVo> dataList) {
        // Example: page 1 returns 20 rows and replaces the list; reaching the end then fetches
        // page 2, whose 20 rows are appended, giving 40.
        if (!isLoadMore){
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.balance_log);

        SharedPreferences prefs = getSharedPreferences("Meiye", MODE_PRIVATE);
        appToken = prefs.getString("App-Token","");

        // The list and adapter are built before the token check, so the screen has an empty list
        // even when no request is made.
        initRecyclerView();
        if (TextUtils.isEmpty(appToken)){
            showLoginTips(activity_balance_log);
        }else {
            // 首次进入界面
            refreshData();
        }

    }

    @OnClick({R.id.iv_back,R.id.ll_balance_log_cash,R.id.ll_balance_log_consume,R.id.ll_balance_log_disc})
    void operate(View view){
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_balance_log_cash:
                // Each tab sets its type, highlights itself and reloads from page 1, so rows from
                // the previous type are cleared.
                accountType = "3";
                selectTab(tv_balance_log_cash,v_balance_log_cash);
                refreshData();
                break;
            case R.id.ll_balance_log_consume:
                accountType = "2";
                selectTab(tv_balance_log_consume,v_balance_log_consume);
                refreshData();

                break;
            case R.id.ll_balance_log_disc:
                accountType = "1";
                selectTab(tv_balance_log_disc,v_balance_log_disc);
                refreshData();
                break;
        }
    }

    private void selectTab(TextView tv, View v){
        // Every tab is reset to black text with its indicator hidden, then only the chosen tab
        // gets main_color text and a visible indicator.
        tv_balance_log_cash.setTextColor(ContextCompat.getColor(this,R.color.black));
        v_balance_log_cash.setVisibility(View.GONE);
        tv_balance_log_consume.setTextColor(ContextCompat.getColor(this,R.color.black));
        v_balance_log_consume.setVisibility(View.GONE);
        tv_balance_log_disc.setTextColor(ContextCompat.getColor(this,R.color.black));
        v_balance_log_disc.setVisibility(View.GONE);

        tv.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        v.setVisibility(View.VISIBLE);
    }

    private void initRecyclerView(){
        // An existing list is kept rather than replaced.
        if (null == this.dataList){
            this.dataList = new ArrayList<>();
        }
        adapter = new BalanceLogAdapter(this.dataList);
        rv_balance_log.setAdapter(adapter);
        // A staggered grid with a span count of 1 lays the rows out as a single vertical column.
        rv_balance_log.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv_balance_log.setItemAnimator(new DefaultItemAnimator());
        rv_balance_log.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets 10 px above and below, so adjacent items end up 20 px apart.
                outRect.set(0,10,0,10);
            }
        });

        rv_balance_log.addOnScrollListener(new EndScrollListener() {
            @Override
            public void onReachEnd() {
                // The page number goes up before the request; for example, from page 1 the next
                // call asks for page 2 with the same accountType.
                pageNum++;
                isLoadMore = true;
                requestPage();
            }
        });

        // Pull-to-refresh calls onRefresh on this activity.
        srl_balance_log.setOnRefreshListener(this);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // On return from the stopped state the token is read again. With a token the list reloads
        // from page 1; without one a login tip is shown.
        SharedPreferences prefs = getSharedPreferences("Meiye", MODE_PRIVATE);
        appToken = prefs.getString("App-Token","");

        if (TextUtils.isEmpty(appToken)){
            showLoginTips(activity_balance_log);
        }else {
            refreshData();
        }
        super.onRestart();
    }

    private void refreshData(){
        // The list is emptied and the adapter notified before requesting, so the old rows
        // disappear at once and the spinner shows until stopRefresh.
        srl_balance_log.setRefreshing(true);
        dataList.clear();
        adapter.notifyDataSetChanged();

        isLoadMore = false;
        pageNum = 1;
        requestPage();
    }

    private void requestPage(){
        params.clear();
        params.put("accountType",accountType);
        params.put("page",String.valueOf(pageNum));
        // Page size is fixed at 20 rows.
        params.put("pageSize","20");

        // The token is sent as it is; only onDataReady and onRestart decide whether to request at
        // all.
        presenter.loadBalanceLog(activity_balance_log,appToken,params);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }
}
