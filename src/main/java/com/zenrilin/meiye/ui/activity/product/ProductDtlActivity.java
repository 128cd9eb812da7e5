/*
 * Shows one product's details and turns taps into cart, purchase and navigation requests handed to
 * ProductPresenter. onDataReady reads the saved token and role and the "id" extra, makes the image
 * frame as tall as the screen is wide, builds the SKU popup and asks the presenter to load the
 * product. The presenter answers through showProduct, which stores the product that later taps
 * read. Role "1" selects supply price, shipments, the purchase cart and a load that needs a token;
 * other roles use sell price, sold count and the ordinary cart. An empty token makes cart and buy
 * taps show login tips instead.
 */
package com.zenrilin.meiye.ui.activity.product;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.presenter.ProductPresenter;
import com.zenrilin.meiye.model.ADInfo;
import com.zenrilin.meiye.model.fullImg.PicUrlBean;
import com.zenrilin.meiye.model.order.OrderProductDataVo;
import com.zenrilin.meiye.model.order.OrderProductVo;
import com.zenrilin.meiye.model.product.dtl.AlbumsVo;
import com.zenrilin.meiye.model.product.dtl.ProductDtlDataVo;
import com.zenrilin.meiye.ui.activity.BaseActivity;
import com.zenrilin.meiye.ui.view.ProductDetailView;
import com.zenrilin.meiye.utils.DensityUtils;
import com.zenrilin.meiye.utils.ImageCycleView;
import com.zenrilin.meiye.utils.ImageLoader;
import com.zenrilin.meiye.utils.LoadingDialog;
import com.zenrilin.meiye.utils.TopRoundIV;
import com.zenrilin.meiye.utils.photoview.PhotoViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page taps arrive in operate through the ButterKnife binding, while the popup's buttons reach
 * onClick because initSkuPopup registers this activity as their listener.
 */
