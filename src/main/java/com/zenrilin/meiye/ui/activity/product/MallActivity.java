/*
 * Shows a two-column product grid filtered by brand, class and keyword, loaded 20 items per page.
 * onDataReady reads the token and a stored flag from preferences and the filters from the intent,
 * builds the brand and class popups, asks the presenter for both filter lists and then loads page
 * 1. The presenter answers through showBrands, showClasses, showProducts and the loading
 * callbacks. Three fields drive paging: page, loadingMore and noMoreData. They decide whether
 * results replace or extend the grid, and whether later pages are still requested. A params map is
 * shared by product queries and add-to-cart calls.
 */
package com.zenrilin.meiye.ui.activity.product;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenrilin.meiye.R;
import com.zenrilin.meiye.model.product.brand.BrandDataVo;
import com.zenrilin.meiye.model.product.clas.ClasDtlVo;
import com.zenrilin.meiye.model.product.dtl.ProductDtlDataVo;
import com.zenrilin.meiye.presenter.ProductListPresenter;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.ProductListView;
import com.zenrilin.meiye.utils.DensityUtils;
import com.zenrilin.meiye.utils.LoadingDialog;
import com.zenrilin.meiye.utils.adapter.CommonAdapter;
import com.zenrilin.meiye.utils.adapter.ItemClickListener;
import com.zenrilin.meiye.utils.adapter.base.ViewHolder;
import com.zenrilin.meiye.utils.adapter.wrapper.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onRefresh serves SwipeRefreshLayout, and onClick serves the popup close buttons. Pull gestures
 * on the grid come from the TwinklingRefreshLayout listener set in onDataReady.
 */
