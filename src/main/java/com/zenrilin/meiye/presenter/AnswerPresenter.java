/*
 * Loads a set of answers for a pass value and submits the user's picks as a JSON array, both
 * through ApiClient on the io scheduler with results delivered on the main thread. Status 101 from
 * either call clears both the token and the "boss" entry in the "Meiye" preferences before the
 * login tips appear. loadAnswers closes the Activity after 1.5 seconds when the list is empty or
 * the server reports an error. submitAnswers leaves the screen open and passes the returned data
 * to showMessage.
 */
package com.zenrilin.meiye.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.zenrilin.meiye.api.ApiClient;
import com.zenrilin.meiye.api.ApiException;
import com.zenrilin.meiye.model.NormalVo;
import com.zenrilin.meiye.model.answer.AnswerVo;
import com.zenrilin.meiye.ui.view.AnswerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AnswerPresenter extends BasePresenter<AnswerView> {

    public AnswerPresenter(Context context, AnswerView view) {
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
     * Blanks the "boss" entry with a synchronous commit; it is called right after clearToken in
     * both status 101 branches.
     */
    private void clearBoss() {
        SharedPreferences sp = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE);
        sp.edit().putString("boss", "").commit();
    }

    /**
     * Does not call showLoading itself, so the hideLoading calls below only matter if the caller
     * showed the indicator first.
     */
    public void loadAnswers(final View anchor, String pass) {
        ApiClient.getInstance().fetchAnswers(pass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnswerVo>() {
                    @Override
                    public void accept(@NonNull AnswerVo answerVo) throws Exception {
                        view.hideLoading();
                        if (answerVo.status == 0) {
                            // A null or empty list on status 0 is treated as finished rather than
                            // as an error: a completion message is shown and the Activity finishes
                            // 1500 ms later, which requires context to be an Activity.
                            if (answerVo.getData() != null && answerVo.getData().size() > 0)
                                view.showAnswers(answerVo.getData());
                            else {
                                view.showSnackbar(anchor, "今日答题已完成，明天继续加油！");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((Activity) context).finish();
                                    }
                                }, 1500L);
                            }
                        } else if (answerVo.status == 101) {
                            clearToken();
                            clearBoss();
                            view.showLoginTips(anchor);
                        } else {
                            view.showSnackbar(anchor, new ApiException(answerVo.status, answerVo.error).getMessage());
                            // Any other non-zero status also closes the screen after the same 1500
                            // ms delay, so the error text is shown and then the page is left.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((Activity) context).finish();
                                }
                            }, 1500L);
                        }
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
     * Serializes the list of maps with Gson into a JSON array, so a list holding one map {a=1}
     * becomes [{"a":"1"}], and sends it as the raw request body.
     */
    public void submitAnswers(final View anchor, String pass, List<Map<String, String>> body) {
        Gson gson = new Gson();
        String json = gson.toJson(body);
        // The body is labelled application/json with a UTF-8 charset, so the JSON text is sent as
        // it is rather than as form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().submitAnswer(pass, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NormalVo>() {
                    @Override
                    public void accept(@NonNull NormalVo normalVo) throws Exception {
                        view.hideLoading();
                        if (normalVo.status == 0) {
                            // Unlike loadAnswers, success keeps the Activity open; the view
                            // decides what to do with the returned data.
                            view.showMessage(normalVo.getData());
                        } else if (normalVo.status == 101) {
                            clearToken();
                            clearBoss();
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
