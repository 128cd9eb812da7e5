/*
 * Turns cart rows into JSON request bodies for order preview and order submission, sends them with
 * the user's token and reports the outcome through OrderPreView. The preview methods serialize the
 * list of maps directly. The submit methods wrap the list as details inside a hand-built object
 * with optional amount and message fields. Each preview or submit call brackets its request with
 * showLoading and hideLoading. deleteCartItem picks one of two cart endpoints from a flag. The two
 * clear helpers write the same Meiye preferences file that HomePresenter's login handling writes.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.order.pre.OrderPreDataVo;
import com.zenrilin.meiye.ui.view.OrderPreView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for previewing and submitting orders. Results always reach the view on the main
 * thread. Status 0 is success. Status 101 blanks the stored login entries and shows the login tip.
 * Any other status becomes a message anchored to the given view.
 */
public class OrderConfirmPresenter extends BasePresenter<OrderPreView> {
    /**
     * Gives BasePresenter the Context and OrderPreView behind the context and view fields used
     * below.
     */
    public OrderConfirmPresenter(Context context, OrderPreView baseView) {
        super(context, baseView);
    }

    /**
     * No subscription is stored by any method here, so there is nothing to dispose.
     */
    @Override
    public void release() {

    }

    /**
     * 置空 旧的 token
     */
    private void clearToken(){
        // Blanks the "App-Token" entry in the "Meiye" preferences file instead of removing it.
        // commit() writes synchronously; a failed write is not retried.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);// 私有数据
        sharedPreferences.edit().putString("App-Token", "").commit();//提交修改
    }

    /**
     * Same pattern as clearToken, applied to the "boss" entry: it is stored as an empty string.
     */
    private void clearBoss(){
        // Reopens the Meiye file with its own editor, so the token and boss entries are written by
        // two separate commits.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);// 私有数据
        sharedPreferences.edit().putString("boss", "").commit();//提交修改
    }

