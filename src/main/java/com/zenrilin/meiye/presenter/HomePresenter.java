/*
 * Drives the home screen. Each load or action method starts one ApiClient request on the io
 * scheduler and handles the result on the main thread, where every view call is made. Results go
 * to the matching HomeView method: products, ads, videos or version. Other statuses and request
 * failures become messages anchored to the caller's View. openLinkById and openLinkByIdForUser
 * chain into openWebPage, so a successful link lookup ends by starting WebViewActivity. The
 * subscriptions are never stored, and the only state touched outside the view is the shared Meiye
 * preferences file.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.NormalVo;
import com.zenrilin.meiye.model.ads.AdinfoVo;
import com.zenrilin.meiye.model.product.ProductsVo;
import com.zenrilin.meiye.model.version.VersionVo;
import com.zenrilin.meiye.model.video.VideoVo;
import com.zenrilin.meiye.ui.activity.WebViewActivity;
import com.zenrilin.meiye.ui.activity.product.ProductDtlActivity;
import com.zenrilin.meiye.ui.view.HomeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Home-screen presenter covering products, cart edits, ads, case videos, link lookup and the
 * version check. Status 101 blanks the stored login entries and shows showFMLoginTips.
 */
public class HomePresenter extends BasePresenter<HomeView> {
    /**
     * Hands the Context and HomeView to BasePresenter, which supplies the context and view fields
     * that every method below uses.
     */
    public HomePresenter(Context context, HomeView baseView) {
        super(context, baseView);
    }

    /**
     * Left empty; none of the subscriptions below is held anywhere, so there is nothing here to
     * dispose.
     */
    @Override
    public void release() {

    }

    /**
     * 置空 旧的 token
     */
    private void clearToken(){
        // Blanks "App-Token" with one synchronous commit.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);// 私有数据
        sharedPreferences.edit().putString("App-Token", "").commit();//提交修改
    }

    /**
     * Same pattern for the "boss" entry.
     */
    private void clearBoss(){
        // Opens the same Meiye file that clearToken writes, so the two blanked entries sit side by
        // side and are written by two separate commits.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);// 私有数据
        // commit blocks until the write finishes. Both clear helpers are called from
        // observeOn(mainThread) callbacks, so the write happens on the main thread.
        sharedPreferences.edit().putString("boss", "").commit();//提交修改
    }


    /**
     * 打开详情
     * */
    public void openProductDetail(String productId){
        // The argument is sent under the extra key "id".
        Intent intent = new Intent(context, ProductDtlActivity.class);
        intent.putExtra("id", productId);
        // Starts ProductDtlActivity at once; nothing is fetched here before the screen opens.
        context.startActivity(intent);
    }

