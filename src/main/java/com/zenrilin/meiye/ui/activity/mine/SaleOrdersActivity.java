/*
 * Shows the store's sale orders as a paged, status-filtered list with swipe-to-refresh.
 * onDataReady reads the saved token, sets up the list, then either asks the user to log in or
 * loads page 1. Tab clicks, pull-to-refresh, returning to the screen and an empty result all go
 * through loadFirstPage, while reaching the list end goes through loadNextPage. Both send status,
 * page and pageSize to the presenter's loadStoreOrders, and showPurchases replaces or appends rows
 * depending on isLoadMore, the flag these paths share with page, status and params.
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
import com.zenrilin.meiye.presenter.OrderPresenter;
import com.zenrilin.meiye.model.order.purchase.PurchaseListVo;
import com.zenrilin.meiye.ui.adapter.MemberOrderAdapter;
import com.zenrilin.meiye.ui.view.PurchaseListView;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleOrdersActivity extends BaseActivity<OrderPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        IndexCallback, PurchaseListView {

    @BindView(R.id.activity_sale_orders) LinearLayout activity_sale_orders;
    @BindView(R.id.ll_orders_all) LinearLayout ll_orders_all;
    @BindView(R.id.ll_orders_to_pay) LinearLayout ll_orders_to_pay;
    @BindView(R.id.ll_orders_received) LinearLayout ll_orders_received;
    @BindView(R.id.ll_orders_to_receive) LinearLayout ll_orders_to_receive;
    @BindView(R.id.v_orders_all) View v_orders_all;
    @BindView(R.id.v_orders_to_pay) View v_orders_to_pay;
    @BindView(R.id.v_orders_to_delive) View v_orders_to_delive;
    @BindView(R.id.v_orders_to_receive) View v_orders_to_receive;
    @BindView(R.id.v_orders_received) View v_orders_received;
    @BindView(R.id.tv_orders_all) TextView tv_orders_all;
    @BindView(R.id.tv_orders_to_pay) TextView tv_orders_to_pay;
    @BindView(R.id.tv_orders_to_delive) TextView tv_orders_to_delive;
    @BindView(R.id.tv_orders_to_receive) TextView tv_orders_to_receive;
    @BindView(R.id.tv_orders_received) TextView tv_orders_received;
    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.rv_order_list) RecyclerView rv_order_list;
    @BindView(R.id.srl_order_list) SwipeRefreshLayout srl_order_list;

    /**
     * Each tab sets the status value sent with the request and reloads from page 1. The all tab
     * sets the empty string, which loadFirstPage leaves out of the parameters, so no status filter
     * is sent.
     */
    @OnClick({R.id.iv_back, R.id.ll_orders_all, R.id.ll_orders_to_pay, R.id.ll_orders_to_receive, R.id.ll_orders_received,
            R.id.ll_orders_to_delive})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.ll_orders_all:
                setTabSelected(tv_orders_all, v_orders_all);
                status = "";
                loadFirstPage();
                break;
            case R.id.ll_orders_to_pay:
                setTabSelected(tv_orders_to_pay, v_orders_to_pay);
                status = "1";
                loadFirstPage();
                break;
            case R.id.ll_orders_to_delive:
                setTabSelected(tv_orders_to_delive, v_orders_to_delive);
                status = "2";
                loadFirstPage();
                break;
            case R.id.ll_orders_to_receive:
                setTabSelected(tv_orders_to_receive, v_orders_to_receive);
                status = "3";
                loadFirstPage();
                break;
            case R.id.ll_orders_received:
                setTabSelected(tv_orders_received, v_orders_received);
                status = "8";
                loadFirstPage();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all five tabs to black text with the underline hidden, then colors the chosen tab
     * with the main color and shows its underline, so exactly one tab looks selected.
     */
    private void setTabSelected(TextView tv_status, View v_status) {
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

        tv_status.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        v_status.setVisibility(View.VISIBLE);
    }

    private LoadingDialog loadingDialog;
    /**
     * Backing list passed to the adapter. It is created once in initRecyclerView, and every clear
     * or addAll on it here is followed by notifyDataSetChanged.
     */
    private List<PurchaseListVo> orders;
    private MemberOrderAdapter orderAdapter;
    private String token;
    private Map<String, String> params = new HashMap<>();
    /**
     * Starts as null, which TextUtils.isEmpty treats like the all tab, so the first load has no
     * status filter.
     */
    private String status;
    /**
     * Read by showPurchases: false means the next result replaces the list, true means it is
     * appended.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page number. loadFirstPage resets it to 1, and the end-of-scroll listener
     * increments it before loadNextPage.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_orders;
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onIndexSelected(int position) {
        // position must be within the current list's size.
        presenter.openBossOrderDetail(orders.get(position).getId());
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused afterwards, so repeated calls never stack
        // dialogs.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this, R.string.loading, false, null);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Also stops the pull-to-refresh spinner that loadFirstPage turned on. The null check
        // makes this a no-op if the list view is not bound.
        if (srl_order_list != null && srl_order_list.isRefreshing()) {
            srl_order_list.setRefreshing(false);
        }
    }

    @Override
    public void showPurchases(List<PurchaseListVo> purchases) {
        // A first-page load replaces the list. A next-page load appends the new items after the
        // ones already shown, e.g. 20 rows plus a page of 20 gives 40 rows.
        if (!isLoadMore) {
            orders.clear();
        }
        orders.addAll(purchases);
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // An empty result reloads page 1 with the current status filter.
        loadFirstPage();
    }

    @Override
    public void onDataReady() {

        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.mine_sale);
        // The token is read from the private "Meiye" preferences under "App-Token", with an empty
        // string when it is absent. An empty token shows the login prompt instead of sending a
        // request.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        ll_orders_all.setVisibility(View.VISIBLE);
        ll_orders_to_pay.setVisibility(View.VISIBLE);
        ll_orders_received.setVisibility(View.VISIBLE);
        // Must run before loadFirstPage, which uses orders and orderAdapter and would throw a
        // NullPointerException if they were still unset.
        initRecyclerView();

        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_sale_orders);
        } else {
            loadFirstPage();
        }
    }

    private void initRecyclerView() {
        // Created only when missing, so a repeated setup keeps the same list instance.
        if (orders == null)
            orders = new ArrayList<>();

        orderAdapter = new MemberOrderAdapter(presenter, this, orders);
        orderAdapter.setOnItemClickListener(this);
        rv_order_list.setAdapter(orderAdapter);
        // One span in vertical orientation gives a single column of rows.
        rv_order_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv_order_list.setItemAnimator(new DefaultItemAnimator());
        rv_order_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 10 pixels above and below every item, so two neighbouring rows end up 20
                // pixels apart.
                outRect.set(0, 10, 0, 10);
            }
        });
        rv_order_list.addOnScrollListener(new EndScrollListener() {
            @Override
            public void onReachEnd() {
                // The page is incremented before the request: the first end reached asks for page
                // 2, the next one for page 3.
                SaleOrdersActivity.this.page++;
                loadNextPage();
            }
        });
        srl_order_list.setOnRefreshListener(this);
    }

    private void loadFirstPage() {
        // Turns on the refresh spinner; hideLoading turns it off again.
        srl_order_list.setRefreshing(true);
        // Clearing and notifying at once empties the visible list immediately, before the response
        // arrives.
        orders.clear();
        orderAdapter.notifyDataSetChanged();
        isLoadMore = false;
        page = 1;
        params.clear();
        // Example: status "1" gives {status=1, page=1, pageSize=20}, while an empty or null status
        // gives {page=1, pageSize=20}.
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        presenter.loadStoreOrders(activity_sale_orders, token, params);
    }

    private void loadNextPage() {
        // Unlike loadFirstPage, this leaves the list and the spinner alone, and the page value
        // comes from the scroll listener's increment.
        isLoadMore = true;
        params.clear();
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        presenter.loadStoreOrders(activity_sale_orders, token, params);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the superclass teardown.
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The token is read again each time the activity returns to the foreground. A token saved
        // meanwhile therefore takes effect, and the list reloads from page 1 with the current
        // tab's status.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        if (TextUtils.isEmpty(token)) {
            showLoginTips(activity_sale_orders);
        } else {
            loadFirstPage();
        }
    }
}
