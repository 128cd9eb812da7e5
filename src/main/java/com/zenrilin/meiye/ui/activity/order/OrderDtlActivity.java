/*
 * Shows one order's receiver, address, products, amounts and the one action button that fits its
 * status, and sends the chosen action to OrderDtlPresenter. initPresenter builds the presenter and
 * calls refresh; when onDataReady runs, it reads the token and boss flag from the "Meiye"
 * preferences and the order id and boss extra from the intent, sets up the product list and loads
 * the order. The presenter answers through the OrderDetailView callbacks: showOrder fills the
 * screen and showEmpty reloads it. onRestart reads the token again and reloads, so returning to
 * the screen always fetches the order afresh.
 */
package com.zenrilin.meiye.ui.activity.order;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.OrderDtlPresenter;
import com.zenrilin.meiye.model.order.dtl.OrderDtlDataVo;
import com.zenrilin.meiye.model.order.dtl.OrderDtlDtlVo;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.adapter.OrderProductAdapter;
import com.zenrilin.meiye.ui.view.OrderDetailView;
import com.zenrilin.meiye.utils.FullyLinearLayoutManager;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderDtlActivity extends BaseActivity<OrderDtlPresenter> implements OrderDetailView {

    @BindView(R.id.activity_order_dtl)
    LinearLayout activity_order_dtl;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_order_dtl_receiver)
    TextView tv_order_dtl_receiver;
    @BindView(R.id.tv_order_dtl_mobile)
    TextView tv_order_dtl_mobile;
    @BindView(R.id.tv_order_dtl_addr)
    TextView tv_order_dtl_addr;
    @BindView(R.id.ll_order_dtl_addr)
    LinearLayout ll_order_dtl_addr;
    @BindView(R.id.tv_order_dtl_product_count)
    TextView tv_order_dtl_product_count;
    @BindView(R.id.rv_order_dtl_products)
    RecyclerView rv_order_dtl_products;
    @BindView(R.id.tv_order_dtl_product_no)
    TextView tv_order_dtl_product_no;
    @BindView(R.id.tv_order_dtl_amount)
    TextView tv_order_dtl_amount;
    @BindView(R.id.tv_order_dtl_order_amount)
    TextView tv_order_dtl_order_amount;
    @BindView(R.id.tv_order_dtl_pay_now)
    TextView tv_order_dtl_pay_now;
    @BindView(R.id.tv_order_dtl_order_cancel)
    TextView tv_order_dtl_order_cancel;
    @BindView(R.id.tv_order_dtl_receive_confirm)
    TextView tv_order_dtl_receive_confirm;
    @BindView(R.id.tv_order_dtl_got_confirm)
    TextView tv_order_dtl_got_confirm;
    @BindView(R.id.tv_order_dtl_order_delete)
    TextView tv_order_dtl_order_delete;
    @BindView(R.id.tv_order_pay_confirm)
    TextView tv_order_pay_confirm;
    @BindView(R.id.tbr_order_dtl_member)
    TableRow tbr_order_dtl_member;
    @BindView(R.id.tv_order_dtl_user_name)
    TextView tv_order_dtl_user_name;
    @BindView(R.id.tv_order_dtl_user_no)
    TextView tv_order_dtl_user_no;

    /**
     * The adapter is built once over the products list, and showOrder refills that same list in
     * place so the adapter sees the new rows.
     */
    private OrderProductAdapter productAdapter;
    private LoadingDialog loadingDialog;
    private List<OrderDtlDtlVo> products;
    /**
     * An empty token means the user is not logged in; bossFlag comes from preferences while isBoss
     * below comes from the intent, and the two are checked separately.
     */
    private String orderId, token, realAmount, bossFlag;
    private boolean isBoss = false;

    @OnClick({R.id.iv_back, R.id.tv_order_dtl_pay_now, R.id.tv_order_dtl_order_cancel, R.id.tv_order_dtl_got_confirm,
            R.id.tv_order_dtl_receive_confirm, R.id.tv_order_dtl_order_delete, R.id.tv_order_pay_confirm})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_order_dtl_pay_now:        //立即支付
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_order_dtl);
                    return;
                }
                if (!TextUtils.isEmpty(orderId)) {

                }
                break;
            case R.id.tv_order_dtl_order_cancel:   //取消订单
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_order_dtl);
                    return;
                }
                if (!TextUtils.isEmpty(orderId)) {
                    // Only a bossFlag of exactly "1" calls cancelOrder; any other value, including
                    // empty, calls cancelApply.
                    if (!TextUtils.isEmpty(bossFlag) && "1".equals(bossFlag))
                        presenter.cancelOrder(activity_order_dtl, token, orderId);
                    else presenter.cancelApply(activity_order_dtl, token, orderId);
                }
                break;
            case R.id.tv_order_dtl_got_confirm:    //完成
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_order_dtl);
                    return;
                }
                if (!TextUtils.isEmpty(orderId)) {
                    // Like the other presenter actions here, it takes the root layout so the
                    // presenter can show messages on it, and success comes back through showEmpty,
                    // which reloads the order.
                    presenter.claimGoods(activity_order_dtl, token, orderId);
                }
                break;
            case R.id.tv_order_dtl_receive_confirm:    //确认
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_order_dtl);
                    return;
                }
                if (!TextUtils.isEmpty(orderId)) {
                    presenter.confirmReceipt(activity_order_dtl, token, orderId);
                }
                break;
            case R.id.tv_order_dtl_order_delete:
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_order_dtl);
                    return;
                }
                if (!TextUtils.isEmpty(orderId)) {
                }
                break;
            case R.id.tv_order_pay_confirm:    //确认付款
                if (TextUtils.isEmpty(token)) {
                    showLoginTips(activity_order_dtl);
                    return;
                }
                if (!TextUtils.isEmpty(orderId)) {
                    presenter.confirmPayment(activity_order_dtl, token, orderId);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_dtl;
    }

    @Override
    protected void initPresenter() {
        this.presenter = new OrderDtlPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void showLoading() {
        // The dialog is created on the first call and reused afterwards, and it is shown again
        // only if it is currently hidden, so repeated calls never stack dialogs.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(this, R.string.loading, false, null);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showOrder(OrderDtlDataVo order) {
        realAmount = order.getRealAmount();
        // All six action buttons are hidden first, so a reload after a status change cannot leave
        // the previous button visible next to the new one.
        tv_order_dtl_pay_now.setVisibility(View.GONE);
        tv_order_dtl_order_cancel.setVisibility(View.GONE);
        tv_order_dtl_receive_confirm.setVisibility(View.GONE);
        tv_order_dtl_got_confirm.setVisibility(View.GONE);
        tv_order_dtl_order_delete.setVisibility(View.GONE);
        tv_order_pay_confirm.setVisibility(View.GONE);

        // The address block is hidden only when all four parts are empty; one non-empty part, such
        // as a phone number alone, keeps it shown.
        if (TextUtils.isEmpty(order.getAcceptName()) && TextUtils.isEmpty(order.getTelephone())
                && TextUtils.isEmpty(order.getRegions()) && TextUtils.isEmpty(order.getAddress()))
            ll_order_dtl_addr.setVisibility(View.GONE);
        tv_order_dtl_receiver.setText(order.getAcceptName());
        tv_order_dtl_mobile.setText(order.getTelephone());
        // Regions and address are joined with no separator, so "A" and "B" display as "AB".
        tv_order_dtl_addr.setText(order.getRegions() + order.getAddress());

        // The count is the number of detail entries, so an order with three details shows "共 3
        // 件商品".
        tv_order_dtl_product_count.setText("共 " + order.getDetails().size() + " 件商品");
        tv_order_dtl_product_no.setText(order.getOrderNo());
        tv_order_dtl_amount.setText("¥ " + order.getRealAmount());

        String status = order.getStatus();
        // The member row appears only in boss mode; the user name goes into the user-number view
        // and the real name into the user-name view.
        if (isBoss) {
            tbr_order_dtl_member.setVisibility(View.VISIBLE);
            tv_order_dtl_user_no.setText(order.getUserName());
            tv_order_dtl_user_name.setText(order.getRealName());
        }
        // Status "1" shows pay confirm in boss mode and cancel otherwise. For status "3", receive
        // confirm appears only when bossFlag is "1" and isBoss is false, and got confirm appears
        // otherwise. For example, bossFlag "1" with isBoss true shows got confirm.
        if (status.equals("1")) {
            if (isBoss)
                tv_order_pay_confirm.setVisibility(View.VISIBLE);
            else tv_order_dtl_order_cancel.setVisibility(View.VISIBLE);
        } else if (status.equals("2")) {
        } else if (status.equals("3")) {
            if ("1".equals(bossFlag) && !isBoss)
                tv_order_dtl_receive_confirm.setVisibility(View.VISIBLE);
            else tv_order_dtl_got_confirm.setVisibility(View.VISIBLE);
        } else if (status.equals("5")) {
        } else if (status.equals("8")) {
        }
        tv_order_dtl_order_amount.setText("¥ " + order.getOrderAmount());
        // Clearing and adding into the existing list, instead of assigning a new one, keeps the
        // adapter pointed at the data it displays.
        products.clear();
        products.addAll(order.getDetails());
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // A finished claim, cancel or confirm reloads the order.
        loadOrder();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.order_dtl);
        // The empty default means a missing key reads as logged out, which every later
        // TextUtils.isEmpty check treats the same as no token.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE)
                .getString("App-Token", "");
        bossFlag = getSharedPreferences("Meiye", Context.MODE_PRIVATE)
                .getString("boss", "");
        // A missing extra gives null here, which TextUtils.isEmpty treats as empty, so loadOrder
        // then shows the data-lost message.
        orderId = getIntent().getStringExtra("id");
        isBoss = getIntent().getBooleanExtra("boss", false);
        // The list and adapter must exist before loadOrder, because showOrder writes into products
        // and notifies productAdapter.
        setupRecycler();
        loadOrder();
    }

    /**
     * The token is checked before the order id, so when both are missing only the login tips
     * appear.
     */
    private void loadOrder() {
        if (TextUtils.isEmpty(token)) {//token为空，提示登录
            showLoginTips(activity_order_dtl);
        } else if (TextUtils.isEmpty(orderId)) {//订单id为空
            showSnackbar(activity_order_dtl, R.string.data_lost);
        } else {
            // Boss mode loads the store order. Otherwise bossFlag "1" uses loadOrder, and any other
            // value, including empty, loads the consumption order.
            if (isBoss)
                presenter.loadStoreOrder(activity_order_dtl, token, orderId);
            else {
                if (!TextUtils.isEmpty(bossFlag)) {
                    if ("1".equals(bossFlag))
                        presenter.loadOrder(activity_order_dtl, token, orderId);
                    else presenter.loadConsumptionOrder(activity_order_dtl, token, orderId);
                } else presenter.loadConsumptionOrder(activity_order_dtl, token, orderId);
            }
        }
    }

    private void setupRecycler() {
        // An existing list is kept, so the adapter and showOrder always share one instance.
        if (products == null) products = new ArrayList<>();
        productAdapter = new OrderProductAdapter(products);
        rv_order_dtl_products.setAdapter(productAdapter);
        rv_order_dtl_products.setLayoutManager(new FullyLinearLayoutManager(this));
        rv_order_dtl_products.setItemAnimator(new DefaultItemAnimator());
        // The decoration gives every item zero offsets, so rows sit directly against each other.
        rv_order_dtl_products.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the presenter here comes after super.onDestroy, at the end of the activity's
        // life.
        presenter.release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the token is read again; bossFlag, orderId and isBoss keep the values set in
        // onDataReady.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE)
                .getString("App-Token", "");
        loadOrder();
    }
}
