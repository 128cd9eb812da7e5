/*
 * Lists the user's orders in status tabs with pull-to-refresh and paging on scroll. The saved role
 * decides both the title and the source: role "1" shows the extra to-receive tab and loads through
 * loadPurchaseList, any other role through loadConsumptionList. loadOrders starts over at page 1
 * with the current tab's status, while reaching the list end bumps currentPage and calls
 * loadNextPage; showPurchases then replaces or appends rows depending on isLoadingMore. The orders
 * list is shared with the adapter, so each change is made on it and followed by
 * notifyDataSetChanged.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.content.Context;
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
import com.zenrilin.meiye.listener.IndexCallback;
import com.zenrilin.meiye.model.order.purchase.PurchaseListVo;
import com.zenrilin.meiye.presenter.OrderPresenter;
import com.zenrilin.meiye.ui.adapter.PurchaseOrderAdapter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.PurchaseListView;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdersActivity extends BaseActivity<OrderPresenter> implements SwipeRefreshLayout.OnRefreshListener, IndexCallback, PurchaseListView {
    @BindView(R.id.activity_orders)
    LinearLayout activity_orders;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_orders_all)
    TextView tv_orders_all;
    @BindView(R.id.v_orders_all)
    View v_orders_all;
    @BindView(R.id.ll_orders_all)
    LinearLayout ll_orders_all;
    @BindView(R.id.tv_orders_to_pay)
    TextView tv_orders_to_pay;
    @BindView(R.id.v_orders_to_pay)
    View v_orders_to_pay;
    @BindView(R.id.ll_orders_to_pay)
    LinearLayout ll_orders_to_pay;
    @BindView(R.id.tv_orders_to_delive)
    TextView tv_orders_to_delive;
    @BindView(R.id.v_orders_to_delive)
    View v_orders_to_delive;
    @BindView(R.id.tv_orders_to_receive)
    TextView tv_orders_to_receive;
    @BindView(R.id.v_orders_to_receive)
    View v_orders_to_receive;
    @BindView(R.id.ll_orders_to_receive)
    LinearLayout ll_orders_to_receive;
    @BindView(R.id.tv_orders_received)
    TextView tv_orders_received;
    @BindView(R.id.v_orders_received)
    View v_orders_received;
    @BindView(R.id.ll_orders_received)
    LinearLayout ll_orders_received;
    @BindView(R.id.rv_order_list)
    RecyclerView rv_order_list;
    @BindView(R.id.srl_order_list)
    SwipeRefreshLayout srl_order_list;
    private String token;
    private String userRole;
    private LoadingDialog loadingDialog;
    private List<PurchaseListVo> orders;
    private PurchaseOrderAdapter orderAdapter;
    /**
     * Shared by loadOrders and loadNextPage and rebuilt from scratch on each request.
     */
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * Set by loadNextPage and reset only by loadOrders; it tells showPurchases whether to append
     * or replace.
     */
    private boolean isLoadingMore = false;
    private int currentPage = 1;
    /**
     * Status value sent as "status"; it starts null and the all tab sets it to an empty string,
     * and both leave the key out of the request.
     */
    private String statusFilter;

    @OnClick({R.id.iv_back, R.id.ll_orders_all, R.id.ll_orders_to_pay, R.id.ll_orders_to_delive, R.id.ll_orders_to_receive, R.id.ll_orders_received})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_orders_all:
                highlightTab(tv_orders_all, v_orders_all);
                // Each tab first restyles the bar, then stores its status and reloads from page 1,
                // so switching tabs drops rows loaded for the previous tab.
                statusFilter = "";
                loadOrders();
                break;
            case R.id.ll_orders_to_pay:
                highlightTab(tv_orders_to_pay, v_orders_to_pay);
                statusFilter = "1";
                loadOrders();
                break;
            case R.id.ll_orders_to_delive:
                highlightTab(tv_orders_to_delive, v_orders_to_delive);
                statusFilter = "2";
                loadOrders();
                break;
            case R.id.ll_orders_to_receive:
                highlightTab(tv_orders_to_receive, v_orders_to_receive);
                statusFilter = "3";
                loadOrders();
                break;
            case R.id.ll_orders_received:
                highlightTab(tv_orders_received, v_orders_received);
                statusFilter = "8";
                loadOrders();
                break;
        }
    }

    /**
     * Resets all five labels to black and hides their underlines before marking the chosen one, so
     * exactly one tab looks selected whatever was selected before.
     */
    private void highlightTab(TextView tv, View v) {
        tv_orders_all.setTextColor(ContextCompat.getColor(this, R.color.black));
        v_orders_all.setVisibility(View.GONE);
        tv_orders_to_pay.setTextColor(ContextCompat.getColor(this, R.color.black));
        v_orders_to_pay.setVisibility(View.GONE);
        tv_orders_to_delive.setTextColor(ContextCompat.getColor(this, R.color.black));
        v_orders_to_delive.setVisibility(View.GONE);
        tv_orders_to_receive.setTextColor(ContextCompat.getColor(this, R.color.black));
        v_orders_to_receive.setVisibility(View.GONE);
        tv_orders_received.setTextColor(ContextCompat.getColor(this, R.color.black));
        v_orders_received.setVisibility(View.GONE);
        tv.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        v.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orders;
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        userRole = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("boss", "");
        // The all, to-pay and received tabs are made visible here for every role, the to-receive
        // tab only for role "1"; the to-deliver tab is left as the layout sets it.
        ll_orders_all.setVisibility(View.VISIBLE);
        ll_orders_to_pay.setVisibility(View.VISIBLE);
        ll_orders_received.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(userRole)) {
            if ("1".equals(userRole)) {
                tv_title.setText(R.string.mine_caigou);
                ll_orders_to_receive.setVisibility(View.VISIBLE);
            } else {
                tv_title.setText(R.string.mine_order);
            }
        } else {
            tv_title.setText(R.string.mine_order);
        }
        // The list and adapter must exist before loadOrders, which clears orders and notifies
        // orderAdapter.
        initRecyclerView();
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_orders);
        } else {
            loadOrders();
        }
    }

    private void initRecyclerView() {
        // The list is created only once and handed to the adapter by reference; later code changes
        // it in place with clear and addAll rather than assigning a new list.
        if (null == orders) {
            orders = new ArrayList<>();
        }
        orderAdapter = new PurchaseOrderAdapter(presenter, this, orders);
        orderAdapter.setOnItemClickListener(this);
        rv_order_list.setAdapter(orderAdapter);
        rv_order_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv_order_list.setItemAnimator(new DefaultItemAnimator());
        rv_order_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 10 pixels above and below each row, so adjacent rows sit 20 pixels apart.
                outRect.set(0, 10, 0, 10);
            }
        });
        rv_order_list.addOnScrollListener(new EndScrollListener() {
            @Override
            public void onReachEnd() {
                // The page is advanced before the request, so after the first page the next end
                // reached asks for page 2, then 3, and so on.
                currentPage++;
                loadNextPage();
            }
        });
        srl_order_list.setOnRefreshListener(this);
    }

    private void loadOrders() {
        // Rows are cleared and shown empty at once, before the response arrives, and the swipe
        // spinner stands as the progress mark until hideLoading stops it.
        srl_order_list.setRefreshing(true);
        orders.clear();
        orderAdapter.notifyDataSetChanged();
        isLoadingMore = false;
        currentPage = 1;
        requestParams.clear();
        if (!TextUtils.isEmpty(statusFilter)) {
            requestParams.put("status", statusFilter);
        }
        // For example, on the to-pay tab the first request is status "1", page "1", pageSize "20".
        requestParams.put("page", String.valueOf(currentPage));
        requestParams.put("pageSize", "20");
        // Role "1" uses loadPurchaseList. Any other role, including an empty one, uses
        // loadConsumptionList.
        if (!TextUtils.isEmpty(userRole)) {
            if ("1".equals(userRole)) {
                presenter.loadPurchaseList(activity_orders, token, requestParams);
            } else {
                presenter.loadConsumptionList(activity_orders, token, requestParams);
            }
        } else {
            presenter.loadConsumptionList(activity_orders, token, requestParams);
        }
    }

    private void loadNextPage() {
        // Marks this as an append so showPurchases keeps the rows already shown; the role branch
        // below mirrors loadOrders.
        isLoadingMore = true;
        requestParams.clear();
        if (!TextUtils.isEmpty(statusFilter)) {
            requestParams.put("status", statusFilter);
        }
        requestParams.put("page", String.valueOf(currentPage));
        requestParams.put("pageSize", "20");
        if (!TextUtils.isEmpty(userRole)) {
            if ("1".equals(userRole)) {
                presenter.loadPurchaseList(activity_orders, token, requestParams);
            } else {
                presenter.loadConsumptionList(activity_orders, token, requestParams);
            }
        } else {
            presenter.loadConsumptionList(activity_orders, token, requestParams);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this, R.string.loading, false,
                    null);
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Also stops the pull-to-refresh spinner started by loadOrders or by a swipe; the null
        // check guards against the view field being unset.
        if (null != srl_order_list && srl_order_list.isRefreshing()) {
            srl_order_list.setRefreshing(false);
        }
    }

    @Override
    public void showPurchases(List<PurchaseListVo> purchases) {
        // A fresh load replaces the rows while a page load appends them, for example 20 rows after
        // page 1 and 40 after page 2.
        if (!isLoadingMore) {
            orders.clear();
        }
        orders.addAll(purchases);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        loadOrders();
    }

    @Override
    public void onIndexSelected(int position) {
        // The position indexes the same orders list the adapter displays, so it maps straight to
        // the tapped row's order id.
        presenter.openOrderDetail(orders.get(position).getId());
    }


    @Override
    public void onRefresh() {
        // A pull keeps the selected tab's status and starts again from page 1.
        loadOrders();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the token on return, so a login or logout done in another screen takes effect;
        // the role is not re-read here.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_orders);
        } else {
            loadOrders();
        }
    }
}
