/*
 * Checks the user in and loads a sign log list for a SignLogView. Both requests run on the io
 * scheduler and deliver on the main thread; only signIn shows and hides a spinner, while
 * loadSignLog reports straight to the view. A top-level status of 0 is examined further; 101
 * empties the stored token and asks for a login; other statuses, or thrown errors, become snackbar
 * text. Unlike the other presenters here, this one clears only the token and leaves the boss entry
 * alone.
 */
package com.zenrilin.meiye.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenrilin.meiye.R;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.sign.SignVo;
import com.zenrilin.meiye.model.sign.log.SignLogVo;
import com.zenrilin.meiye.ui.view.SignLogView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SignPresenter extends BasePresenter<SignLogView> {

    public SignPresenter(Context context, SignLogView view) {
        super(context, view);
    }

    @Override
    public void release() {
    }

    // 清除accessToken
    private void clearAppToken() {
        // Uses the same "Meiye" file and "App-Token" key as the other presenters, so they all read
        // the emptied value.
        SharedPreferences.Editor editor = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE)
                .edit();
        editor.putString("App-Token", "").commit(); // 立即提交。
    }

    // 签到
    public void signIn(final View anchor, String token) {
        view.showLoading();
        ApiClient.getInstance().signIn(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SignVo>() {
                    @Override
                    public void accept(@NonNull SignVo vo) throws Exception {
                        onResult(vo);
                    }

                    // A status-0 reply is decoded in two layers: the outer vo.status says the
                    // request succeeded, and the inner string status from getData picks the
                    // message.
                    public void onResult(@NonNull SignVo vo) throws Exception {
                        view.hideLoading();
                        if (vo.status == 0) {
                            if (vo.getData() != null) {
                                if (vo.getData().getStatus() != null) {
                                    // An inner "0" shows the server's msg text. An inner "1" shows
                                    // a success line with getAddPoint appended, for example 5
                                    // gives "签到成功,恭喜获得 5 积分", and then calls showEmpty. Any other
                                    // non-null inner value falls through with nothing shown.
                                    if ("0".equals(vo.getData().getStatus()))
                                        view.showSnackbar(anchor, vo.getData().getMsg());
                                    else if ("1".equals(vo.getData().getStatus())) {
                                        view.showSnackbar(anchor, "签到成功,恭喜获得 " + vo.getData().getAddPoint() + " 积分");
                                        view.showEmpty();
                                    }
                                } else {
                                    // A missing inner status and missing data both show the
                                    // data_faile string resource.
                                    view.showSnackbar(anchor, R.string.data_faile);
                                }
                            } else {
                                view.showSnackbar(anchor, R.string.data_faile);
                            }
                        } else if (vo.status == 101) {
                            clearAppToken();
                            view.showLoginTips(anchor);
                        } else {
                            ApiException e = new ApiException(vo.status, vo.error);
                            view.showSnackbar(anchor, e.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(@NonNull Throwable e) throws Exception {
                        view.hideLoading();
                        e.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(e).getTip());
                    }
                });
    }

    /**
     * No spinner is shown for this request, so neither handler calls hideLoading; params are
     * forwarded with the token as given.
     */
    public void loadSignLog(final View anchor, String token, Map<String, String> params) {
        ApiClient.getInstance().fetchSignLog(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SignLogVo>() {
                    @Override
                    public void accept(@NonNull SignLogVo vo) throws Exception {
                        onResult(vo);
                    }

                    public void onResult(@NonNull SignLogVo vo) throws Exception {
                        if (vo.status == 0) {
                            // A null or empty list shows a fixed message instead of calling
                            // showSignLogs, so the view never receives an empty list from here.
                            if (vo.getData() != null && vo.getData().size() > 0)
                                view.showSignLogs(vo.getData());
                            else
                                view.showSnackbar(anchor, "本月无签到日志");
                        } else if (vo.status == 101) {
                            clearAppToken();
                            view.showLoginTips(anchor);
                        } else {
                            ApiException e = new ApiException(vo.status, vo.error);
                            view.showSnackbar(anchor, e.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    // The error path logs the stack trace and shows the tip that ApiException
                    // builds from the throwable.
                    public void onError(@NonNull Throwable e) throws Exception {
                        e.printStackTrace();
                        view.showSnackbar(anchor, new ApiException(e).getTip());
                    }
                });
    }
}
