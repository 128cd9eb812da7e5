/*
 * Starts mall-related activities from the held context and runs ApiClient requests, each
 * subscribed on an io thread and observed on the Android main thread, so every MallView call
 * happens on the UI thread. loadBrands, loadAds and both cart methods branch the same way on the
 * reply: status 0 goes to the view, status 101 blanks the stored token and shows a login tip at
 * the anchor, and any other status shows the ApiException message in a snackbar. loadProducts has
 * no 101 case. A stream error in any method shows the ApiException tip instead. Only the two cart
 * methods call showLoading; loadProducts only hides it, and loadBrands and loadAds leave the
 * indicator alone.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.ads.AdinfoVo;
import com.zenrilin.meiye.model.product.ProductsVo;
import com.zenrilin.meiye.model.product.brand.BrandVo;
import com.zenrilin.meiye.ui.activity.mall.AnswerActivity;
import com.zenrilin.meiye.ui.activity.mall.LuckActivity;
import com.zenrilin.meiye.ui.activity.mall.SignActivity;
import com.zenrilin.meiye.ui.activity.mine.CartActivity;
import com.zenrilin.meiye.ui.activity.product.MallActivity;
import com.zenrilin.meiye.ui.activity.product.ProductDtlActivity;
import com.zenrilin.meiye.ui.view.MallView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Presenter for a MallView that opens the mall screens and loads brands, products and ads,
 * and adds items to the cart.
 */
public class MallPresenter extends BasePresenter<MallView>{

  /**
   * The context and view fields used by every method below are not declared here and come from
   * BasePresenter.
   */
  public MallPresenter(Context context,MallView view){
    super(context,view);
  }

  /**
   * Nothing is held to free here: the Disposable each subscribe returns is not stored, so a
   * request still in flight will still call the view.
   */
  @Override
  public void release() {

  }

  // Blanks the token with one synchronous commit.
  private void clearToken() {
    // Callers run inside main-thread observer callbacks, so this synchronous commit writes to disk
    // on the UI thread before the login tip appears.
    context.getSharedPreferences("Meiye", Context.MODE_PRIVATE)
            .edit().putString("App-Token", "").commit();
  }

  public void openCart(){
    context.startActivity(new Intent(context, CartActivity.class));
  }

  public void openMall(){
    Intent it = new Intent(context, MallActivity.class);
    it.putExtra("boss",false);
    context.startActivity(it);
  }

  public void openProductDetail(String id){
    Intent it = new Intent(context, ProductDtlActivity.class);
    it.putExtra("id",id);
    context.startActivity(it);
  }

  public void openSign(){
    context.startActivity(new Intent(context, SignActivity.class));
  }

  public void openAnswer(){
    context.startActivity(new Intent(context, AnswerActivity.class));
  }

  public void openLuck(){
    context.startActivity(new Intent(context, LuckActivity.class));
  }

  public void loadBrands(View anchor, Map<String,String> params){
    // Brand search; the params map is passed to searchBrands as given.
    ApiClient.getInstance().searchBrands(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BrandVo>() {
              @Override
              public void accept(@NonNull BrandVo vo) throws Exception {
                if(vo.status==0){
                  // A status-0 reply with a null or empty list makes no view call at all.
                  if(vo.getData()!=null && vo.getData().size()>0) {
                    view.showBrands(vo.getData());
                  }
                }else if(vo.status == 101){
                  // The token is blanked before the tip is shown, so it is already empty when the
                  // login prompt appears.
                  clearToken();
                  view.showFMLoginTips(anchor);
                }else{
                  // Example: status 5 with error "x" becomes new ApiException(5, "x"), and its
                  // getMessage text is shown at the anchor.
                  view.showSnackbar(anchor,new ApiException(vo.status,vo.error).getMessage());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // Any error the stream emits lands here with no status check; the snackbar text is
                // the tip ApiException derives from the throwable.
                view.showSnackbar(anchor,new ApiException(throwable).getTip());
              }
            });
  }

  public void loadProducts(View anchor,Map<String,String> params){
    ApiClient.getInstance().searchProducts(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ProductsVo>() {
              @Override
              public void accept(@NonNull ProductsVo vo) throws Exception {
                // hideLoading is called on both the success and error paths, before the result is
                // handled.
                view.hideLoading();
                if(vo.status==0){
                  // Unlike loadBrands, the data is passed on with no null or empty check.
                  view.showProducts(vo.getData());
                }else{
                  // With no 101 branch here, a 101 reply shows its ApiException message and the
                  // stored token is left as it is.
                  view.showSnackbar(anchor,new ApiException(vo.status,vo.error).getMessage());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                view.hideLoading();
                throwable.printStackTrace();
                view.showSnackbar(anchor,new ApiException(throwable).getTip());
              }
            });
  }

  /**
   * The token argument goes to addCart as given; only a 101 reply clears the stored copy.
   */
  public void addToCart(View anchor,String token,Map<String,String> params){
    // Loading is shown before the request is sent.
    view.showLoading();
    ApiClient.getInstance().addCart(token,params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseVo>() {
              @Override
              public void accept(@NonNull BaseVo vo) throws Exception {
                // Hiding first on this path means the indicator clears whichever branch below
                // runs, including the error snackbar.
                view.hideLoading();
                if(vo.status==0){
                  // A fixed success message; the reply carries nothing else that is used.
                  view.showSnackbar(anchor,"添加至购物车成功");
                }else if(vo.status == 101){
                  clearToken();
                  view.showFMLoginTips(anchor);
                }else{
                  view.showSnackbar(anchor,new ApiException(vo.status,vo.error).getMessage());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                // The error path also hides the indicator that was turned on before the request,
                // so it never stays visible after a failure.
                view.hideLoading();
                throwable.printStackTrace();
                view.showSnackbar(anchor,new ApiException(throwable).getTip());
              }
            });
  }

  /**
   * Same result handling as addToCart, but calls the addPurchaseCart endpoint.
   */
  public void addToPurchaseCart(View anchor, String token, Map<String,String> params){
    view.showLoading();
    ApiClient.getInstance().addPurchaseCart(token,params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseVo>() {
              @Override
              public void accept(@NonNull BaseVo vo) throws Exception {
                view.hideLoading();
                if(vo.status==0){
                  view.showSnackbar(anchor,"添加至购物车成功");
                }else if(vo.status == 101){
                  clearToken();
                  view.showFMLoginTips(anchor);
                }else{
                  view.showSnackbar(anchor,new ApiException(vo.status,vo.error).getMessage());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                view.hideLoading();
                throwable.printStackTrace();
                view.showSnackbar(anchor,new ApiException(throwable).getTip());
              }
            });
  }

  /**
   * Home ads come from fetchHomeAds; like loadBrands, this never shows or hides the loading
   * indicator.
   */
  public void loadAds(View anchor,Map<String,String> params){
    ApiClient.getInstance().fetchHomeAds(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<AdinfoVo>() {
              @Override
              public void accept(@NonNull AdinfoVo vo) throws Exception {
                if(vo.status==0){
                  // A null or empty list skips showAds, so the view receives nothing for a
                  // status-0 reply with no ads.
                  if(vo.getData()!=null && vo.getData().size()>0) {
                    view.showAds(vo.getData());
                  }
                }else if(vo.status == 101){
                  clearToken();
                  view.showFMLoginTips(anchor);
                }else{
                  view.showSnackbar(anchor,new ApiException(vo.status,vo.error).getMessage());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                view.showSnackbar(anchor,new ApiException(throwable).getTip());
              }
            });
  }
}
