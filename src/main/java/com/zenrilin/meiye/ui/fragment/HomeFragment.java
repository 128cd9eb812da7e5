/*
 * Builds the home tab: a pull-to-refresh, two-column list of recommended products, with a header
 * that holds an ad carousel and a horizontal row of hot videos, plus an app version check. Each
 * load method fills a parameter map and hands it to HomePresenter. The presenter answers through
 * the HomeView callbacks showProducts, showAds, showHomeVideos, showVersion and stopRefresh.
 * Paging state lives in page, loadingMore and noMoreData, which the refresh layout, the footer
 * listener, onStart and showProducts all read or reset. Product rows sit inside a header wrapper
 * inside a load-more wrapper, and only the outermost wrapper is attached to the list and notified.
 * The login token and the "boss" flag are read from the "Meiye" preferences, where MineFragment
 * writes that flag.
 */
package com.zenrilin.meiye.ui.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenrilin.meiye.R;
import com.zenrilin.meiye.presenter.HomePresenter;
import com.zenrilin.meiye.model.ADInfo;
import com.zenrilin.meiye.model.ads.AdinfoItemVo;
import com.zenrilin.meiye.model.product.dtl.ProductDtlDataVo;
import com.zenrilin.meiye.model.version.VersionDataVo;
import com.zenrilin.meiye.model.video.VideoItemVo;
import com.zenrilin.meiye.ui.view.HomeView;
import com.zenrilin.meiye.utils.AppUpdateUtils;
import com.zenrilin.meiye.utils.ImageCycleView;
import com.zenrilin.meiye.utils.ImageLoader;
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
 * description : 首页fragment
 */

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {

    /**
     * Reused for both the recommended-product query and the add-to-cart request. Each of those
     * uses clears it first, so keys from one are not sent with the other.
     */
    private Map<String, String> recommendParams = new HashMap<String, String>();
    private Map<String, String> hotParams = new HashMap<String, String>();
    private Map<String, String> adParams = new HashMap<String, String>();
    private List<ProductDtlDataVo> products = new ArrayList<>();
    /**
     * 1-based page of recommended products; the hot-video request also sends whatever value it
     * holds at that moment.
     */
    private int page = 1;

    private HeaderFooterAdapter headerAdapter;

    /**
     * True once a next-page request has been made. While it is true, showProducts appends instead
     * of replacing, and stopRefresh ends the load-more animation instead of the refresh one. Only
     * a pull refresh and onStart set it back to false.
     */
    private boolean loadingMore = false;
    /**
     * Set when a product page comes back empty. Both load-more paths then stop requesting pages
     * until a pull refresh clears it.
     */
    private boolean noMoreData = false;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.rv_home_recommended)
    RecyclerView rv_home_recommended;

    @BindView(R.id.trl_home_recommend)
    TwinklingRefreshLayout trl_home_recommend;

    private CommonAdapter<VideoItemVo> videoAdapter;

    private CommonAdapter<ProductDtlDataVo> productAdapter;

    private LoadMoreAdapter loadMoreAdapter;

    private ImageCycleView adsView;

    private ImageView noAdsView;

    private List<VideoItemVo> videos = new ArrayList<>();
    private RecyclerView headerVideoList;
    /**
     * Empty when logged out; an empty token blocks the cart button and picks the anonymous video
     * link.
     */
    private String token;

    @BindView(R.id.fragment_home)
    FrameLayout fragment_home;
    /**
     * User type stored by MineFragment under "boss"; only the value "1" switches the cart button
     * to the purchase cart.
     */
    private String bossFlag;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_home;
    }

    @Override
    protected void initPresenter()
    {
        presenter = new HomePresenter(getActivity(), this);
        presenter.refresh();
    }

    @Override
    public void onDataReady()
    {
        tv_title.setText(R.string.home);

        // Missing keys read as empty strings, which the rest of the class treats as logged out and
        // as no boss flag.
        token = getActivity().getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        bossFlag = getActivity().getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("boss", "");

        // Must run before the refresh listener below is used, because that listener notifies
        // loadMoreAdapter, which is created here.
        initRecommendList();

        // Scrolling to the end pages through the footer's load-more listener; the layout's own
        // load-more runs only on a pull past the end.
        trl_home_recommend.setAutoLoadMore(false);
        trl_home_recommend.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout)
            {
                super.onRefresh(refreshLayout);
                // A pull refresh empties the list at once and resets paging, so page 1 replaces
                // everything. For example, after three pages of 20 items the list drops to 0 and
                // then refills with page 1's 20.
                products.clear();
                loadMoreAdapter.notifyDataSetChanged();
                loadingMore = false;
                noMoreData = false;
                page = 1;
                loadRecommendProducts();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout)
            {
                super.onLoadMore(refreshLayout);
                // After an empty page has been seen, pulling up only closes the spinner and asks
                // for no page past the end.
                if (noMoreData)
                {
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadingMore = true;
                // page is advanced before the request so that loadRecommendProducts sends the next
                // number, e.g. 1 becomes 2.
                page++;
                loadRecommendProducts();
                loadMoreAdapter.notifyDataSetChanged();
            }
        });

        loadAds();
        loadHotVideos();

        loadAppVersion();
    }

    private void loadAppVersion()
    {
        PackageInfo packageInfo;
        try
        {
            packageInfo = getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0);
            Map<String, String> params = new HashMap<String, String>();
            params.clear();
            // The version is sent with a "V" prefix, so versionName "2.3" goes out as "V2.3". A
            // NameNotFoundException is only logged, and no version check is made.
            params.put("version", "V" + packageInfo.versionName);
            params.put("clientType", "2");
            params.put("appName", "Linglong");
            presenter.checkVersion(fragment_home, params);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    private void loadHotVideos()
    {
        hotParams.clear();
        hotParams.put("isHot", "1");
        // Uses the shared product page counter rather than a counter of its own.
        hotParams.put("page", String.valueOf(page));
        hotParams.put("pageSize", "20");
        presenter.loadVideos(fragment_home, hotParams);
    }

    private void loadAds()
    {
        recommendParams.clear();
        // adParams is never cleared; each call overwrites the same two keys.
        adParams.put("classId", "1");
        adParams.put("size", "5");
        presenter.loadAds(fragment_home, adParams);
    }

    private void initRecommendList()
    {
        rv_home_recommended.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        productAdapter = new CommonAdapter<ProductDtlDataVo>(this.getActivity(), R.layout.item_product, products)
        {
            @Override
            protected void convert(ViewHolder holder, ProductDtlDataVo product, final int position)
            {

                holder.setRoundImageUrl(R.id.triv_product_item_img, product.getImgUrl());
                holder.setText(R.id.tv_product_item_name, product.getProductName());
                holder.setText(R.id.tv_product_item_intro, product.getIntro());
                // Shows the sell price after a "¥ " prefix.
                holder.setText(R.id.tv_product_item_price, "¥ " + product.getSellPrice());
                holder.setOnClickListener(R.id.iv_product_cart, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Taps while logged out show the login prompt and make no cart call.
                        if (TextUtils.isEmpty(token))
                        {
                            showFMLoginTips(fragment_home);
                        }
                        else
                        {
                            recommendParams.clear();
                            recommendParams.put("productId", products.get(position - 1).getId());
                            // Sends the first SKU when the product has any, otherwise skuId "0".
                            // Each tap adds a quantity of one.
                            if (products.get(position - 1).getSkus() != null && products.get(position - 1).getSkus().size() > 0)
                            {
                                recommendParams.put("skuId", products.get(position - 1).getSkus().get(0).getId());
                            }
                            else
                            {
                                recommendParams.put("skuId", "0");
                            }
                            recommendParams.put("quantity", "1");
                            if (!TextUtils.isEmpty(token))
                            {
                                // A stored flag of "1" (the type MineFragment greets as
                                // administrator) adds to the purchase cart. Every other value adds to
                                // the cart.
                                if (!TextUtils.isEmpty(bossFlag) && "1".equals(bossFlag))
                                {
                                    presenter.addToPurchaseCart(fragment_home, token, recommendParams);
                                }
                                else
                                {
                                    presenter.addToCart(fragment_home, token, recommendParams);
                                }
                            }
                            else
                            {
                                presenter.addToCart(fragment_home, token, recommendParams);
                            }
                        }
                    }
                });
            }
        };
        // Order matters here. The header wrapper is built around productAdapter and is then
        // wrapped by the load-more adapter, which is the one attached to the list and notified of
        // every change.
        initHeaderView();
        loadMoreAdapter = new LoadMoreAdapter(headerAdapter);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // Called when the footer is reached; it does nothing once an empty page has marked
                // the end.
                if (!noMoreData)
                {
                    // The Handler is bound to the calling thread's looper. page and loadingMore
                    // change only when the runnable fires 500 ms later.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loadingMore = true;
                            page++;
                            loadRecommendProducts();
                            loadMoreAdapter.notifyDataSetChanged();
                        }
                    }, 500);
                }
            }
        });
        rv_home_recommended.setAdapter(loadMoreAdapter);

        // Item taps open the product detail by id; returning false from onItemLongClick leaves
        // long presses unhandled.
        productAdapter.setOnItemClickListener(new ItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                presenter.openProductDetail(products.get(position - 1).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                return false;
            }
        });

    }

    private void initHeaderView()
    {
        headerAdapter = new HeaderFooterAdapter(productAdapter);
        // Inflated against the RecyclerView to get its layout params, but not attached;
        // headerAdapter adds it as a header row.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_header_view, rv_home_recommended, false);
        // The placeholder image and the carousel share the header, and showAds switches which of
        // them is visible.
        noAdsView = (ImageView) headerView.findViewById(R.id.iv_home_no_ads);
        adsView = (ImageCycleView) headerView.findViewById(R.id.icv_home_ads);
        headerVideoList = (RecyclerView) headerView.findViewById(R.id.rv_home_header_videos);
        initHeaderVideos();

        headerAdapter.addHeaderView(headerView);
    }

    private void initHeaderVideos()
    {
        // A one-span horizontal staggered grid lays the videos out as a single row that scrolls
        // sideways.
        headerVideoList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        videoAdapter = new CommonAdapter<VideoItemVo>(this.getActivity(), R.layout.item_home_video, videos)
        {
            @Override
            protected void convert(ViewHolder holder, VideoItemVo video, int position)
            {
                holder.setText(R.id.tv_video_title, video.getTitle());
                holder.setImageUrl(R.id.iv_video_thumb, video.getImgUrl());
            }
        };
        headerVideoList.setAdapter(videoAdapter);

        videoAdapter.setOnItemClickListener(new ItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                // Anonymous users open the video link by id and title; logged-in users also send
                // their token.
                if (TextUtils.isEmpty(token))
                {
                    presenter.openLinkById(fragment_home, videos.get(position).getId(), videos.get(position).getTitle());
                }
                else
                {
                    presenter.openLinkByIdForUser(fragment_home, token, videos.get(position).getId(), videos.get(position).getTitle());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                return false;
            }
        });
    }

    private void loadRecommendProducts()
    {
        // Cleared first so that productId, skuId and quantity left over from a cart tap are not
        // sent with the list query.
        recommendParams.clear();
        recommendParams.put("isRecommend", "1");
        recommendParams.put("page", String.valueOf(page));
        recommendParams.put("pageSize", "20");
        presenter.loadProducts(fragment_home, recommendParams);
    }

    @Override
    public void onDestroyView()
    {
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public void stopRefresh()
    {
        // HomeFragment_ViewBinding.unbind sets this field to null, so a presenter callback that
        // arrives after unbinding finds null and does nothing.
        if (trl_home_recommend != null)
        {
            // loadingMore decides which of the layout's two animations to end.
            if (loadingMore)
            {
                trl_home_recommend.finishLoadmore();
            }
            else
            {
                trl_home_recommend.finishRefreshing();
            }
        }
    }

    @Override
    public void showProducts(List<ProductDtlDataVo> products)
    {
        // A non-empty page replaces the list on a first-page load and is appended otherwise; e.g.
        // page 2 with 20 items after page 1's 20 gives 40. An empty or null page marks the end and
        // swaps in the completion footer.
        if (products != null && products.size() > 0)
        {
            noMoreData = false;
            if (!loadingMore)
            {
                this.products.clear();
            }
            this.products.addAll(products);
            loadMoreAdapter.notifyDataSetChanged();
        }
        else
        {
            noMoreData = true;
            loadMoreAdapter.setFooterLayout(R.layout.default_complete);
        }
    }

    @Override
    public void showAds(List<AdinfoItemVo> ads)
    {
        // ads must not be null, because the loop dereferences it; an empty list still hides the
        // placeholder and passes no slides.
        adsView.setVisibility(View.VISIBLE);
        noAdsView.setVisibility(View.GONE);
        // Each ad becomes an ADInfo: its title, its link as the url, and its image url as the
        // original url.
        List<ADInfo> infos = new ArrayList<>();
        for (AdinfoItemVo ad : ads)
        {
            ADInfo inf = new ADInfo();
            inf.setTitle(ad.getTitle());
            inf.setUrl(ad.getLink());
            inf.setOriginalUrl(ad.getImgUrl());
            infos.add(inf);
        }

        adsView.setData(infos, adListener);
    }

    @Override
    public void showHomeVideos(List<VideoItemVo> videos)
    {
        // videoAdapter was constructed with this list, so the list is refilled in place rather
        // than replaced. The videos argument must not be null.
        this.videos.clear();
        this.videos.addAll(videos);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart()
    {
        // Read again on every start so that a login, a logout or a new boss flag set on another
        // screen takes effect here.
        token = getActivity().getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("App-Token", "");
        bossFlag = getActivity().getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString("boss", "");
        // Reloads from the first page, which replaces the list.
        page = 1;
        loadingMore = false;
        loadRecommendProducts();
        super.onStart();
    }

    /**
     * Draws the carousel images: URLs are loaded through ImageLoader and resource ids are set
     * directly, while slide clicks do nothing.
     */
    private ImageCycleView.ImageCycleListener adListener = new ImageCycleView.ImageCycleListener()
    {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView)
        {
        }

        @Override
        public void displayUrlImage(String url, ImageView imageView)
        {
            ImageLoader.loadImage(HomeFragment.this.getActivity(), url, imageView);
        }

        @Override
        public void displayResImage(int resId, ImageView imageView)
        {
            imageView.setImageResource(resId);
        }
    };

    @Override
    public void showVersion(VersionDataVo version)
    {
        // Only a needUpdate of "1" shows the dialog, which carries the server's download URL; any
        // other value, including null, does nothing.
        if ("1".equals(version.getNeedUpdate()))
        {
            AppUpdateUtils.showUpdateDialog(this.getActivity(), fragment_home, R.string.update_message, version.getDownLoadUrl());
        }
    }
}