    /**
     * 加载订单预览数据
     * */
    public void loadPreOrder(final View anchor, final String token, final List<Map<String,String>> list){
        // Both the result callback and the error callback hide this indicator first, so it never
        // stays up after the request ends.
        view.showLoading();
        //1先讲list转成json
        //2封装到requestbody中去
        final String json = new Gson().toJson(list);
        // Gson writes each map as an object. For example, a list of two maps becomes
        // [{"k":"5"},{"k":"9"}], and the body carries a JSON content type in UTF-8.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        // The request runs on the io scheduler. Both callbacks run on the main thread, where the
        // view may be touched.
        ApiClient.getInstance().confirmPurchaseOrder(token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderPreDataVo>() {
                    @Override
                    public void accept(@NonNull OrderPreDataVo orderPreDataVo) throws Exception {

                        // hideLoading comes first in every branch, so the indicator is gone before
                        // any snackbar or login tip appears.
                        view.hideLoading();
                        if (orderPreDataVo.status == 0){
                            // Status 0 without data is reported with the data_lost message instead
                            // of showing an empty preview.
                            if(orderPreDataVo.getData() != null)
                                view.showOrderPre(orderPreDataVo.getData());
                            else
                                view.showSnackbar(anchor, R.string.data_lost);
                        }else if(orderPreDataVo.status == 101){
                            // Both stored entries are blanked before the login tip appears, so the
                            // prompt starts from an empty login state.
                            clearToken();
                            clearBoss();
                            // OrderPreView's login hook is showLoginTips; HomePresenter calls
                            // showFMLoginTips for the same status.
                            view.showLoginTips(anchor);
                        }else{
                            // Server errors keep their status code inside ApiException, and its
                            // getMessage supplies the text shown.
                            view.showSnackbar(anchor,new ApiException(orderPreDataVo.status,orderPreDataVo.error).getMessage());
                        }


                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        // Failures of the request itself arrive here instead of as a status code.
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });

    }

    /**
     * 加载订单预览数据
     * */
    public void loadConsumptionPreOrder(final View anchor, final String token, final List<Map<String,String>> list){
        // The preview variant for consumption orders raises the same indicator, which only its own
        // callbacks take down.
        view.showLoading();
        //1先讲list转成json
        //2封装到requestbody中去
        final String json = new Gson().toJson(list);
        // The body is built exactly as in loadPreOrder: the raw list of maps, with no wrapping
        // object.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        // Same flow as loadPreOrder with a different endpoint, so changes to the status handling
        // belong in both methods.
        ApiClient.getInstance().confirmConsumptionOrder(token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderPreDataVo>() {
                    @Override
                    public void accept(@NonNull OrderPreDataVo orderPreDataVo) throws Exception {

                        view.hideLoading();
                        if (orderPreDataVo.status == 0){
                            if(orderPreDataVo.getData() != null)
                                view.showOrderPre(orderPreDataVo.getData());
                            else
                                view.showSnackbar(anchor, R.string.data_lost);
                        }else if(orderPreDataVo.status == 101){
                            clearToken();
                            clearBoss();
                            view.showLoginTips(anchor);
                        }else{
                            view.showSnackbar(anchor,new ApiException(orderPreDataVo.status,orderPreDataVo.error).getMessage());
                        }


                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });

    }


    /**
     * 提交订单
     * */
    public void submitOrder(final View anchor, final String token, final List<Map<String,String>> list
            ,final String addressId,final String walletAmount
                            ,final String pointAmount,final String message){
        // The indicator goes up before the body is built; only the two callbacks below hide it.
        view.showLoading();
        //包装信息
        String json = "{\"details\":"+new Gson().toJson(list)+",\"addressId\":\""+addressId+"\"";
        // Optional fields are appended only when non-empty. TextUtils.isEmpty treats null and ""
        // alike, so either one leaves the key out.
        if(!TextUtils.isEmpty(walletAmount)){
            // Worked case: with list [{"k":"5"}], addressId "7", walletAmount "10" and the rest
            // empty, the result after the closing brace is
            // {"details":[{"k":"5"}],"addressId":"7","walletAmount":"10"}.
            json = json+",\"walletAmount\":\""+walletAmount+"\"";
        }
        if(!TextUtils.isEmpty(pointAmount)){
            // pointAmount is quoted the same way, so in this method the server receives every
            // amount as a JSON string.
            json = json+",\"pointAmount\":\""+pointAmount+"\"";
        }
        if(!TextUtils.isEmpty(message)){
            // The message goes through Gson, so quotes, backslashes and newlines in user text
            // become a valid JSON string.
            json = json+",\"message\":"+new Gson().toJson(message);
        }

        // The closing brace comes last so that every optional field lands inside the object.
        json = json + "}";

        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        // submitPurchaseOrder takes the finished body; the token travels as a separate argument,
        // not inside the JSON.
        ApiClient.getInstance().submitPurchaseOrder(token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {

                        view.hideLoading();
                        if (baseVo.status == 0){
                            view.showSnackbar(anchor,"提交成功");
                            // onOrderSubmitted is reached only on status 0, after the confirmation
                            // message; no other branch notifies the view of the outcome.
                            view.onOrderSubmitted();
                        }else if(baseVo.status == 101){
                            // Both submit paths blank token and boss together on 101, as the
                            // preview methods do.
                            clearToken();
                            clearBoss();
                            view.showLoginTips(anchor);
                        }else{// 其他错误提示
                            view.showSnackbar(anchor,new ApiException(baseVo.status,baseVo.error).getMessage());
                        }


                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });



    }


    /**
     * 提交订单 包含有 优惠券
     * */
    public void submitOrderWithDiscount(final View anchor, final String token, final List<Map<String,String>> list
            ,final String walletAmount,final String discountAmount
            ,final String pointAmount,final String message){

        view.showLoading();
        //包装信息
        String json = "{\"details\":"+new Gson().toJson(list);

        if(!TextUtils.isEmpty(walletAmount)){
            // Here amounts are appended without quotes, so each string must already be a valid
            // JSON number. For example, walletAmount "10" and discountAmount "2.5" give
            // {"details":[...],"walletAmount":10,"discountAmount":2.5}.
            json = json+",\"walletAmount\":"+walletAmount;
        }
        if(!TextUtils.isEmpty(discountAmount)){
            // discountAmount exists only in this variant, and this body has no addressId field.
            json = json+",\"discountAmount\":"+discountAmount;
        }
        if(!TextUtils.isEmpty(pointAmount)){
            json = json+",\"pointAmount\":"+pointAmount;
        }
        if(!TextUtils.isEmpty(message)){
            // message still goes through Gson, so it stays a quoted string even though the amounts
            // beside it are bare.
            json = json+",\"message\":"+new Gson().toJson(message);
        }

        // With every optional argument empty, the body is just {"details":[...]}.
        json = json + "}";

        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        // submitConsumptionOrder receives this body. The success, 101 and error handling match
        // submitOrder.
        ApiClient.getInstance().submitConsumptionOrder(token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {

                        view.hideLoading();
                        if (baseVo.status == 0){
                            view.showSnackbar(anchor,"提交成功");
                            view.onOrderSubmitted();
                        }else if(baseVo.status == 101){
                            clearToken();
                            clearBoss();
                            view.showLoginTips(anchor);
                        }else{// 其他错误提示
                            view.showSnackbar(anchor,new ApiException(baseVo.status,baseVo.error).getMessage());
                        }


                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchor,new ApiException(throwable).getTip());
                    }
                });



    }

    /**
     * 删除购物车中已下单的商品
     */
    public void deleteCartItem(final View anchor,final String token,final String cartId,final boolean purchase){

        // No loading indicator is shown. Results produce no view change whatever their status, so
        // only request failures reach the user.
        (purchase ? ApiClient.getInstance().deletePurchaseCart(token,cartId) : ApiClient.getInstance().deleteCart(token,cartId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    // Results from either endpoint end here: deletePurchaseCart when purchase is
                    // true, deleteCart otherwise. Both take the token, then cartId.
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {

                        if(baseVo.status == 0){
                        }

                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        throwable.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(throwable).getTip());
                    }
                });

    }


}
