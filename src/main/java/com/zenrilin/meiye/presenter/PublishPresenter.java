/*
 * Publishes a new moment made of image paths and form fields, and uploads single images as
 * multipart parts, reporting results to PublishView. Both calls run on the io scheduler with
 * results on the main thread, hide the loading state on every path, and handle status 101 by
 * clearing the stored token before showing the login tips. A successful publish closes the
 * Activity after one second. A successful upload hands the returned data back to the view without
 * leaving the screen.
 */
package com.zenrilin.meiye.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.BaseVo;
import com.zenrilin.meiye.model.NormalVo;
import com.zenrilin.meiye.ui.view.PublishView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;

public class PublishPresenter extends BasePresenter<PublishView> {

    public PublishPresenter(Context context, PublishView view) {
        super(context, view);
    }

    public void release() {

    }

    // Clears the saved login token with one synchronous commit.
    private void clearToken() {
        SharedPreferences preferences = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        preferences.edit()
                .putString("App-Token", "")
                .commit();
    }

    /**
     * imagePaths and params go to ApiClient.addMoment as given; how the paths become request parts
     * is decided there, not in this presenter.
     */
    public void publish(final View anchor, String token, String[] imagePaths, Map<String, String> params) {
        view.showLoading();
        ApiClient.getInstance().addMoment(token, imagePaths, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseVo>() {
                    @Override
                    public void accept(@NonNull BaseVo baseVo) throws Exception {
                        view.hideLoading();
                        if (baseVo.status == 0) {
                            view.showSnackbar(anchor, "发布成功");
                            // The 1000 ms delay is longer than the 500 ms used in
                            // AddressPresenter; the Handler is created on the main thread because
                            // of observeOn, and context must be an Activity for the cast to
                            // succeed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((Activity) context).finish();
                                }
                            }, 1000L);
                        } else if (baseVo.status == 101) {
                            // Only the token is cleared here; unlike AnswerPresenter and
                            // BalancePresenter, the "boss" entry is left as it was.
                            clearToken();
                            view.showLoginTips(anchor);
                        } else
                            view.showSnackbar(anchor, new ApiException(baseVo.status, baseVo.error).getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(throwable).getTip());
                    }
                });
    }

    /**
     * Uploads one multipart image. On status 0 the returned data is passed to onImageUploaded.
     */
    public void uploadImage(final View anchor, MultipartBody.Part part) {
        view.showLoading();
        ApiClient.getInstance().uploadFile(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NormalVo>() {
                    @Override
                    public void accept(@NonNull NormalVo normalVo) throws Exception {
                        view.hideLoading();
                        if (normalVo.status == 0) {
                            // The data is passed straight through with no check, so the view
                            // receives whatever the server returned in data, null included.
                            view.onImageUploaded(normalVo.getData());
                        } else if (normalVo.status == 101) {
                            clearToken();
                            view.showLoginTips(anchor);
                        } else
                            view.showSnackbar(anchor, new ApiException(normalVo.status, normalVo.error).getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(throwable).getTip());
                    }
                });
    }
}