public class MallActivity extends BaseActivity<ProductListPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ProductListView {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_right_text)
    TextView tv_right_text;
    @BindView(R.id.edt_title)
    EditText edt_title;
    @BindView(R.id.tv_mall_class)
    TextView tv_mall_class;
    @BindView(R.id.tv_mall_brand)
    TextView tv_mall_brand;
    @BindView(R.id.trl_mall_products)
    TwinklingRefreshLayout trl_mall_products;
    @BindView(R.id.rv_mall_products)
    RecyclerView rv_mall_products;
    @BindView(R.id.activity_mall)
    LinearLayout activity_mall;

    private PopupWindow brandPopup = null;
    private PopupWindow classPopup = null;
    private RecyclerView brandRecyclerView = null;
    private RecyclerView classRecyclerView = null;
    /**
     * classId and brandId start from the intent extras and are replaced when a popup entry is
     * picked. When either is empty or null, loadProducts sends no filter for it.
     */
    private String classId;
    private String brandId;
    private String title;

    private CommonAdapter<BrandDataVo> brandAdapter;
    private CommonAdapter<ClasDtlVo> classAdapter;
    private CommonAdapter<ProductDtlDataVo> productAdapter;
    /**
     * Wraps productAdapter with a footer. The grid uses this wrapper, so product changes are
     * notified on it.
     */
    private LoadMoreAdapter loadMoreAdapter;

    private List<BrandDataVo> brands = new ArrayList<>();
    private List<ClasDtlVo> classes = new ArrayList<>();
    private List<ProductDtlDataVo> products = new ArrayList<>();
    /**
     * Shared by loadProducts and the cart button. Each of them clears the map before filling it,
     * so it holds only the latest request's keys.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * page counts from 1. loadingMore decides whether showProducts appends and which indicator
     * hideLoading closes. noMoreData stops further pages after an empty result.
     */
    private int page = 1;
    private boolean loadingMore = false;
    private boolean noMoreData = false;
    private String token;
    /**
     * Comes from the intent and only picks which price the grid shows.
     */
    private boolean boss = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall;
    }

    @Override
    protected void initPresenter() {
        presenter = new ProductListPresenter(this, this);
        presenter.refresh();
    }

    /**
     * Read from preferences. A value of "1" switches product loading and the cart call to their
     * token-based presenter methods.
     */
    private String bossFlag;

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setText("搜索");
        // Both values default to empty when nothing is stored. An empty token makes the cart
        // button show login tips instead of calling the presenter.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        bossFlag = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("boss", "");
        brandId = getIntent().getStringExtra("id");
        classId = getIntent().getStringExtra("classid");
        boss = getIntent().getBooleanExtra("boss", false);
        title = getIntent().getStringExtra("title");

        // The popups and their adapters must exist before brands and classes are requested,
        // because showBrands and showClasses notify those adapters.
        initFilterDialogs();
        presenter.loadBrands(activity_mall);
        presenter.loadCategories(activity_mall);
        initProductList();
        // Scrolling to the end pages through the footer's load-more listener; the layout's own
        // load-more runs only on a pull past the end.
        trl_mall_products.setAutoLoadMore(false);
        // Pull-down repeats the reset in refreshProducts. Pull-up advances one page unless the
        // last page came back empty; in that case it only closes the load-more indicator.
        trl_mall_products.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                products.clear();
                loadMoreAdapter.notifyDataSetChanged();
                loadingMore = false;
                noMoreData = false;
                page = 1;
                loadProducts();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (noMoreData) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadingMore = true;
                page++;
                loadProducts();
                loadMoreAdapter.notifyDataSetChanged();
            }
        });
        // First page, using any brand and class filters taken from the intent.
        loadProducts();
    }

    private void initProductList() {
        rv_mall_products.setLayoutManager(new GridLayoutManager(this, 2));

        productAdapter = new CommonAdapter<ProductDtlDataVo>(this, R.layout.item_product, products) {
            @Override
            protected void convert(ViewHolder holder, final ProductDtlDataVo vo, final int position) {
                holder.setImageUrl(R.id.triv_product_item_img, vo.getImgUrl());
                holder.setText(R.id.tv_product_item_name, vo.getProductName());
                holder.setText(R.id.tv_product_item_intro, vo.getIntro());
                // A true boss extra shows the supply price and otherwise the sell price, each
                // after a "¥ " prefix.
                if (boss) {
                    holder.setText(R.id.tv_product_item_price, "¥ " + vo.getSupplyPrice());
                } else {
                    holder.setText(R.id.tv_product_item_price, "¥ " + vo.getSellPrice());
                }
                holder.setOnClickListener(R.id.iv_product_cart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a token the user is prompted to log in and no request is made.
                        if (TextUtils.isEmpty(token)) {
                            showFMLoginTips(activity_mall);
                        } else {
                            // The map is shared with loadProducts, so it is cleared here. The
                            // request adds one unit of the first SKU, and a product whose SKU list
                            // is null or empty sends skuId "0".
                            params.clear();
                            params.put("productId", products.get(position).getId());
                            if (products.get(position).getSkus() != null && products.get(position).getSkus().size() > 0) {
                                params.put("skuId", products.get(position).getSkus().get(0).getId());
                            } else {
                                params.put("skuId", "0");
                            }
                            params.put("quantity", "1");
                            // Only a stored flag of exactly "1" uses the purchase cart call. An empty
                            // value or any other value uses addToCart.
                            if (!TextUtils.isEmpty(bossFlag)) {
                                if ("1".equals(bossFlag)) {
                                    presenter.addToPurchaseCart(activity_mall, token, params);
                                } else {
                                    presenter.addToCart(activity_mall, token, params);
                                }
                            } else {
                                presenter.addToCart(activity_mall, token, params);
                            }
                        }
                    }
                });
            }
        };

        loadMoreAdapter = new LoadMoreAdapter(productAdapter);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Nothing happens once noMoreData is set. With the flag "1", a missing token shows
                // login tips instead of loading. Any other flag, or none, loads without checking
                // the token.
                if (!noMoreData) {
                    if (!TextUtils.isEmpty(bossFlag)) {
                        if ("1".equals(bossFlag)) {
                            if (TextUtils.isEmpty(token)) {
                                showLoginTips(activity_mall);
                            } else {
                                loadNextPageDelayed();
                            }
                        } else {
                            loadNextPageDelayed();
                        }
                    } else {
                        loadNextPageDelayed();
                    }
                }
            }
        });
        rv_mall_products.setAdapter(loadMoreAdapter);

        productAdapter.setOnItemClickListener(new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes products directly, the same list the adapter renders.
                presenter.openProductDetail(products.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Waits 500 ms before advancing. Setting loadingMore makes showProducts append and hideLoading
     * finish load-more; for example, after page 1 this requests page 2 and adds its items below.
     */
    private void loadNextPageDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingMore = true;
                page++;
                loadProducts();
                loadMoreAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    private void initFilterDialogs() {
        View brandDialog = View.inflate(this, R.layout.dialog_brand, null);
        // Both popups are 300 by 400 dp, converted to pixels for the screen density.
        brandPopup = new PopupWindow(brandDialog, DensityUtils.dp2px(this, 300f), DensityUtils.dp2px(this, 400f));
        brandPopup.setTouchable(true);
        brandPopup.setFocusable(true);
        // Focusable and outside-touchable let a tap outside or the back key close the popup, which
        // runs the dismiss listener below.
        brandPopup.setOutsideTouchable(true);
        brandPopup.update();

        brandPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the window back to full opacity after showBrandDialog lowered it to 0.4.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

        if (brandDialog != null) {
            brandDialog.findViewById(R.id.iv_dialog_brand_close).setOnClickListener(this);
            brandRecyclerView = (RecyclerView) brandDialog.findViewById(R.id.rv_dialog_brand);
            initBrandDialog();
        }

        View classDialog = View.inflate(this, R.layout.dialog_clas, null);
        classPopup = new PopupWindow(classDialog, DensityUtils.dp2px(this, 300f), DensityUtils.dp2px(this, 400f));
        classPopup.setTouchable(true);
        classPopup.setFocusable(true);
        classPopup.setOutsideTouchable(true);
        classPopup.update();

        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Same opacity restore as for the brand popup.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        if (classDialog != null) {
            classDialog.findViewById(R.id.iv_dialog_clas_close).setOnClickListener(this);
            classRecyclerView = (RecyclerView) classDialog.findViewById(R.id.rv_dialog_clas);
            initClassDialog();
        }
    }

    private void initClassDialog() {
        classRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        classAdapter = new CommonAdapter<ClasDtlVo>(this, R.layout.item_singleline_textview, classes) {
            @Override
            protected void convert(ViewHolder holder, ClasDtlVo vo, int position) {
                holder.setText(R.id.tv_name, vo.getClassName());
            }
        };
        classRecyclerView.setAdapter(classAdapter);

        classAdapter.setOnItemClickListener(new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Picking the leading entry added in showClasses sets an empty classId.
                // loadProducts then leaves classId out, so all classes are shown.
                tv_mall_class.setText(classes.get(position).getClassName());
                classId = classes.get(position).getId();
                classPopup.dismiss();
                refreshProducts();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initBrandDialog() {
        brandRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        brandAdapter = new CommonAdapter<BrandDataVo>(this, R.layout.item_singleline_textview, brands) {
            @Override
            protected void convert(ViewHolder holder, BrandDataVo vo, int position) {
                holder.setText(R.id.tv_name, vo.getBrandName());
            }
        };
        brandRecyclerView.setAdapter(brandAdapter);

        brandAdapter.setOnItemClickListener(new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Picking the leading entry from showBrands clears the brand filter in the same
                // way.
                tv_mall_brand.setText(brands.get(position).getBrandName());
                brandId = brands.get(position).getId();
                brandPopup.dismiss();
                refreshProducts();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Rebuilds the map from the paging state and filters on every call. For example, page 3 with
     * brand "b1" and keyword " oil " sends page=3, pageSize=20, brandId=b1 and keyword=oil.
     */
    private void loadProducts() {
        params.clear();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        if (!TextUtils.isEmpty(brandId)) {
            params.put("brandId", brandId);
        }
        if (!TextUtils.isEmpty(classId)) {
            params.put("classId", classId);
        }
        // The keyword is trimmed, so a field holding only spaces adds no keyword.
        if (!TextUtils.isEmpty(edt_title.getText().toString().trim())) {
            params.put("keyword", edt_title.getText().toString().trim());
        }

        // the "1" flag loads with the user's token
        if (!TextUtils.isEmpty(bossFlag)) {
            if ("1".equals(bossFlag)) {
                presenter.loadProducts(activity_mall, token, params);
            } else {
                // This path passes no token to the presenter.
                presenter.searchProducts(activity_mall, params);
            }
        } else {
            presenter.searchProducts(activity_mall, params);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right_text, R.id.tbr_mall_class, R.id.tbr_mall_brand})
    void operate(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_text:
                // The right-hand button refuses an empty or blank keyword and shows a snackbar
                // instead of reloading.
                if (TextUtils.isEmpty(edt_title.getText().toString().trim())) {
                    showSnackbar(activity_mall, "请先输入关键字");
                    return;
                }
                // A keyword search restarts from page 1 and keeps the current brand and class
                // filters.
                refreshProducts();
                break;
            case R.id.tbr_mall_class:
                showClassDialog(activity_mall);
                break;
            case R.id.tbr_mall_brand:
                showBrandDialog(activity_mall);
                break;
        }
    }

    private void showBrandDialog(View view) {
        // Dims the window to 40% opacity and shows the popup centred over the root layout; the
        // popup's dismiss listener restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        brandPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void showClassDialog(View view) {
        // Same dimming as showBrandDialog, for the class popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        classPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private LoadingDialog loadingDialog;

    @Override
    public void showLoading() {
        // A hidden dialog is reused. When there is none, LoadingDialog.showLoading creates one and
        // the field keeps it.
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
        // Closes the indicator that matches the current request: load-more while paging, refresh
        // otherwise. The null check covers a call made after unbind has cleared the field.
        if (trl_mall_products != null) {
            if (loadingMore) {
                trl_mall_products.finishLoadmore();
            } else {
                trl_mall_products.finishRefreshing();
            }
        }
    }

    @Override
    public void showClasses(List<ClasDtlVo> list) {
        classes.clear();
        // Each call replaces the list and puts a leading entry with an empty id before the server
        // list, so choosing it clears the class filter.
        ClasDtlVo classDataVo = new ClasDtlVo();
        classDataVo.setClassName("全部");
        classDataVo.setId("");
        classes.add(classDataVo);
        classes.addAll(list);
        classAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBrands(List<BrandDataVo> list) {
        brands.clear();
        // Same leading entry with an empty id for brands.
        BrandDataVo brandDataVo = new BrandDataVo();
        brandDataVo.setBrandName("全部");
        brandDataVo.setId("");
        brands.add(brandDataVo);
        brands.addAll(list);
        brandAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProducts(List<ProductDtlDataVo> list) {
        // On a fresh load the results replace the grid, and while paging they are appended. For
        // example, a refresh returning 20 items shows 20, and page 2 with 20 more shows 40.
        if (list != null && list.size() > 0) {
            noMoreData = false;
            if (!loadingMore) {
                products.clear();
            }
            products.addAll(list);
            loadMoreAdapter.notifyDataSetChanged();
        } else {
            // An empty or null page marks the end: later load-more requests are ignored and the
            // footer switches to the completion layout. page stays at the value used for this
            // request.
            noMoreData = true;
            loadMoreAdapter.setFooterLayout(R.layout.default_complete);
        }
    }

    @Override
    protected void onDestroy() {
        // This assumes initPresenter has set the presenter.
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // The token and flag are read again on return to this screen. A login saved by another
        // screen then changes cart and paging behaviour without recreating the activity.
        token = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        bossFlag = getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("boss", "");
        super.onRestart();
    }

    @Override
    public void onClick(View view) {
        // initFilterDialogs registers only the two popup close buttons with this listener.
        switch (view.getId()) {
            case R.id.iv_dialog_brand_close:
                brandPopup.dismiss();
                break;
            case R.id.iv_dialog_clas_close:
                classPopup.dismiss();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging in the same way as a filter change.
        refreshProducts();
    }

    private void refreshProducts() {
        // Clearing the list and notifying the wrapper first stops the grid from showing old items
        // while page 1 loads. With loadingMore false, showProducts replaces the list and
        // hideLoading finishes the refresh.
        products.clear();
        loadMoreAdapter.notifyDataSetChanged();
        loadingMore = false;
        noMoreData = false;
        page = 1;
        loadProducts();
    }
}
