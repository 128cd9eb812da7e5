/*
 * Shows the shopping cart as a pull-to-refresh list with per-row and select-all check boxes, keeps
 * a running total of the selected rows, and turns those rows into an order for confirmation.
 * Loading goes through the presenter, which answers through showCarts, onCartItemDeleted,
 * showEmpty and hideLoading. Row toggles arrive through onToggled from CartAdapter. The same login
 * and role check picks the load call in onDataReady, onRestart and loadCart: an empty token shows
 * login tips, role "1" loads cart items and any other role loads the cart. cartList is created in
 * initRecyclerView and is filled and trimmed in place from then on.
 */
package com.zenrilin.meiye.ui.activity.mine;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.listener.ToggleCallback;
import com.zenrilin.meiye.model.cart.CartDtlVo;
import com.zenrilin.meiye.model.order.OrderProductDataVo;
import com.zenrilin.meiye.model.order.OrderProductVo;
import com.zenrilin.meiye.presenter.CartPresenter;
import com.zenrilin.meiye.ui.adapter.CartAdapter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.CartView;
import com.zenrilin.meiye.utils.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CartActivity extends BaseActivity<CartPresenter> implements SwipeRefreshLayout.OnRefreshListener, ToggleCallback, CartView {

    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.rv_cart_list) RecyclerView rv_cart_list;
    @BindView(R.id.srl_cart_list) SwipeRefreshLayout srl_cart_list;
    @BindView(R.id.tv_cart_total_money) TextView tv_cart_total_money;
    @BindView(R.id.cb_cart_select_all) CheckBox cb_cart_select_all;
    @BindView(R.id.activity_cart) LinearLayout activity_cart;

    private CartAdapter cartAdapter;
    private LoadingDialog loadingDialog;
    private List<CartDtlVo> cartList;
    /**
     * Always two decimals and at least one integer digit: 0.5 shows as "0.50", 12 as "12.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#0.00");
    private float totalPrice = 0;
    /**
     * userRole holds the "boss" preference value and is read only in onDataReady.
     */
    private String appToken, userRole;

    @OnClick({R.id.iv_back, R.id.tv_cart_buy})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cart_buy:
                // Builds one order line per selected row and skips unselected ones. Example: three
                // rows with the first and third selected give a two-line order.
                List<OrderProductVo> orderProductList = new ArrayList<>();
                OrderProductVo orderProductVo;
                for (int i = 0; i < cartList.size(); i++) {
                    CartDtlVo cartDtlVo = cartList.get(i);
                    if(cartDtlVo.isSelected()) {
                        orderProductVo = new OrderProductVo();
                        orderProductVo.setImgUrl(cartDtlVo.getImgUrl());
                        orderProductVo.setProductId(cartDtlVo.getProductId());
                        orderProductVo.setQuantity(cartDtlVo.getQuantity());
                        orderProductVo.setCartId(cartDtlVo.getId());
                        orderProductVo.setProductName(cartDtlVo.getProductName());
                        orderProductVo.setPrice(cartDtlVo.getSellPrice());
                        // Every line gets the fixed SKU id "0".
                        orderProductVo.setSkuId("0");
                        orderProductList.add(orderProductVo);
                    }
                }
                OrderProductDataVo data = new OrderProductDataVo();
                data.setData(orderProductList);
                // With nothing selected, the order screen is not opened and a snackbar asks the
                // user to pick a product.
                if(data.getData().size() > 0)
                    presenter.openOrderConfirm(data);
                else
                    showSnackbar(activity_cart, R.string.select_product_first);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cart;
    }

    @Override
    protected void initPresenter() {
        presenter = new CartPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.cart);
        appToken = getSharedPreferences("Meiye", MODE_PRIVATE).getString("App-Token", "");
        userRole = getSharedPreferences("Meiye", MODE_PRIVATE).getString("boss", "");
        // This listener only fires on a later check change, by which time initRecyclerView below
        // has created cartList and cartAdapter. Checking or unchecking marks every row alike and
        // recomputes the total.
        cb_cart_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (CartDtlVo cartDtlVo : cartList)
                    cartDtlVo.setSelected(isChecked);
                cartAdapter.notifyDataSetChanged();
                updateTotalMoney();
            }
        });
        initRecyclerView();

        if(TextUtils.isEmpty(appToken))
            showLoginTips(activity_cart);
        else {
            // An empty role and any role other than "1" both end in loadCart; only "1" uses
            // loadCartItems.
            if(!TextUtils.isEmpty(userRole)) {
                if ("1".equals(userRole))
                    presenter.loadCartItems(activity_cart, appToken);
                else
                    presenter.loadCart(activity_cart, appToken);
            }
            else
                presenter.loadCart(activity_cart, appToken);
        }
    }

    private void initRecyclerView() {
        // An existing list is kept, so a repeat call reuses the list the callbacks edit.
        if(cartList == null) cartList = new ArrayList<>();
        cartAdapter = new CartAdapter(this, presenter, cartList);
        cartAdapter.setSelectListener(this);
        rv_cart_list.setAdapter(cartAdapter);
        // One vertical span, so the staggered grid lays the rows out as a single column.
        rv_cart_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rv_cart_list.setItemAnimator(new DefaultItemAnimator());
        rv_cart_list.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 10 px above and below each row, so neighbouring rows sit 20 px apart.
                outRect.set(0, 10, 0, 10);
            }
        });
        srl_cart_list.setOnRefreshListener(this);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the login and role check; the spinner is stopped in hideLoading.
        loadCart();
    }

    @Override
    public void showLoading() {
        if(loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
        else if (loadingDialog == null)
            loadingDialog = LoadingDialog.showLoading(this, R.string.loading, false, null);
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        // The view field is null once the bindings are cleared, so it is checked first; this stops
        // the pull-to-refresh spinner when a load ends.
        if (srl_cart_list != null && srl_cart_list.isRefreshing())
            srl_cart_list.setRefreshing(false);
    }

    @Override
    public void showEmpty() {
        // An empty result starts another load through loadCart.
        loadCart();
    }

    @Override
    public void onCartItemDeleted(int position) {
        cartList.remove(position);
        cartAdapter.notifyItemRemoved(position);
        // The removed row may have been selected, so the total is recomputed.
        updateTotalMoney();
    }

    @Override
    public void showCarts(List<CartDtlVo> cartList) {
        // The parameter hides the field, hence the this prefix. The field list is filled in place
        // because it is the one the adapter was built with and the one onToggled and the buy
        // handler index.
        this.cartList.clear();
        this.cartList.addAll(cartList);
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        // Only the token is re-read here; userRole keeps the value read in onDataReady.
        appToken = getSharedPreferences("Meiye", MODE_PRIVATE).getString("App-Token", "");
        if(TextUtils.isEmpty(appToken))
            showLoginTips(activity_cart);
        else {
            if(!TextUtils.isEmpty(userRole)) {
                if ("1".equals(userRole))
                    presenter.loadCartItems(activity_cart, appToken);
                else
                    presenter.loadCart(activity_cart, appToken);
            }
            else
                presenter.loadCart(activity_cart, appToken);
        }

        super.onRestart();
    }

    private void loadCart() {
        if(TextUtils.isEmpty(appToken))
            showLoginTips(activity_cart);
        else {
            if(!TextUtils.isEmpty(userRole)) {
                if ("1".equals(userRole))
                    presenter.loadCartItems(activity_cart, appToken);
                else
                    presenter.loadCart(activity_cart, appToken);
            }
            else
                presenter.loadCart(activity_cart, appToken);
        }
    }

    @Override
    public void onToggled(boolean on, int position) {
        // position comes from CartAdapter and indexes cartList directly; the total is then rebuilt
        // from all rows rather than adjusted by one.
        cartList.get(position).setSelected(on);
        updateTotalMoney();
    }

    private void updateTotalMoney() {
        totalPrice = 0;
        String price, count;
        for (CartDtlVo cartDtlVo : cartList) {
            if(cartDtlVo.isSelected()) {
                price = cartDtlVo.getSellPrice();
                count = cartDtlVo.getQuantity();
                // Rows with an empty price or quantity add nothing, and a non-numeric value throws
                // NumberFormatException. Example: "12.50" × "2" plus "3" × "1" gives 28.0, shown
                // as "¥ 28.00".
                if(!TextUtils.isEmpty(price) && !TextUtils.isEmpty(count))
                    totalPrice += Float.valueOf(price) * Integer.valueOf(count);
            }
        }
        tv_cart_total_money.setText(String.format("¥ %s", priceFormat.format(totalPrice)));
    }
}
