/*
 * Runs the mall page: a header with ads, recommended brands and four shortcuts sits above a paged
 * two-column grid of recommended products. initPresenter creates the presenter and triggers its
 * first refresh. onDataReady builds the adapter chain, with productAdapter inside
 * HeaderFooterAdapter inside LoadMoreAdapter, and asks for ads and brands. onStart reads the login
 * token and reloads page one. Pull-to-refresh and both load-more paths adjust page, loadingMore
 * and noMoreData before calling loadProducts, and showProducts and hideLoading read those flags
 * when the presenter answers. onStart uses loadMoreAdapter, so onDataReady must have run before
 * it.
 */
package com.zenrilin.meiye.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.MallPresenter;
import com.zenrilin.meiye.model.ADInfo;
import com.zenrilin.meiye.model.ads.AdinfoItemVo;
import com.zenrilin.meiye.model.product.brand.BrandDataVo;
import com.zenrilin.meiye.model.product.dtl.ProductDtlDataVo;
import com.zenrilin.meiye.ui.view.MallView;
import com.zenrilin.meiye.utils.ImageCycleView;
import com.zenrilin.meiye.utils.ImageLoader;
import com.zenrilin.meiye.utils.LoadingDialog;
import com.zenrilin.meiye.utils.adapter.CommonAdapter;
import com.zenrilin.meiye.utils.adapter.ItemClickListener;
import com.zenrilin.meiye.utils.adapter.base.ViewHolder;
import com.zenrilin.meiye.utils.adapter.wrapper.HeaderFooterAdapter;
import com.zenrilin.meiye.utils.adapter.wrapper.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mall screen: a two-column grid of recommended products under one header row, paged 20 at a time
 * with pull-to-refresh and load-more. The presenter reports back through the MallView methods
 * below.
 */
public class OrderGoodsFragment extends BaseFragment<MallPresenter> implements View.OnClickListener, MallView {

    /**
     * Assigned by the generated binding, which is why these fields are package-private; they are
     * null again after unbind.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.fragment_mall)
    FrameLayout fragment_mall;

    @BindView(R.id.rv_mall_recommend)
    RecyclerView rv_mall_recommend;

    @BindView(R.id.trl_mall_recommend)
    TwinklingRefreshLayout trl_mall_recommend;

    /**
     * Read from the Meiye preferences in each onStart. An empty token means no login, which the
     * product cart button, the header shortcuts and iv_cart all check before acting.
     */
    private String token;
    private String boss;

    /**
     * Created on the first showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    /**
     * The same list object is handed to productAdapter, so it is only cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<ProductDtlDataVo> products = new ArrayList<>();
    /**
     * Shared by product page requests and cart additions; each builder clears it before filling
     * it.
     */
    private Map<String, String> productParams = new HashMap<>();
    private Map<String, String> adParams = new HashMap<>();
    private Map<String, String> brandParams = new HashMap<>();

    private HeaderFooterAdapter headerAdapter;
    private LoadMoreAdapter loadMoreAdapter;

    // 热门品牌相关
    private List<BrandDataVo> brands = new ArrayList<>();
    /**
     * Built in initHeaderView around brands, which showBrands refills in place.
     */
    private CommonAdapter<BrandDataVo> brandAdapter;