public class ProductDtlActivity extends BaseActivity<ProductPresenter> implements View.OnClickListener, ProductDetailView {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_product_dtl_nopic)
    ImageView iv_product_dtl_nopic;
    @BindView(R.id.icv_product_dtl_imgs)
    ImageCycleView icv_product_dtl_imgs;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_product_name)
    TextView tv_product_name;
    @BindView(R.id.tv_product_price)
    TextView tv_product_price;
    @BindView(R.id.tv_product_intro)
    TextView tv_product_intro;
    @BindView(R.id.tv_product_has_sold)
    TextView tv_product_has_sold;
    @BindView(R.id.tv_product_point)
    TextView tv_product_point;
    @BindView(R.id.activity_product_dtl)
    LinearLayout activity_product_dtl;
    @BindView(R.id.fl_cycle_view)
    FrameLayout fl_cycle_view;
    /**
     * Holds the page quantity as text; the minus and plus buttons parse and rewrite it, and
     * add-to-cart and buy-now send it as the quantity.
     */
    @BindView(R.id.tv_product_dtl_num)
    TextView tv_product_dtl_num;

    /**
     * Quantity counter inside the SKU popup, kept apart from tv_product_dtl_num; it is only
     * assigned in initSkuPopup, so onClick relies on that having run first.
     */
    private TextView skuNumText;
    /**
     * Popup image that showProduct fills with the product's main image.
     */
    private TopRoundIV skuImage;
    private boolean skuDialogShown = false;
    private PopupWindow skuPopup = null;

    /**
     * An empty value means a guest. It is read in onDataReady and read again in onRestart, so a
     * login made on another screen takes effect on return.
     */
    private String appToken;
    /**
     * Read from the "boss" preference; only the exact value "1" switches to supply price,
     * shipments and the purchase cart.
     */
    private String userRole;
    private String productId;

    /**
     * Reused for every cart request and cleared first, so each request carries only productId,
     * skuId and quantity.
     */
    private Map<String, String> requestParams = new HashMap<>();

    /**
     * Null until showProduct receives a product; the cart, buy and detail handlers check it before
     * use.
     */
    private ProductDtlDataVo productDtlData;
    /**
     * Carousel entries in album order; the click listener rebuilds the viewer list from it, so a
     * tapped position maps to the same image.
     */
    private List<ADInfo> adInfoList = new ArrayList<>();
    private ImageCycleView.ImageCycleListener imageCycleListener = new ImageCycleView.ImageCycleListener() {

        @Override
        public void onImageClick(ADInfo backInfo, int position, View imageView) {

            // Copies every carousel image, so the viewer can page through all of them starting at
            // the tapped position.
            ArrayList<PicUrlBean> urls = new ArrayList<>();
            for (ADInfo info: adInfoList) {
                PicUrlBean item = new PicUrlBean();
                item.imageBigUrl = info.getOriginalUrl();
                item.smallImageUrl = info.getUrl();
                urls.add(item);
            }

            // 打开大图浏览
            PhotoViewer.show(ProductDtlActivity.this, imageView, urls, position, 4, 4, 3, true);
        }

        @Override
        public void displayUrlImage(String url, ImageView imageView) {
            // Carousel URLs are loaded through the shared ImageLoader with this activity as
            // context.
            ImageLoader.loadImage(ProductDtlActivity.this, url, imageView);
        }

        @Override
        public void displayResImage(int imgId, ImageView imageView) {
            imageView.setImageResource(imgId);
        }

    };

    /**
     * Dispatches every bound page view by id; unknown ids fall through to default and do nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_add_cart, R.id.tv_buy_now, R.id.tbr_product_dtl, R.id.iv_product_dtl_nopic, R.id.iv_product_dtl_sub, R.id.iv_product_dtl_add})
    void operate(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                // 关闭页面
                finish();
                break;
            case R.id.tv_add_cart:
                // 加入购物车
                if (TextUtils.isEmpty(appToken)) {
                    // 显示游客登录信息
                    showLoginTips(activity_product_dtl);
                } else if (productDtlData != null) {
                    // 添加商品到购物车
                    requestParams.clear();
                    // The first SKU's id is sent when the product has SKUs, otherwise "0"; with
                    // SKUs [A, B], A's id is sent.
                    requestParams.put("productId", productDtlData.getId());
                    if (productDtlData.getSkus() != null && productDtlData.getSkus().size() > 0) {
                        requestParams.put("skuId", productDtlData.getSkus().get(0).getId());
                    } else {
                        requestParams.put("skuId", "0");
                    }
                    // Quantity is sent as the counter's trimmed text, for example "3".
                    requestParams.put("quantity", tv_product_dtl_num.getText().toString().trim());
                    // Role "1" goes through addToPurchaseCart. Any other or empty role uses
                    // addToCart.
                    if (!TextUtils.isEmpty(userRole)) {
                        if ("1".equals(userRole)) {
                            presenter.addToPurchaseCart(activity_product_dtl, appToken, requestParams);

                        } else {
                            presenter.addToCart(activity_product_dtl, appToken, requestParams);
                        }
                    } else {
                        presenter.addToCart(activity_product_dtl, appToken, requestParams);
                    }
                }
                break;
            case R.id.tv_buy_now:
                // 立即购买
                if (TextUtils.isEmpty(appToken)) {
                    // 显示游客登录信息
                    showLoginTips(activity_product_dtl);
                } else if (productDtlData != null) {
                    // Buy-now skips the cart and hands a one-item order straight to the presenter.
                    List<OrderProductVo> products = new ArrayList<>();
                    OrderProductVo product = new OrderProductVo();
                    // 添加商品
                    product.setImgUrl(productDtlData.getImgUrl());
                    product.setProductId(productDtlData.getId());
                    product.setQuantity(tv_product_dtl_num.getText().toString().trim());
                    product.setProductName(productDtlData.getProductName());
                    if (!TextUtils.isEmpty(userRole)) {
                        if ("1".equals(userRole)) {
                            // Price follows the role: "1" takes the supply price, anything else
                            // including empty takes the sell price.
                            product.setPrice(productDtlData.getSupplyPrice());
                        } else {
                            product.setPrice(productDtlData.getSellPrice());
                        }
                    } else {
                        product.setPrice(productDtlData.getSellPrice());
                    }
                    // Buy-now always sends SKU "0", unlike the cart path, which uses the first SKU
                    // when one exists.
                    product.setSkuId("0");
                    products.add(product);

                    OrderProductDataVo data = new OrderProductDataVo();
                    data.setData(products);
                    presenter.openOrderConfirm(data);
                }
                break;
            case R.id.tbr_product_dtl:
                // The detail page URL is the API base plus the product id, so id "42" gives
                // baseUrl + "api/v1/products/42/detail"; a missing product or id shows the
                // data-lost snackbar.
                if (productDtlData != null) {
                    if (!TextUtils.isEmpty(productDtlData.getId())) {
                        // 拼接商品详情地址
                        String url = ApiClient.baseUrl + "api/v1/products/" + productDtlData.getId() + "/detail";
                        presenter.openWebView(url, productDtlData.getProductName());
                    } else {
                        // 数据丢失
                        showSnackbar(activity_product_dtl, R.string.data_lost);
                    }
                } else {
                    // 数据丢失
                    showSnackbar(activity_product_dtl, R.string.data_lost);
                }
                break;
            case R.id.iv_product_dtl_sub:
                // Decrement stops at 1: "3" becomes 2, while "1" stays unchanged.
                int minusCount = Integer.valueOf(tv_product_dtl_num.getText().toString().trim());
                if (minusCount > 1) {
                    minusCount--;
                    tv_product_dtl_num.setText(String.valueOf(minusCount));
                }
                break;
            case R.id.iv_product_dtl_add:
                // Increment has no upper limit; "5" becomes 6.
                int plusCount = Integer.valueOf(tv_product_dtl_num.getText().toString().trim());
                plusCount++;
                tv_product_dtl_num.setText(String.valueOf(plusCount));
                break;
            case R.id.iv_product_dtl_nopic:
                // Opens the viewer on the single main image, using the same URL for both sizes and
                // starting at position 0.
                if (!TextUtils.isEmpty(productDtlData.getImgUrl())) {

                    ArrayList<PicUrlBean> urls = new ArrayList<>();
                    PicUrlBean p = new PicUrlBean();
                    p.imageBigUrl = productDtlData.getImgUrl();
                    p.smallImageUrl = productDtlData.getImgUrl();
                    urls.add(p);

                    // 打开大图浏览
                    PhotoViewer.show(ProductDtlActivity.this, iv_product_dtl_nopic, urls, 0, 4, 4, 3, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_dtl;
    }

    @Override
    protected void initPresenter() {
        presenter = new ProductPresenter(this, this);
        presenter.refresh();
    }

    @Override
    public void onDataReady() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.details);

        // Token and role come from private preferences, with "" as the fallback that the empty
        // checks below treat as guest or no role.
        SharedPreferences spf = getSharedPreferences("Meiye", MODE_PRIVATE);
        appToken = spf.getString("App-Token", "");
        userRole = spf.getString("boss", "");

        Intent intent = getIntent();
        productId = intent.getStringExtra("id");

        // 设置轮播图高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_cycle_view.getLayoutParams();
        // Height equals the screen width in pixels, so a 1080-pixel-wide screen gives a
        // 1080-pixel-tall frame.
        params.height = DensityUtils.getScreenWidth(this);
        fl_cycle_view.setLayoutParams(params);

        // 初始化SKU弹窗
        initSkuPopup();
        // Without an id nothing is loaded. Role "1" loads the user-specific detail only with a
        // token and shows login tips otherwise; every other role loads the public detail whether
        // or not a token exists.
        if (TextUtils.isEmpty(productId)) {
            showSnackbar(activity_product_dtl, R.string.data_lost);
        } else {
            if (!TextUtils.isEmpty(userRole)) {
                if ("1".equals(userRole)) {
                    if (TextUtils.isEmpty(appToken)) {
                        showLoginTips(activity_product_dtl);
                    } else {
                        presenter.loadUserProductDetail(activity_product_dtl, appToken, productId);
                    }
                } else {
                    presenter.loadProductDetail(activity_product_dtl, productId);
                }
            } else {
                presenter.loadProductDetail(activity_product_dtl, productId);
            }
        }
    }

    private void initSkuPopup() {
        View popupView = View.inflate(ProductDtlActivity.this, R.layout.dialog_select_sku, null);
        // The popup spans the full width and is 400 dp tall after conversion to pixels.
        skuPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(ProductDtlActivity.this, 400));
        skuPopup.setTouchable(true);
        skuPopup.setFocusable(true);
        skuPopup.setOutsideTouchable(true);
        //刷新状态
        skuPopup.update();
        // On every close the window's alpha is set back to 1.
        skuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        // The four popup controls report to onClick; the counter and image views are kept so
        // onClick and showProduct can reach them later.
        if (popupView != null) {
            popupView.findViewById(R.id.iv_dialog_sku_close).setOnClickListener(this);
            popupView.findViewById(R.id.tv_dialog_sku_confirm).setOnClickListener(this);
            popupView.findViewById(R.id.tv_dialog_add).setOnClickListener(this);
            popupView.findViewById(R.id.tv_dialog_sum).setOnClickListener(this);
            skuNumText = (TextView) popupView.findViewById(R.id.tv_dialog_num);
            skuImage = (TopRoundIV) popupView.findViewById(R.id.triv_product_sku_img);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the popup's controls are handled here; page buttons go through operate.
        switch (v.getId()) {
            case R.id.iv_dialog_sku_close:
                // 关闭sku弹窗
                skuPopup.dismiss();
                break;
            // Same as the page add-to-cart path, except the quantity comes from the popup counter,
            // and the popup is dismissed in every case, guests included.
            case R.id.tv_dialog_sku_confirm:
                // 提交购物车
                if (TextUtils.isEmpty(appToken)) {
                    // 显示游客登录信息
                    showLoginTips(activity_product_dtl);
                } else if (productDtlData != null) {
                    // 添加商品到购物车
                    requestParams.clear();
                    requestParams.put("productId", productDtlData.getId());
                    if (productDtlData.getSkus() != null && productDtlData.getSkus().size() > 0) {
                        requestParams.put("skuId", productDtlData.getSkus().get(0).getId());
                    } else {
                        requestParams.put("skuId", "0");
                    }
                    requestParams.put("quantity", skuNumText.getText().toString().trim());
                    if (!TextUtils.isEmpty(userRole)) {
                        if ("1".equals(userRole)) {
                            presenter.addToPurchaseCart(activity_product_dtl, appToken, requestParams);

                        } else {
                            presenter.addToCart(activity_product_dtl, appToken, requestParams);
                        }
                    } else {
                        presenter.addToCart(activity_product_dtl, appToken, requestParams);
                    }
                }
                skuPopup.dismiss();
                break;
            case R.id.tv_dialog_add:
                // Popup increment with no upper limit, mirroring the page plus button.
                int plusCount = Integer.valueOf(skuNumText.getText().toString().trim());
                plusCount++;
                skuNumText.setText(String.valueOf(plusCount));
                break;
            case R.id.tv_dialog_sum:
                // Popup decrement with a floor of 1, mirroring the page minus button.
                int minusCount = Integer.valueOf(skuNumText.getText().toString().trim());
                if (minusCount > 1) {
                    minusCount--;
                    skuNumText.setText(String.valueOf(minusCount));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created on the first showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void showLoading() {
        // Reuses the existing dialog when it is hidden and creates one when there is none.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoading(ProductDtlActivity.this, R.string.loading, false, null);
        }
    }

    @Override
    public void hideLoading() {
        // Dismissal only hides the dialog, so showLoading can show the same instance again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showProduct(ProductDtlDataVo data) {
        // Replaces the product that the click handlers read; a reply with no product changes
        // nothing.
        if (data == null) {
            return;
        }
        productDtlData = data;
        if (productDtlData != null) {
            // With albums the carousel is shown and the single image hidden; with none, the main
            // image is loaded into the single view instead.
            if (productDtlData.getAlbums() != null && productDtlData.getAlbums().size() > 0) {
                icv_product_dtl_imgs.setVisibility(View.VISIBLE);
                iv_product_dtl_nopic.setVisibility(View.GONE);

                // Cleared first so a repeated showProduct replaces the entries rather than
                // appending duplicates.
                adInfoList.clear();
                for (AlbumsVo albums: productDtlData.getAlbums()) {
                    ADInfo info = new ADInfo();
                    info.setUrl(albums.getThumbUrl());
                    info.setOriginalUrl(albums.getOriginalUrl());
                    adInfoList.add(info);
                }

                icv_product_dtl_imgs.setData(adInfoList, imageCycleListener);

            } else {
                icv_product_dtl_imgs.setVisibility(View.GONE);
                iv_product_dtl_nopic.setVisibility(View.VISIBLE);

                ImageLoader.loadImage(this, productDtlData.getImgUrl(), iv_product_dtl_nopic);
            }
        }
        tv_product_name.setText(productDtlData.getProductName());

        // Role "1" shows supply price and shipments, others sell price and sold count; a supply
        // price of 99.5 shows as "¥ 99.5" and 12 shipments as "12 件".
        if (!TextUtils.isEmpty(userRole)) {
            if ("1".equals(userRole)) {
                tv_product_price.setText("¥ " + productDtlData.getSupplyPrice());
                tv_product_has_sold.setText(productDtlData.getShipments() + " 件");
            } else {
                tv_product_price.setText("¥ " + productDtlData.getSellPrice());
                tv_product_has_sold.setText(productDtlData.getHasSold() + " 件");
            }
        } else {
            tv_product_price.setText("¥ " + productDtlData.getSellPrice());
            tv_product_has_sold.setText(productDtlData.getHasSold() + " 件");
        }

        tv_product_intro.setText(productDtlData.getIntro());
        tv_product_point.setText(productDtlData.getPoint());

        // The SKU popup shows the main product image with rounded corners.
        ImageLoader.loadRoundImage(ProductDtlActivity.this, productDtlData.getImgUrl(), skuImage);
    }

    @Override
    protected void onRestart() {
        // Only the token is read again on restart; the role keeps the value read in onDataReady.
        SharedPreferences spf = getSharedPreferences("Meiye", MODE_PRIVATE);
        appToken = spf.getString("App-Token", "");
        super.onRestart();
    }

}