    /**
     * 打开web网页
     */
    public void openWebPage(String url,String title){
        // url and title are forwarded as given, null included.
        Intent intent = new Intent(context, WebViewActivity.class);
        // The extra keys url and title are what WebViewActivity receives. Both link lookups reach
        // this method with the URL the server returned, so those paths and direct callers share
        // one entry point.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    /**
     * 加载商品数据
     * */
    public void loadProducts(final View anchor,final Map<String,String> param){

        // searchProducts runs on the io scheduler. The first Consumer gets the parsed ProductsVo
        // and the second gets any request failure, both on the main thread.
        ApiClient.getInstance().searchProducts(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductsVo>() {
                    @Override
                    public void accept(@NonNull ProductsVo productsVo) throws Exception {

                        // Refresh stops on every outcome, before the status is checked.
                        view.stopRefresh();
                        // status is compared as a plain int. For example, status 3 with an error
                        // text falls to the else branch and is shown as ApiException(3,
                        // error).getMessage().
                        if (productsVo.status == 0){
                            // Data is passed on without the null or empty check that ads and
                            // videos use.
                            view.showProducts(productsVo.getData());
                        }else{
                            // Status 101 gets no logout handling here and is shown as a plain
                            // message.
                            view.showSnackbar(anchor,new ApiException(productsVo.status,productsVo.error).getMessage());
                        }


                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // stopRefresh is repeated here because a failed request never reaches the
                        // first Consumer, and the refresh would otherwise stay active.
                        view.stopRefresh();
                        throwable.printStackTrace();
                        // ApiException(throwable).getTip supplies the user-facing text for
                        // transport failures; server statuses use getMessage of
                        // ApiException(status, error) instead.
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });

    }

    /**
     * 添加至购物车
     * */
    public void addToCart(final View anchor,final String token,final Map<String,String> param){
        // Cart calls show no loading indicator and leave the refresh state alone. Only a message
        // or the login tip follows.
        ApiClient.getInstance().addCart(token,param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {

                        // Success only confirms with a fixed message. The cart contents are not
                        // reloaded or passed to the view.
                        if (baseVo.status == 0){
                            view.showSnackbar(anchor,"添加至购物车成功");

                        }else if(baseVo.status == 101){
                            // Both entries are blanked before showFMLoginTips is called, so the
                            // stored login state is already empty by the time the tip shows.
                            clearToken();
                            clearBoss();
                            // showFMLoginTips is the HomeView hook for this case, where the order
                            // presenters call showLoginTips.
                            view.showFMLoginTips(anchor);
                        }else{// 其他错误提示
                            view.showSnackbar(anchor,new ApiException(baseVo.status,baseVo.error).getMessage());
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {


                        throwable.printStackTrace();
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * 更新购物车
     * */
    public void addToPurchaseCart(final View anchor,final String token,final Map<String,String> param){
        // Shares the result handling of addToCart, including the same success text.
        ApiClient.getInstance().addPurchaseCart(token,param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    // addPurchaseCart is a different endpoint, but the user sees the same
                    // confirmation text, so the message does not tell the two cart calls apart.
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {

                        if (baseVo.status == 0){
                            view.showSnackbar(anchor,"添加至购物车成功");

                        }else if(baseVo.status == 101){
                            // Same ordering as in addToCart: the token is blanked, then boss, then
                            // the tip appears.
                            clearToken();
                            clearBoss();
                            view.showFMLoginTips(anchor);
                        }else{// 其他错误提示
                            view.showSnackbar(anchor,new ApiException(baseVo.status,baseVo.error).getMessage());
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {


                        throwable.printStackTrace();
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * 加载首页的 广告 或者 图片
     * */
    public void loadAds(final View anchor,final Map<String,String> param){

        // fetchHomeAds takes the caller's query map unchanged. No loading indicator or refresh
        // state is touched by this request.
        ApiClient.getInstance().fetchHomeAds(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdinfoVo>() {
                    @Override
                    public void accept(@NonNull AdinfoVo adinfoVo) throws Exception {

                        if (adinfoVo.status == 0){
                            // An empty or missing list is ignored, so previously shown ads stay on
                            // screen.
                            if(adinfoVo.getData() != null && adinfoVo.getData().size()>0){
                                view.showAds(adinfoVo.getData());
                            }
                        }else if(adinfoVo.status == 101){
                            // Unlike loadProducts, the ads request treats 101 as a lost login and
                            // blanks the stored entries.
                            clearToken();
                            clearBoss();
                            view.showFMLoginTips(anchor);
                        }else{// 其他错误提示
                            // Other non-zero statuses still produce a message, even though an
                            // empty ad list on status 0 produces none.
                            view.showSnackbar(anchor,new ApiException(adinfoVo.status,adinfoVo.error).getMessage());
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        throwable.printStackTrace();
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });

    }

    /**
     * 加载首页 案例视频
     * */
    public void loadVideos(final View anchor,final Map<String,String> param){

        // Mirrors loadAds with fetchVideos and showHomeVideos; the same split between 0, 101 and
        // other statuses applies.
        ApiClient.getInstance().fetchVideos(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoVo>() {
                    @Override
                    public void accept(@NonNull VideoVo videoVo) throws Exception {

                        if (videoVo.status == 0){
                            // Same rule for videos: an empty or missing list keeps what is already
                            // shown.
                            if(videoVo.getData() != null && videoVo.getData().size()>0){
                                view.showHomeVideos(videoVo.getData());
                            }
                        }else if(videoVo.status == 101){
                            clearToken();
                            clearBoss();
                            // Same login handling as the ads request, so either home section can
                            // trigger the login tip.
                            view.showFMLoginTips(anchor);
                        }else{// 其他错误提示
                            view.showSnackbar(anchor,new ApiException(videoVo.status,videoVo.error).getMessage());
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        throwable.printStackTrace();
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * 获取 广告链接
     * @param anchor
     * @param videoId
     */
    public void openLinkById(final View anchor,final String videoId,final String title){
        // hitVideo is called with the video id alone and no token. The reply's data string is then
        // used as the page to open.
        ApiClient.getInstance().hitVideo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NormalVo>() {
                    @Override
                    public void accept(@NonNull NormalVo normalVo) throws Exception {

                        if (normalVo.status == 0){
                            // The returned data string is opened as the page URL, with the
                            // caller's title.
                            openWebPage(normalVo.getData(),title);
                        }else if(normalVo.status == 101){
                            // This token-less request still blanks the stored entries on 101.
                            clearToken();
                            clearBoss();
                            view.showFMLoginTips(anchor);
                        }else{// 其他错误提示
                            view.showSnackbar(anchor,new ApiException(normalVo.status,normalVo.error).getMessage());
                        }

                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        throwable.printStackTrace();
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Like openLinkById, for a signed-in user: it sends the token with the video id.
     */
    public void openLinkByIdForUser(final View anchor,final String token,final String videoId,final String title){
        // hitUserVideo takes the token first, then the id. Result handling is identical to
        // openLinkById, including the hand-off to openWebPage.
        ApiClient.getInstance().hitUserVideo(token,videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NormalVo>() {
                    @Override
                    public void accept(@NonNull NormalVo normalVo) throws Exception {

                        if (normalVo.status == 0){
                            // The title comes from the caller and the URL from the server, so a
                            // page opened here shows the caller's title whatever page is loaded.
                            openWebPage(normalVo.getData(),title);
                        }else if(normalVo.status == 101){
                            clearToken();
                            clearBoss();
                            view.showFMLoginTips(anchor);
                        }else{// 其他错误提示
                            view.showSnackbar(anchor,new ApiException(normalVo.status,normalVo.error).getMessage());
                        }

                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        throwable.printStackTrace();
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * 检查版本
     */
    public void checkVersion(final View anchor,final Map<String,String> param){

        // The version check is silent. Non-zero statuses and request errors show nothing, and
        // absent data is skipped.
        ApiClient.getInstance().fetchVersionInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionVo>() {
                    @Override
                    public void accept(@NonNull VersionVo versionVo) throws Exception {

                        if (versionVo.status == 0){
                            if(versionVo.getData() != null){
                                // No version comparison happens here; the data object goes to
                                // showVersion exactly as received.
                                view.showVersion(versionVo.getData());
                            }
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        // Failures are only logged; no message is shown.
                        throwable.printStackTrace();
                    }
                });
    }
}