    // 分页
    private int page = 1;
    /**
     * loadingMore picks append or replace in showProducts and stays true after a load-more until
     * the next refresh or onStart resets it. noMoreData stops onLoadMore once an empty
     * page arrives.
     */
    private boolean loadingMore = false;
    private boolean noMoreData = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_goods;
    }

    /**
     * Starts the presenter's first refresh as soon as it exists, with this fragment as the view
     * that receives the results.
     */
    @Override
    protected void initPresenter() {
        presenter = new MallPresenter(getActivity(), this);
        presenter.refresh();
    }

    /**
     * The grid and header are built first, because the refresh listener and the later presenter
     * callbacks touch their adapters.
     */
    @Override
    public void onDataReady() {
        tv_title.setText(R.string.mall);

        initRecyclerView();

        // Scrolling to the end pages through the footer's load-more listener; the layout's own
        // load-more runs only on a pull past the end.
        trl_mall_recommend.setAutoLoadMore(false);
        trl_mall_recommend.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Empties the grid at once and resets paging, so the answer for page 1 replaces
                // the list and hideLoading ends the refresh animation rather than a load-more.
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
                // After an empty page nothing more is requested; the footer is just closed so its
                // spinner stops.
                if (noMoreData) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // loadingMore is set before the request so that showProducts appends. With 20
                // items shown, this asks for page 2, and a full answer grows the list to 40.
                loadingMore = true;
                page += 1;
                loadProducts();
                loadMoreAdapter.notifyDataSetChanged();
            }
        });

        loadAds();

        brandParams.clear();
        // Asks only for recommended brands; the result arrives in showBrands.
        brandParams.put("isRecommend", "1");
        presenter.loadBrands(fragment_mall, brandParams);
    }

    /**
     * adParams is never cleared, so each call overwrites the same two entries.
     */
    private void loadAds() {
        productParams.clear();
        adParams.put("classId", "2");
        adParams.put("size", "5");
        presenter.loadAds(fragment_mall, adParams);
    }

    /**
     * 加载产品
     */
    private void loadProducts() {
        // Builds the query from the current page, so callers set page first. With pageSize 20,
        // page 3 covers recommended products 41 to 60.
        productParams.clear();
        productParams.put("isRecommend", "1");
        productParams.put("page", String.valueOf(page));
        productParams.put("pageSize", "20");
        presenter.loadProducts(fragment_mall, productParams);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // Two products per row.
        rv_mall_recommend.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        productAdapter = new CommonAdapter<ProductDtlDataVo>(getActivity(), R.layout.item_product,
                products) {

            @Override
            protected void convert(ViewHolder holder, final ProductDtlDataVo product, final int position) {
                holder.setImageUrl(R.id.triv_product_item_img, product.getImgUrl());

                holder.setText(R.id.tv_product_item_name, product.getProductName());

                holder.setText(R.id.tv_product_item_intro, product.getIntro());

                // The price is shown as a currency sign followed by the sell price as returned,
                // with no formatting.
                holder.setText(R.id.tv_product_item_price, "¥ " + product.getSellPrice());

                // The cart icon adds one unit of this product without opening its detail page.
                holder.setOnClickListener(R.id.iv_product_cart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a login only the login prompt is shown and nothing is sent.
                        if (TextUtils.isEmpty(token)) {
                            showFMLoginTips(fragment_mall);
                        } else {
                            productParams.clear();
                            // The list is read at position - 1, one below the position the adapter
                            // passes, so position 1 maps to the first product; the item click
                            // below uses the same offset.
                            productParams.put("productId", products.get(position - 1).getId());
                            // Uses the product's first SKU; a product with a null or empty SKU
                            // list is sent with skuId "0".
                            if (products.get(position - 1).getSkus() != null && products.get(position - 1).getSkus().size() > 0) {
                                productParams.put("skuId", products.get(position - 1).getSkus().get(0).getId());
                            } else {
                                productParams.put("skuId", "0");
                            }
                            productParams.put("quantity", "1");
                            if (!TextUtils.isEmpty(token)) {
                                // Users whose stored boss flag is "1" go through addToPurchaseCart;
                                // everyone else goes through addToCart.
                                if (!TextUtils.isEmpty(boss) && "1".equals(boss)) {
                                    presenter.addToPurchaseCart(fragment_mall, token, productParams);
                                } else {
                                    presenter.addToCart(fragment_mall, token, productParams);
                                }
                            } else {
                                presenter.addToCart(fragment_mall, token, productParams);
                            }
                        }
                    }
                });
            }
        };

        // 头布局
        initHeaderView();

        // 加载更多
        loadMoreAdapter = new LoadMoreAdapter<>(headerAdapter);
        // initHeaderView has already wrapped productAdapter in headerAdapter, so this adds the
        // outermost layer. Changes to products are announced through loadMoreAdapter, the adapter
        // the RecyclerView holds.
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Does nothing once noMoreData is set. Otherwise the next page is requested after
                // a 500 ms delay through a Handler on the calling thread's looper, and the paging
                // fields change inside that delayed task.
                if (!noMoreData) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingMore = true;
                            page += 1;
                            loadProducts();
                            loadMoreAdapter.notifyDataSetChanged();
                        }
                    }, 500);
                }
            }
        });

        // Only the outermost adapter is attached; the header and the products are drawn through
        // it.
        rv_mall_recommend.setAdapter(loadMoreAdapter);

        // Opens the detail page of the tapped product, read with the same position - 1 offset as
        // the cart button.
        productAdapter.setOnItemClickListener(new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                presenter.openProductDetail(products.get(position - 1).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    private CommonAdapter<ProductDtlDataVo> productAdapter;

    /**
     * Both live in the header; showAds shows adsView and hides noAdsView.
     */
    private ImageCycleView adsView;
    private ImageView noAdsView;

    /**
     * Ad taps do nothing. Images from a URL go through ImageLoader, and resource images are set
     * directly.
     */
    private ImageCycleView.ImageCycleListener adListener = new ImageCycleView.ImageCycleListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {

        }

        @Override
        public void displayUrlImage(String url, ImageView imageView) {
            ImageLoader.loadImage(getActivity(), url, imageView);
        }

        @Override
        public void displayResImage(int resId, ImageView imageView) {
            imageView.setImageResource(resId);
        }
    };

    /**
     * 初始化头布局
     */
    private void initHeaderView() {
        // Wraps productAdapter, so initRecyclerView has to create it before calling this.
        headerAdapter = new HeaderFooterAdapter<>(productAdapter);
        // Inflated against the RecyclerView for its layout params but not attached, since the
        // header adapter adds it as a row.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_header_view, rv_mall_recommend, false);

        // The four shortcuts all go to onClick below, which branches on their ids.
        headerView.findViewById(R.id.ll_mall_header_dinghuo).setOnClickListener(this);
        headerView.findViewById(R.id.ll_mall_header_answer).setOnClickListener(this);
        headerView.findViewById(R.id.ll_mall_header_sign).setOnClickListener(this);
        headerView.findViewById(R.id.ll_mall_header_zhuanpan).setOnClickListener(this);

        adsView = (ImageCycleView) headerView.findViewById(R.id.icv_mall_ads);
        noAdsView = (ImageView) headerView.findViewById(R.id.iv_mall_no_ads);

        RecyclerView brandList = (RecyclerView) headerView.findViewById(R.id.rv_mall_header_brands);
        // Brand names are shown in four columns inside the header.
        brandList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        brandAdapter = new CommonAdapter<BrandDataVo>(getActivity(), R.layout.item_singleline_textview, brands) {
            @Override
            protected void convert(ViewHolder holder, BrandDataVo brand, int position) {
                holder.setText(R.id.tv_name, brand.getBrandName());
            }
        };
        brandList.setAdapter(brandAdapter);

        headerAdapter.addHeaderView(headerView);
    }

    /**
     * Re-reads token and boss on every start, so a login made on another screen takes effect when
     * this page returns. It then reloads from page 1 with the same reset as pull-to-refresh.
     */
    @Override
    public void onStart() {
        token = getActivity().getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        boss = getActivity().getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("boss", "");

        products.clear();
        loadMoreAdapter.notifyDataSetChanged();
        loadingMore = false;
        noMoreData = false;
        page = 1;
        loadProducts();

        // The base class's onStart runs only after the reload has been requested.
        super.onStart();
    }

    /**
     * Bound to iv_cart by the generated binding; it opens the cart only for a logged-in user.
     */
    @OnClick({R.id.iv_cart})
    void operate(View view) {
        switch (view.getId()) {
            // 购物车
            case R.id.iv_cart:
                if (TextUtils.isEmpty(token)) {
                    showFMLoginTips(fragment_mall);
                } else {
                    presenter.openCart();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the view is torn down.
        presenter.release();
        super.onDestroyView();
    }

    /**
     * Handles the header shortcuts. The first opens the mall without a login check; the other
     * three need a token.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 订货
            case R.id.ll_mall_header_dinghuo:
                presenter.openMall();
                break;

            // 问答
            case R.id.ll_mall_header_answer:
                if (TextUtils.isEmpty(token)) {
                    showFMLoginTips(fragment_mall);
                } else {
                    presenter.openAnswer();
                }
                break;

            // 签到
            case R.id.ll_mall_header_sign:
                if (TextUtils.isEmpty(token)) {
                    showFMLoginTips(fragment_mall);
                } else {
                    presenter.openSign();
                }
                break;

            // 抽奖
            case R.id.ll_mall_header_zhuanpan:
                if (TextUtils.isEmpty(token)) {
                    showFMLoginTips(fragment_mall);
                } else {
                    presenter.openLuck();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        // Shows the existing dialog if it is hidden; on the first call the dialog is created
        // through LoadingDialog.showLoading instead.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(getActivity(), R.string.loading, false, null);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // The null check covers calls that arrive after the binding has cleared the refresh
        // layout.
        if (trl_mall_recommend != null) {
            // finishLoadmore follows a load-more and finishRefreshing a refresh, picked by loadingMore.
            if (loadingMore) {
                trl_mall_recommend.finishLoadmore();
            } else {
                trl_mall_recommend.finishRefreshing();
            }
        }
    }

    @Override
    public void showProducts(List<ProductDtlDataVo> datas) {
        // A null or empty result marks the end: onLoadMore stops asking for pages and the
        // footer swaps to the default_complete layout. A non-empty page clears that flag again.
        if (datas != null && datas.size() > 0) {
            noMoreData = false;

            // A refresh or onStart begins from an empty page, so the list is replaced; a load-more
            // keeps it and appends.
            if (!loadingMore) {
                products.clear();
            }

            products.addAll(datas);
            loadMoreAdapter.notifyDataSetChanged();
        } else {
            noMoreData = true;
            loadMoreAdapter.setFooterLayout(R.layout.default_complete);
        }
    }

    @Override
    public void showAds(List<AdinfoItemVo> datas) {
        // Any answer, even an empty list, shows the ad carousel and hides the placeholder; datas
        // must not be null.
        adsView.setVisibility(View.VISIBLE);
        noAdsView.setVisibility(View.GONE);

        List<ADInfo> ads = new ArrayList<>();
        // Each item becomes an ADInfo with its title, its link as the url and its image url as the
        // original url.
        for (AdinfoItemVo data : datas) {
            ADInfo info = new ADInfo();
            info.setTitle(data.getTitle());
            info.setUrl(data.getLink());
            info.setOriginalUrl(data.getImgUrl());
            ads.add(info);
        }

        adsView.setData(ads, adListener);
    }

    @Override
    public void showBrands(List<BrandDataVo> datas) {
        // Replaces the brand list in place because brandAdapter holds this same list object.
        brands.clear();
        brands.addAll(datas);
        brandAdapter.notifyDataSetChanged();
    }
}
